/*
 * Bridge object whose annotated methods the captcha web page calls from JavaScript with JSON
 * strings. Each success method parses its JSON with Gson and copies the needed fields into a
 * string map. It then passes the map to the JSAndrCallBack held by CaptchaLimitingManager, using
 * code 1 for a solved captcha and 0 for a finished load. Failures are only shown as a toast.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.bean.CaptchaLoadingSuccessBean;
import com.torrevan.baselib.view.captcha.bean.CaptchaSuccessBean;

import java.util.HashMap;
import java.util.Map;

public class JsToAndroidUtil {
    private Activity mActivity;
    private WebView mWebView;

    public JsToAndroidUtil(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void jsSuccessCallBack(String result) {
        LogUtils.d("js result==" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Malformed JSON makes Gson throw rather than return null. The null check covers a JSON
        // null literal.
        CaptchaSuccessBean bean = new Gson().fromJson(result, CaptchaSuccessBean.class);
        if (bean == null) {
            return;
        }
        if (CaptchaLimitingManager.getInstance().getJSAndrCallBack() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket", bean.getTicket());
            map.put("randstr", bean.getRandstr());
            map.put("ret", String.valueOf(bean.getRet()));
            CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(1, map);
        }
        // The activity closes after any parsed success, even if no listener is registered, so the
        // result is lost in that case.
        mActivity.finish();
    }

    @JavascriptInterface
    public void jsLoadingSuccessCallBack(String result) {
        LogUtils.d("js result==" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        CaptchaLoadingSuccessBean bean = new Gson().fromJson(result, CaptchaLoadingSuccessBean.class);
        if (bean == null) {
            return;
        }

        CaptchaLoadingSuccessBean.SdkViewBean sdkViewBean = bean.getSdkView();
        if (sdkViewBean == null) {
            return;
        }
        // Sizes reported by the page: for example, width 300 and height 230 become the strings
        // "300" and "230" in the map.
        int width = sdkViewBean.getWidth();
        int height = sdkViewBean.getHeight();

        if (CaptchaLimitingManager.getInstance().getJSAndrCallBack() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("width", String.valueOf(width));
            map.put("height", String.valueOf(height));
            CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(0, map);
        }
    }

    @JavascriptInterface
    public void jsFailureCallBack(String result) {
        LogUtils.d("js result==" + result);
        // The raw result string is shown as the message without parsing.
        ToastUtils.show(mActivity, result);
    }
}
