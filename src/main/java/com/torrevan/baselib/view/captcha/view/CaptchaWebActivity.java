/*
 * Shows a captcha page in a WebView inside a plain Activity. onCreate inflates the layout and
 * configures the WebView, registering a JsToAndroidUtil object under the name JsToAndroidUtil so
 * page script can call into it. It then reads the cindex.html asset, replaces the $appid$
 * placeholder with the app id held by CaptchaLimitingManager, and loads the result. An empty
 * result closes the activity instead, and the back key is swallowed, so the page stays up until
 * something else finishes it.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.JsToAndroidUtil;

/**
 * @comment 腾讯验证码webView加载界面
 */
public class CaptchaWebActivity extends Activity {

    private WebView captchaWebView;
    private Activity mActivity;
    private JsToAndroidUtil mJsToAndroidUtil = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResUtils.getLayoutId(this,"captcha_tencent"));
        mActivity = CaptchaWebActivity.this;
        captchaWebView = findViewById(GetResUtils.getId(this,"captcha_tencent_webview"));
        initWebView();
        String html = getHtmlToStr();
        if(TextUtils.isEmpty(html)){
            finish();
        }else{
            // With a null base URL the HTML string is loaded as an about:blank document.
            captchaWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void initWebView() {
        WebSettings captchaSettings = captchaWebView.getSettings();
        captchaSettings.setJavaScriptEnabled(true);
        captchaSettings.setUseWideViewPort(true);
        captchaSettings.setLoadWithOverviewMode(true);
        captchaSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        captchaSettings.setLoadsImagesAutomatically(true);
        captchaSettings.setDefaultTextEncodingName("utf-8");
        // This second call replaces the cache mode set above, so the WebView loads without using
        // the cache.
        captchaSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        captchaWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mJsToAndroidUtil = new JsToAndroidUtil(mActivity ,captchaWebView);
        captchaWebView.addJavascriptInterface(mJsToAndroidUtil, "JsToAndroidUtil");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it cannot close the captcha; other keys keep the
        // default handling.
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns an empty string in three cases: the asset is missing or empty, it has no $appid$
     * placeholder, or no app id is set (that last case also calls finish here). Otherwise
     * String.replace swaps every occurrence of the placeholder.
     */
    private String getHtmlToStr(){
        String htmlToString = AndroidSystemUtils.getAssetFileToString(mActivity,"cindex.html");
        boolean isHtmlNull = TextUtils.isEmpty(htmlToString);
        if(isHtmlNull) return "";
        String html = "";
        if(htmlToString.contains("$appid$")){
            boolean isAppIdEmpty = TextUtils.isEmpty(CaptchaLimitingManager.getInstance().getCaptchaAppId());
            if(isAppIdEmpty){
                finish();
            }else{
                html = htmlToString.replace("$appid$",CaptchaLimitingManager.getInstance().getCaptchaAppId());
            }
        }
        return html;
    }
}
