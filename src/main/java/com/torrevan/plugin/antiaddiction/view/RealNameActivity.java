/*
 * Hosts the real-name verification web page in a full-screen DWebView with a JavaScript bridge,
 * and adapts screen orientation and toolbar layout to settings read from any URL that contains
 * "display_mode". onCreate takes the start URL from Constant.AUTHURL. initViews wires the toolbar
 * buttons and calls initWebView, which loads currentUrl. Page navigation, toolbar back and
 * forward, and orientation changes all pass URLs through applyDisplayMode, and currentUrl is the
 * shared state that both refresh and reloadLayout load again. File requests from the page go out
 * through FileChooserChromeClient and come back in onActivityResult through the two stored
 * callbacks, and each onStop sends a real-name query when a token exists.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidBug5497Workaround;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.JSBridge;

import wendu.dsbridge.DWebView;

/**
 *  实名认证页面
 */
public class RealNameActivity extends Activity implements View.OnClickListener, JSBridgeBase.JSInterface {

    /**
     * The bridge-enabled web view; each reloadLayout call replaces it with a fresh instance from
     * the re-inflated layout.
     */
    DWebView webView;

    /**
     * Overlay shown when the bridge reports status 1101, and hidden again by the re-login button.
     */
    FrameLayout tokenExpiredLayout;
    Button reLoginButton;
    JSBridge jsBridge;
    private long lastTime;
    private String pendingUrl;
    private LinearLayout webUtilsBar;
    private LinearLayout backGameLayout;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    // 是否隐藏网页工具栏
    private boolean barHidden;
    private Context context;
    /**
     * Only onConfigurationChanged sets this, so it stays false until the first orientation change.
     * applyHistoryDisplayMode reads it when going back to the first page.
     */
    private boolean portrait;
    /**
     * Holds the last URL that carried display settings, or the start URL. Refresh and reloadLayout
     * load this value, so after back or forward it can differ from the page on screen.
     */
    private String currentUrl;
    /**
     * Display settings parsed from currentUrl; it may be null, which applyDisplayMode ignores.
     */
    private WebViewPositionBean positionBean = null;

    /**
     * Single-Uri upload callback stored by the openFileChooser-style methods and answered once in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-Uri callback from onShowFileChooser; at most one is pending, and it is set back to
     * null once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code used by every chooser launch and matched in onActivityResult and
     * handleFileChooserResult.
     */
    private int fileChooserRequestCode = 20210518;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        context = RealNameActivity.this;
        currentUrl = Constant.AUTHURL;
        // Applied before setContentView, while webUtilsBar is still null, so only the orientation
        // takes effect here. initViews applies the same bean again once the toolbar exists.
        positionBean = AndroidSystemUtils.setDisplayModeValue(Constant.AUTHURL);
        applyDisplayMode(positionBean);

        setContentView(GetResUtils.getLayoutId(this, "antiaddiction_realname"));

        initViews();

