/*
 * Hosts an embedded web page for account, login and payment flows, loading a URL passed in the
 * launching intent with an optional query string appended. onCreate reads the extras and inflates
 * the layout. initView then wires the buttons, places the toolbar using the mode parsed from the
 * URL, and configures the WebView, whose setup ends in loadWebUrl. Navigation through the web
 * client, the back and forward buttons and navigateHistory keeps loadUrlStr on the current
 * display-mode page, so an orientation change can rebuild the views and reload it. File picks
 * return through onActivityResult to whichever callback field is pending, and results such as the
 * real-name query are pushed to the page through the JSbridge instance.
 */
package com.torrevan.logic.login.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidBug5497Workaround;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.dialog.LoadingDialog;
import com.torrevan.logic.api.ApiPaths;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.JSbridge;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Implements JSBridgeBase.JSInterface so the bridge created in initWebSettings can call back into
 * showLoading, cancelLoading and updataNoticeView on this activity.
 */
public class WebManagerCenterActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    /**
     * Sent as the Referer header when a URL containing the tenpay host is loaded. A URL starting
     * with it also hides the progress bar.
     */
    String referer = ApiPaths.customPath;

    FrameLayout tokenExpiredLayout;
    Button reLoginButton;
    private DWebView webView;
    private ProgressBar progressBar;

    private LinearLayout webUtilsBar;
    private LinearLayout backGameView;
    /**
     * Mirrors the toolbar visibility last set by applyDisplayMode; the network-error handler picks
     * index2.html when true and index.html otherwise.
     */
    private boolean webUtilsBarHidden;

    /**
     * Single-Uri callback stored by the openFileChooser overloads. onActivityResult serves the
     * array callback in filePathCallback first and falls back to this one.
     */
    private ValueCallback<Uri> uploadMessage;

    private LoadingDialog loadingDialog = null;

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    /**
     * URL that loadWebUrl and recreateWebView load. It changes as display-mode pages are visited
     * or reached through history.
     */
    private String loadUrlStr;
    /**
     * Kept unchanged from the intent so that going back to the first history entry in portrait can
     * restore the starting page's display mode.
     */
    private String originalLoadUrl;
    /**
     * Query fragment appended to every load of loadUrlStr, joined with "?" or "&".
     */
    private String dataParam;
    /**
     * Set from outside along with timeConsumeName; reportTimeConsume substitutes the current time
     * when this is still 0.
     */
    private long startTime;
    private String timeConsumeName;
    private JSbridge jsBridge;
    private WeakReference<WebManagerCenterActivity> activityRef;
    private WebViewPositionBean displayModeBean = null;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Identifies file-chooser results; onActivityResult ignores every other request code.
     */
    private int fileChooserRequestCode = 12;
    /**
     * When true, rotation does not rebuild the page, and leaving through backGameView reports code
     * 0 to PayManager.
     */
    private boolean isPay;
    /**
     * Updated on each orientation change and read by navigateHistory when going back to the first
     * entry.
     */
    private boolean portrait;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏虚拟按键
        SdkTools.hideBottomUIMenu(this);
        mActivity = this;
        loadUrlStr = getIntent().getStringExtra("loadUrl");
        originalLoadUrl = loadUrlStr;
        dataParam = getIntent().getStringExtra("data");
        isPay = getIntent().getBooleanExtra("isPay", false);
        displayModeBean = AndroidSystemUtils.setDisplayModeValue(loadUrlStr);
        // webUtilsBar is still null here, so applyDisplayMode returns at once. The mode only takes
        // effect when initView calls it again after setContentView.
        applyDisplayMode(displayModeBean);
        activityRef = new WeakReference<>(this);
        // The layout is looked up by resource name rather than by a generated id constant.
        setContentView(findLayoutId("edf_ui_common_webview"));
        initView();
        // Must follow initView, because the registered callback writes to jsBridge, which
        // initWebSettings creates.
        initData();
        //监听软键盘的弹出收起
        AndroidBug5497Workaround.assistActivity(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (fileChooserRequestCode != requestCode) return;
        // 如果都为null则直接返回
        if (uploadMessage == null && filePathCallback == null) return;

        // Null when the picker was cancelled or returned no intent, so the page receives an empty
        // selection rather than no answer.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

        if (filePathCallback != null) {
            // handleFileChooserResult checks the request code again and clears filePathCallback
            // after delivering.
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            // Cleared so a later result is not delivered to an already answered callback.
            uploadMessage = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations trigger the same rebuild and differ only in the portrait flag. Payment
        // pages keep their current page, and any other orientation value does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isPay) return;
            portrait = true;
            recreateWebView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isPay) return;
            portrait = false;
            recreateWebView();
        }
    }

    /**
     * Blanks the old WebView and drops its cache and history, then inflates the layout again.
     * initView binds the new views, and initWebSettings reloads loadUrlStr. After rotation the
     * page shown is the last URL tracked in loadUrlStr, not necessarily the page at the top of the
     * old history.
     */
    private void recreateWebView() {
        if (webView != null) {
            //先清空旧内容
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
        }
        setContentView(findLayoutId("edf_ui_common_webview"));
        Log.e("EDF", "onConfigurationChanged mLoadUrlStr=" + loadUrlStr);
        // Recomputed from the tracked URL so the new toolbar matches the page that is about to
        // load.
        displayModeBean = AndroidSystemUtils.setDisplayModeValue(loadUrlStr);
        initView();
        initData();

    }

    @Override
    public void onClick(View view) {
        if (view == backGameView) {
            if (isPay) {
                // Code 0 is reported only when the page was opened for payment; the activity
                // closes either way.
                PayManager.getInstance().payCallbackHandler(getApplicationContext(), 0);
            }
            reportTimeConsume();
            finish();
        } else if (view == backButton) {

            if (webView.canGoBack()) {
                // Runs before goBack, because it reads the current index from the history list
                // before navigation changes it.
                navigateHistory(webView, true);
                webView.goBack();
            }
            reportTimeConsume();

        } else if (view == forwardButton) {
            if (webView.canGoForward()) {
                navigateHistory(webView, false);
                webView.goForward();
            }
            reportTimeConsume();

        } else if (view == refreshButton) {
            // Reloads loadUrlStr plus dataParam rather than calling reload, so refresh returns to
            // the last tracked display-mode URL.
            loadWebUrl();
            reportTimeConsume();
        } else if (view == reLoginButton) {
            // Reports code 206 to PayManager and hides the expired-token overlay that
            // updataNoticeView showed.
            PayManager.getInstance().payCallbackHandler(getApplicationContext(), 206);
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Any dialog already showing is dismissed first, so repeated calls leave at most one
        // dialog open.
        cancelLoading();
        if (mActivity != null) {
            loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Reset even when the dialog was not showing, so the next showLoading starts fresh.
        loadingDialog = null;
    }


    @Override
    public void initView() {
        //初始化控件
        webView = findViewId("login_user_web_webview");
        webUtilsBar = findViewId("login_user_web_ll");
        progressBar = findViewId("login_user_web_progressbar");
        backButton = findViewId("login_user_web_back");
        backButton.setOnClickListener(this);
        forwardButton = findViewId("login_user_web_forward");
        forwardButton.setOnClickListener(this);
        refreshButton = findViewId("login_user_web_refresh");
        refreshButton.setOnClickListener(this);
        backGameView = findViewId("login_user_web_back_game");
        backGameView.setOnClickListener(this);

        // The token-expired views are resolved through GetResUtils.getId and findViewById rather
        // than the findViewId helper.
        tokenExpiredLayout = findViewById(GetResUtils.getId(this, "addiction_tokenExpired"));
        reLoginButton = findViewById(GetResUtils.getId(this, "addiction_reLogin"));
        reLoginButton.setOnClickListener(this);

        // Runs before initWebSettings, so the toolbar and WebView are placed before the first page
        // loads.
        applyDisplayMode(displayModeBean);
        initWebSettings();
    }

    /**
     * Returns on a null bean or before the layout exists. A visible flag of 1 shows the toolbar,
     * and any other value hides it. Position 0 pins the bar to the top with the WebView below it;
     * any other value pins it to the bottom with the WebView above it. Example: visible 1 and
     * position 0 give a visible top bar with the page beneath it. Fresh LayoutParams are built on
     * each call, so rules from a previous placement never carry over.
     */
    private void applyDisplayMode(WebViewPositionBean bean) {
        if (bean == null) return;
        if (webUtilsBar == null) return;
        if (1 == bean.getWebUtilsBarVisible()) {
            webUtilsBar.setVisibility(View.VISIBLE);
            webUtilsBarHidden = false;
        } else {
            // 隐藏导航
            webUtilsBar.setVisibility(View.GONE);
            webUtilsBarHidden = true;
        }
        // 顶部底部
        RelativeLayout.LayoutParams webUtilsBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (bean.getWebUtilsBarPosition() == 0) {
            webUtilsBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            webUtilsBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webViewParams.addRule(RelativeLayout.ABOVE, 0);
            webViewParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(mActivity, "login_user_web_ll"));
        } else {
            webUtilsBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            webUtilsBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webViewParams.addRule(RelativeLayout.BELOW, 0);
            webViewParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(mActivity, "login_user_web_ll"));
        }
        webUtilsBar.setLayoutParams(webUtilsBarParams);
        webView.setLayoutParams(webViewParams);

    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Fixed at 100 so page text does not follow the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every load goes to the network instead of using cached pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge receives this activity as both context and JSInterface, plus the user id as a
        // string. It is registered under the null namespace of the DWebView.
        jsBridge = new JSbridge(this, webView, this, String.valueOf(SdkConfig.userId));
        webView.addJavascriptObject(jsBridge, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("pay :" + url);
                if (url.startsWith("alipays://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e("打开客户端失败------------111111");
                    }
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e("打开客户端失败------------111111");
                        ToastUtils.show(mActivity, mActivity.getString(GetResUtils.getStringId(mActivity, "pay_no_client")));
                    }
                } else if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    LogUtils.d("referer=" + referer);
                    extraHeaders.put("Referer", referer);
                    // Reloaded with a Referer header built from the referer field instead of the
                    // default request.
                    view.loadUrl(url, extraHeaders);
                } else {
                    if ((!TextUtils.isEmpty(referer) && url.startsWith(referer)) || progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Only URLs containing display_mode update loadUrlStr and the toolbar. Other
                    // pages load without changing the tracked URL, so refresh and rotation return
                    // to the last display-mode page.
                    if (url.contains("display_mode")) {
                        Log.e("EDF", " mLoadUrlStr shouldOverrideUrlLoading = " + url);
                        loadUrlStr = url;
                        WebViewPositionBean bean = AndroidSystemUtils.setDisplayModeValue(url);
                        applyDisplayMode(bean);
                    }
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is abandoned on any certificate error instead of continuing.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Only host-lookup, connect and timeout errors switch to the bundled offline page;
                // other error codes keep the WebView's default handling. The blank page is loaded
                // first, then the asset page matching the toolbar state.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_CONNECT
                        || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    view.loadUrl("about:blank");
                    if (webUtilsBarHidden) {
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    } else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }

            }
        });

        webView.setWebChromeClient(new FileChooserChromeClient());
        loadWebUrl();
    }

    private boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadWebUrl() {
        if (!AndroidSystemUtils.isNetworkConnected(mActivity)) {
            toast(mActivity.getString(findStringId("network_disconnect")));
            return;
        }
        LogUtils.e("setWebviewLoadUrl mLoadUrlStr " + loadUrlStr);
        if (!TextUtils.isEmpty(loadUrlStr)) {
            showLoading();
            String url;
            if (!TextUtils.isEmpty(dataParam)) {
                url = loadUrlStr + (loadUrlStr.contains("?") ? "&" : "?") + dataParam;
            } else {
                url = loadUrlStr;
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData() {

        // The callback sends status 1 under "gotoAuthRealNameAuth" in two cases. The first is an
        // empty realNameStatus together with a non-empty realNameId. The second is a
        // realNameStatus of NPPA_SUC or THIRD_SUC. Every other combination sends 0, and a null
        // bean sends nothing.
        AntiAddictionManager.getInstance().setRealNameQueryCallBack(new AntiAddictionManager.RealNameQueryResultCallBack() {
            @Override
            public void result(InitBean initBean) {
                if (initBean == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    String realNameStatus = initBean.getRealNameStatus();
                    if (TextUtils.isEmpty(realNameStatus)) {
                        if (!TextUtils.isEmpty(initBean.getRealNameId())) {
                            jsonObject.put("status", 1);
                        } else {
                            jsonObject.put("status", 0);
                        }
                    } else {
                        if ("NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus)) {
                            jsonObject.put("status", 1);
                        } else {
                            jsonObject.put("status", 0);
                        }
                    }
                    jsBridge.returnString("gotoAuthRealNameAuth", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("=========onPause ========= ");
        if (webView != null) {
            // Pauses WebView processing together with the activity and resumes it in onResume.
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("=========onStop ========= ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("=========onResume ========= ");
        if (webView != null) {
            webView.onResume();
        }
        // progressBar is bound in initView during onCreate, which runs before the first onResume.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        LogUtils.e("=========onDestroy ========= ");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void updataNoticeView(int status) {
        // Status 1101 shows the expired-token overlay with its re-login button; any other status
        // hides it.
        if (ConstantUtils.HTTP_STATUS_1101 == status) {
            tokenExpiredLayout.setVisibility(View.VISIBLE);
        } else {
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    public void notifyBindPhone(JSONObject jsonObject) throws JSONException {
        // Forwards the JSON to the page under "bindPhone". A JSONException from the bridge
        // propagates to the caller.
        jsBridge.returnString("bindPhone", jsonObject);
    }

    public void setTimeConsumeName(String timeConsumeName) {
        this.timeConsumeName = timeConsumeName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Does nothing while timeConsumeName is empty. A startTime of 0 is replaced with the current
     * time, so start and end are then nearly equal. The JSON is built before the bridge check, and
     * nothing is sent while jsBridge is null.
     */
    private void reportTimeConsume() {
        if (TextUtils.isEmpty(timeConsumeName)) {
            return;
        }
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeConsumeName", timeConsumeName);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsBridge == null) {
            return;
        }
        try {
            jsBridge.parseTypeTwoData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets loadUrlStr and the toolbar to the entry about to be shown, so it must run before goBack
     * or goForward. Example: with history [A, B] at index 1, going back targets index 0 (A), and
     * going forward from index 0 targets index 1. Exceptions thrown while reading the list are
     * printed and swallowed.
     */
    private void navigateHistory(WebView webView, boolean isBack) {
        try {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList == null || 0 == backForwardList.getSize()) {
                return;
            }
            int currentIndex = backForwardList.getCurrentIndex();
            WebHistoryItem item = backForwardList.getItemAtIndex(currentIndex);
            LogUtils.e(" getBackForwardUrl  loadUrl mLoadUrlStr: " + item.getUrl());
            Log.e("EDF", "mLoadUrlStr currentIndex =" + currentIndex + " backForwardListSize=" + backForwardList.getSize());
            if (isBack) {
                if (1 == currentIndex) {
                    // When back lands on the first entry in portrait and the intent URL has a
                    // display mode, the starting URL and its mode are restored. The method then
                    // returns without reading the previous history entry.
                    if (portrait && !TextUtils.isEmpty(originalLoadUrl) && originalLoadUrl.contains("display_mode")) {
                        loadUrlStr = originalLoadUrl;
                        applyDisplayMode(AndroidSystemUtils.setDisplayModeValue(loadUrlStr));
                        return;
                    }
                }
                item = backForwardList.getItemAtIndex(currentIndex - 1);
            } else {
                item = backForwardList.getItemAtIndex(currentIndex + 1);
            }
            if (null == item) {
                return;
            }
            String backOrForwardUrl = item.getUrl();
            loadUrlStr = backOrForwardUrl;
            LogUtils.e(" backOrForwardUrl  loadUrl mLoadUrlStr: " + backOrForwardUrl);
            // loadUrlStr follows every history move, but the toolbar changes only for display_mode
            // URLs.
            if (backOrForwardUrl.contains("display_mode")) {
                applyDisplayMode(AndroidSystemUtils.setDisplayModeValue(backOrForwardUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FileChooserChromeClient extends WebChromeClient {
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100% the back and forward icons switch between active and grey according to the
            // available history. The loading dialog from loadWebUrl is dismissed here.
            if (100 == progress) {
                if (view.canGoBack()) {
                    backButton.setImageResource(findDrawableId("web_back"));
                } else {
                    backButton.setImageResource(findDrawableId("web_back_grey"));
                }
                if (view.canGoForward()) {
                    forwardButton.setImageResource(findDrawableId("web_forward"));
                } else {
                    forwardButton.setImageResource(findDrawableId("web_forward_grey"));
                }
                cancelLoading();
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // A still-pending array callback is answered with null before being replaced, so the
            // page is not left waiting on the earlier request.
            if (WebManagerCenterActivity.this.filePathCallback != null) {
                WebManagerCenterActivity.this.filePathCallback.onReceiveValue(null);
                WebManagerCenterActivity.this.filePathCallback = null;
            }
            WebManagerCenterActivity.this.filePathCallback = filePathCallback;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // createIntent builds the picker request from the page's file-input parameters. If
                // no activity handles it, the callback is dropped and false is returned after a
                // toast.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, fileChooserRequestCode);
                } catch (ActivityNotFoundException e) {
                    WebManagerCenterActivity.this.filePathCallback = null;
                    Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), fileChooserRequestCode);
        }
    }

    /**
     * Results stay null when the user cancels or no intent comes back. ClipData yields one Uri per
     * item, and a non-null data string then replaces that with a single Uri. Example: three items
     * picked without a data string give an array of three. The callback is invoked once and then
     * cleared.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) return;

            Uri[] results = null;

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }
}