        LogUtils.e("  ===== URL " + Constant.AUTHURL);

    }

    /**
     *
     *   初始化View
     */
    private void initViews(){

        webView = (DWebView) findViewById(GetResUtils.getId(this, "addiction_realName"));
        tokenExpiredLayout = (FrameLayout) findViewById(GetResUtils.getId(this, "addiction_tokenExpired"));
        reLoginButton = (Button) findViewById(GetResUtils.getId(this, "addiction_reLogin"));
        reLoginButton.setOnClickListener(this);

        webUtilsBar = (LinearLayout) findViewById(GetResUtils.getId(this, "login_user_web_ll"));

        backButton = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_back"));
        backButton.setOnClickListener(this);

        forwardButton = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_forward"));
        forwardButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(GetResUtils.getId(this, "login_user_web_refresh"));
        refreshButton.setOnClickListener(this);

        backGameLayout = (LinearLayout) findViewById(GetResUtils.getId(this, "login_user_web_back_game"));
        backGameLayout.setOnClickListener(this);

        // Second pass of the display mode, now with the views present, so toolbar visibility and
        // position also take effect.
        applyDisplayMode(positionBean);
        AndroidBug5497Workaround.assistActivity(this);
        initWebView();
    }

    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 关键点：设置页面适应 webview 大小，不出现滚动条，并使 JS 获取的 window 的宽度和高度正确
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(true);  //支持缩放，默认为true。
        //缩放操作
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件


        // The LOAD_NO_CACHE call below replaces this mode, and that later call is the one in
        // effect.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置WebView 背景色透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The bridge gets this activity as its JSInterface, so the page can reach
        // updataNoticeView. It is built with the user id and real-name state held in Constant.
        jsBridge = new JSBridge(RealNameActivity.this, webView, this, Constant.USERID, Constant.REAL_NAME_STATE);
        webView.addJavascriptObject(jsBridge, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            // Every navigation stays inside this web view. A URL containing "display_mode" also
            // becomes currentUrl and re-applies orientation and toolbar layout before it loads.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("display_mode")) {
                    currentUrl = url;
                    WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(url);
                    applyDisplayMode(webViewPositionBean);
                }
                // 防止WebView跳转到系统的浏览器
                view.loadUrl(url);
                return true;
            }

            // Only connection, host-lookup and timeout errors swap in a bundled offline page; any
            // other error code leaves the page as it is.
            @Override
            public void onReceivedError(WebView view, int error, String description, String failingUrl) {
                super.onReceivedError(view, error, description, failingUrl);

                if (error == WebViewClient.ERROR_CONNECT || error == WebViewClient.ERROR_HOST_LOOKUP ||
                        error == WebViewClient.ERROR_TIMEOUT) {
                    // 访问网页出现异常，显示错误页面
                    view.loadUrl("about:blank");
                    // barHidden picks the page variant: index2.html when the toolbar is hidden,
                    // index.html when it is shown.
                    if (barHidden) {
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    } else {
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }
        });

        webView.setWebChromeClient(new FileChooserChromeClient());

        // 加载数据
        if (TextUtils.isEmpty(currentUrl)) {
            // An empty start URL closes the activity without loading anything.
            finish();
            return;
        }
        webView.loadUrl(currentUrl);
    }

    /**
     *   重写按键，屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press is consumed, so the page can only be left through backGameLayout,
        // which calls finish.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *   调用完成实名认证回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every stop, not only on finish, so a query is sent whenever the screen
        // leaves the foreground; it is skipped when there is no token.
        if (!TextUtils.isEmpty(Constant.USER_TOKEN)) {
            AntiAddictionApi.queryRealName(Constant.CONTEXT, Constant.USER_TOKEN, true);
        }
    }

    /**
     *   按钮点击
     */
    @Override
    public void onClick(View view) {

       if (view == backGameLayout) {
           // 快捷方式返回，直接关闭H5页面
           finish();
        } else if (view == backButton) {
            if (webView.canGoBack()) {
                // The target entry's display mode is applied before goBack, because
                // applyHistoryDisplayMode reads the index the web view is about to move to.
                applyHistoryDisplayMode(webView, true);
                webView.goBack();
            }
        } else if (view == forwardButton) {
            if (webView.canGoForward()) {
                applyHistoryDisplayMode(webView, false);
                webView.goForward();
            }
        } else if (view == refreshButton) {
            // Refresh loads currentUrl, which tracks only display_mode URLs and the start URL.
            // When offline it shows a toast and loads nothing.
            loadUrlIfConnected(currentUrl);
        }else if (view == reLoginButton){
            // Reports state 206 with the "login_invalid" text to the host callback and hides the
            // overlay; the activity stays open.
            AntiAddictionManager.getInstance().getAntiCallback().state(206, GetResUtils.getString(context, "login_invalid"));
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    /**
     *   加载网络连接
     *
     *   url     载入的URL
     */
    private void loadUrlIfConnected(String url) {
        // When offline, a toast is shown and nothing loads. When online with an empty URL, nothing
        // happens.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect")));
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void updataNoticeView(int status) {
        // Status 1101 shows the expired-token overlay; every other status hides it.
        if (1101 == status) {
            tokenExpiredLayout.setVisibility(View.VISIBLE);
        } else{
            tokenExpiredLayout.setVisibility(View.GONE);
        }
    }

    /**
     *   销毁时
     */
    @Override
    protected void onDestroy() {
        // Teardown order: empty the page and history, detach the view from its parent, then
        // destroy it. The field is nulled so later checks see no web view.
        if (webView != null) {
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     *   根据显示位置调整屏幕方向和布局
     *
     *   positionBean    显示位置
     */
    private void applyDisplayMode(WebViewPositionBean positionBean) {
        if (positionBean == null) {
            return;
        }
        // 8.0 手机系统特殊处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On API 26 exactly, orientation follows the activity behind this one, and the bean's
            // screenOrientation is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            // A value of 1 means portrait; any other value, including 0, gives landscape.
            if (1 == positionBean.getScreenOrientation()) {
                // 肖像模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 风景模式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // This is null only on the first call from onCreate, before the layout has been set.
        if (webUtilsBar == null) {
            return;
        }

        // 是否显示网页工具栏
        if (1 == positionBean.getWebUtilsBarVisible()) {
            // barHidden mirrors the toolbar's visibility and later chooses which offline error
            // page to load.
            webUtilsBar.setVisibility(View.VISIBLE);
            barHidden = false;
        } else {
            webUtilsBar.setVisibility(View.GONE);
            barHidden = true;
        }
        // New params are built on each call. The addRule(..., 0) calls clear the opposite anchor,
        // so the two branches are mirror images.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpsWebView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Position 0 pins the bar to the top with the web view below it. Any other value pins the
        // bar to the bottom with the web view above it.
        if (0 == positionBean.getWebUtilsBarPosition()) {
            // 顶部显示
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpsWebView.addRule(RelativeLayout.ABOVE, 0);
            lpsWebView.addRule(RelativeLayout.BELOW, GetResUtils.getId(RealNameActivity.this, "login_user_web_ll"));
        } else {
            // 底部显示
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpsWebView.addRule(RelativeLayout.BELOW, 0);
            lpsWebView.addRule(RelativeLayout.ABOVE, GetResUtils.getId(RealNameActivity.this, "login_user_web_ll"));
        }
        webUtilsBar.setLayoutParams(lps);
        webView.setLayoutParams(lpsWebView);
    }

    /**
     *   从历史记录获取布局
     *
     *   view    网页视图
     *          backward    返回
     */
    private void applyHistoryDisplayMode(WebView view, boolean backward) {
        // Exceptions while reading the history are printed and swallowed, so the navigation still
        // happens even if the mode cannot be applied.
        try {
            // 拿到历史记录
            WebBackForwardList history = view.copyBackForwardList();
            if (history == null || history.getSize() == 0) {
                return;
            }
            // Example: with three history entries at index 1, going back reads index 0 and going
            // forward reads index 2.
            int currentIndex = history.getCurrentIndex();
            WebHistoryItem historyItem;
            // Going back from index 1 lands on the first page. In portrait, that page's mode comes
            // from Constant.AUTHURL, which also resets currentUrl.
            if (backward) {
                // 竖屏下回退到第一页时，恢复初始地址的显示模式
                if (1 == currentIndex && portrait && !TextUtils.isEmpty(Constant.AUTHURL) && Constant.AUTHURL.contains("display_mode")) {
                    currentUrl = Constant.AUTHURL;
                    WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(currentUrl);
                    applyDisplayMode(webViewPositionBean);
                    return;
                }
                // 回退时返回之前一次的网址，否则返回下次的网址
                historyItem = history.getItemAtIndex(currentIndex - 1);
            } else {
                historyItem = history.getItemAtIndex(currentIndex + 1);
            }
            // URLs without "display_mode" leave the current layout unchanged.
            if (historyItem != null) {
                String url = historyItem.getUrl();
                // url的值里面包含display_mode是手动获取屏幕方向
                if (url.contains("display_mode")) {
                    WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(url);
                    applyDisplayMode(webViewPositionBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        // Resource lookups on this activity go through DevUtil.getResources, which is given the
        // default resources.
        return DevUtil.getResources(this, super.getResources());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through DevUtil before it is attached, so the activity runs on
        // the context DevUtil returns.
        base = DevUtil.attachBaseContext(base);
        super.attachBaseContext(base);
    }

    /**
     * Chrome client that keeps the toolbar arrow icons in step with the history and routes the
     * page's file requests to a system chooser.
     */
    class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Icons are refreshed only when a load completes, with the grey variant chosen when
            // there is no history in that direction.
            if (newProgress == 100) {
                if (view.canGoBack()){
                    backButton.setImageResource(GetResUtils.getDrawableId(context, "web_back"));
                } else {
                    backButton.setImageResource(GetResUtils.getDrawableId(context, "web_back_grey"));
                }

                if (view.canGoForward()) {
                    forwardButton.setImageResource(GetResUtils.getDrawableId(context, "web_forward"));
                } else {
                    forwardButton.setImageResource(GetResUtils.getDrawableId(context, "web_forward_grey"));
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Single-file entry: stores the callback and opens an image chooser. The answer arrives in
         * onActivityResult.
         */
        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    fileChooserRequestCode);
        }

        /**
         * Same flow as openFileChooser; acceptType and capture are ignored, and only images are
         * offered.
         */
        protected void openFileChooserForType(ValueCallback<Uri> uploadMsg,
                                              String acceptType, String capture) {
            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    fileChooserRequestCode);
        }

        /**
         * Same flow with a raw callback; acceptType is ignored.
         */
        protected void launchFileChooser(ValueCallback uploadMsg,
                                         String acceptType) {
            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    fileChooserRequestCode);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A callback that is still pending is answered with null first, so the page's earlier
            // request is not left waiting.
            if (RealNameActivity.this.filePathCallback != null) {
                RealNameActivity.this.filePathCallback.onReceiveValue(null);
                RealNameActivity.this.filePathCallback = null;
            }
            RealNameActivity.this.filePathCallback = filePathCallback;
            // createIntent exists only from LOLLIPOP onward, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, fileChooserRequestCode);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the callback is dropped and false is
                    // returned, which tells the web view that no chooser was shown.
                    RealNameActivity.this.filePathCallback = null;
                    Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Builds the Uri array for filePathCallback. It stays null on cancel or when there is no data,
     * holds the clip items for a multi-select, and a data string, if present, replaces the clip
     * list with that single Uri. Example: three clip items with no data string send three Uris;
     * with a data string added, only that one Uri is sent.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // The callback is answered exactly once here, with null on cancel, and then cleared.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fileChooserRequestCode == requestCode) {
            // Results that arrive with no pending callback are ignored.
            if (null == uploadCallback && null == filePathCallback) return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // The multi-Uri callback takes priority. The single-Uri callback gets data.getData(),
            // or null when the chooser was cancelled.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (null != uploadCallback) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape trigger a rebuild; any other orientation value leaves the
        // layout as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            portrait = true;
            reloadLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            portrait = false;
            reloadLayout();
        }
    }
    /**
     * Rebuilds the screen for a new orientation. The old web view is torn down, the layout is
     * re-inflated and the settings are re-read from currentUrl. initViews then creates and loads a
     * fresh web view, so the page history is lost.
     */
    private void reloadLayout() {

        if (webView != null) {
            // Empties, detaches and destroys the old WebView before its views are replaced.
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }

        setContentView(GetResUtils.getLayoutId(this, "antiaddiction_realname"));
        Log.e("EDF","onConfigurationChanged mLoadUrlStr="+currentUrl);
        // Computed before initViews, so its applyDisplayMode call uses the settings of the current
        // URL.
        positionBean = AndroidSystemUtils.setDisplayModeValue(currentUrl);
        initViews();
    }
}
