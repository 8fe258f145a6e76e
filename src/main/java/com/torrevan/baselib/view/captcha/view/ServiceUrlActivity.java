/*
 * Hosts a full-screen help page in a DWebView with a toolbar for back, forward, refresh and
 * returning to the game. onCreate builds the views and configures the WebView, registering a
 * ServiceJsBridge as a script object. It then loads ConstantUtils.SERVER_URL when both that URL
 * and USER_TOKEN are set, and a default URL otherwise. URLs carrying display_mode are parsed by
 * AndroidSystemUtils into a WebViewPositionBean, which setWebViewPosition applies as orientation,
 * toolbar visibility and toolbar placement, both on in-page navigation and before back or forward
 * steps. Network failures swap in a bundled offline page, and updataNoticeView toggles an overlay
 * for one status code.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.util.ServiceJsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import wendu.dsbridge.DWebView;

/**
 * @comment 客服网页界面
 */
public class ServiceUrlActivity extends BaseActivity implements View.OnClickListener, JSBridgeBase.JSInterface {

    private Context mContext;
    private DWebView mDWebView;
    private FrameLayout mExpiredView;
    /**
     * Stays null, so the setWebViewPosition call in onCreate returns at once; layout changes come
     * only from URLs carrying display_mode.
     */
    private WebViewPositionBean mWebViewPositionBean = null;

    private LinearLayout mWebUtilsBarLl, mWebBackGameLl;
    private ImageView mWebBackIv, mWebForwardIv, mWebRefreshIv;
    private ServiceJsBridge mJsBridge;
    /**
     * Set only when the fallback URL was used at startup; refresh uses it to decide which URL to
     * reload.
     */
    private String defaultUrl;
    /**
     * True when the toolbar is hidden; onReceivedError uses it to pick between the two offline
     * pages.
     */
    private boolean isNavigationBarShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = ServiceUrlActivity.this;
        setContentView(GetResUtils.getLayoutId(this,"edf_service_url_layout"));
        mDWebView = findViewById(GetResUtils.getId(this,"service_center_webview"));
        mExpiredView = findViewById(GetResUtils.getId(this,"service_tokenExpired"));

        mWebUtilsBarLl = findViewById(GetResUtils.getId(this,"login_user_web_ll"));
        mWebBackIv = findViewById(GetResUtils.getId(this,"login_user_web_back"));
        mWebBackIv.setOnClickListener(this);
        mWebForwardIv = findViewById(GetResUtils.getId(this,"login_user_web_forward"));
        mWebForwardIv.setOnClickListener(this);
        mWebRefreshIv = findViewById(GetResUtils.getId(this,"login_user_web_refresh"));
        mWebRefreshIv.setOnClickListener(this);
        mWebBackGameLl = findViewById(GetResUtils.getId(this,"login_user_web_back_game"));
        mWebBackGameLl.setOnClickListener(this);
        setWebViewPosition(mWebViewPositionBean);
        initWebView();
        //控制跳转逻辑
        if((!TextUtils.isEmpty(ConstantUtils.SERVER_URL))
                && (!TextUtils.isEmpty(ConstantUtils.USER_TOKEN))){
            // The main page needs both a server URL and a token; if either is empty, the default
            // URL is loaded instead.
            mDWebView.loadUrl(ConstantUtils.SERVER_URL);
        }else{
            defaultUrl = getDefaultServerUrl();
            if(!TextUtils.isEmpty(defaultUrl)){
                mDWebView.loadUrl(defaultUrl);
            }
        }
    }

    /**
     * Builds a map of user info (the device id, or a random UUID when none is set, used as both
     * username and nick name), game info and two channel fields. The map is serialised with Gson
     * and its UTF-8 bytes are Base64-encoded; an encoding failure leaves encodedData empty. Each
     * branch below assigns a non-empty URL, so onCreate always has a default to load.
     */
    private String getDefaultServerUrl() {
        String username = ConstantUtils.DEVICE_ID;
        if(TextUtils.isEmpty(ConstantUtils.DEVICE_ID)){
            username = UUID.randomUUID().toString();
        }
        Map<String, Object> userInfoMap = new HashMap<String, Object>();
        userInfoMap.put("username", username);
        userInfoMap.put("vipLevel", 1);
        userInfoMap.put("nick_name",username);

        Map<String, Object> gameInfoMap = new HashMap<String, Object>();
        gameInfoMap.put("id", 182);
        gameInfoMap.put("game_name", "虚拟游戏");
        gameInfoMap.put("game_logogram", "xnyx");

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userInfo", userInfoMap);
        dataMap.put("gameInfo", gameInfoMap);
        dataMap.put("visitChannel", 7);
        dataMap.put("comeFrom", 3);

        String dataMapJson = new Gson().toJson(dataMap);
        String encodedData = "";
        try {
            byte[] jsonBytes = dataMapJson.getBytes("UTF-8");
            encodedData = Base64.encodeToString(jsonBytes, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        boolean isTest = ConstantUtils.IS_DEBUG;
        String serverUrl ;
        if(isTest){
            serverUrl = "https://cdn.service.example/help/help.html" + encodedData;
            serverUrl = "https://cdn.service.example/help/help.html";
        }else{
            serverUrl = "https://cdn.service.example/help/help.html";
        }
        return serverUrl;
    }

    private void initWebView() {
        //webView设置
        WebSettings webSettings = mDWebView.getSettings();
        // JavaScript must be on for the bridge object registered below to be reachable from the
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Replaced by the later LOAD_NO_CACHE setting, which is the one in effect.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置是否允许访问文件数据
        webSettings.setAllowFileAccess(false);
        //设置是否运行通过js脚本打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自定加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        mDWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mJsBridge = new ServiceJsBridge(this, mDWebView, ServiceUrlActivity.this);
        mDWebView.addJavascriptObject(mJsBridge, null);

        mDWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only https links load here, where the page's script reaches the native bridge.
                if(!url.startsWith("https://")){
                    // Returning true without loading drops the navigation entirely.
                    return true;
                }
                if(url.contains("display_mode")){
                    // The display_mode values are applied before the load, so orientation and
                    // toolbar layout change along with the new page.
                    WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(url);
                    setWebViewPosition(webViewPositionBean);
                }
                // Loading in this WebView and returning true keeps navigation inside this activity
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only DNS, connection and timeout failures fall back; other errors leave the
                // failed page as it is. about:blank first clears the failed content, then the
                // bundled page matching the toolbar state loads: index2 when the toolbar is
                // hidden, index when it shows.
                if(errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT){
                    view.loadUrl("about:blank");
                    if(isNavigationBarShow){
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    }else{
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                    }
                }
            }
        });
        mDWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress, the back and forward icons switch between normal and grey
                // images to match whether history can be stepped in that direction.
                if(newProgress == 100){
                    if(view.canGoBack()){
                        mWebBackIv.setImageResource(GetResUtils.getDrawableId(mContext,"web_back"));
                    }else{
                        mWebBackIv.setImageResource(GetResUtils.getDrawableId(mContext,"web_back_grey"));
                    }

                    if(view.canGoForward()){
                        mWebForwardIv.setImageResource(GetResUtils.getDrawableId(mContext,"web_forward"));
                    }else{
                        mWebForwardIv.setImageResource(GetResUtils.getDrawableId(mContext,"web_forward_grey"));
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            // Consuming the back key stops it from closing the page; leaving goes through the
            // back-to-game button.
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mWebBackGameLl){
            finish();
        }else if(v == mWebBackIv){
            if(mDWebView.canGoBack()){
                // Reading the target history entry before stepping lets its display_mode layout
                // apply along with the move.
                getBackForwardUrl(mDWebView,true);
                mDWebView.goBack();
            }
        }else if(v == mWebForwardIv){
            if(mDWebView.canGoForward()){
                getBackForwardUrl(mDWebView,false);
                mDWebView.goForward();
            }
        }else if(v == mWebRefreshIv){
            boolean isServiceNull = TextUtils.isEmpty(ConstantUtils.SERVER_URL);
            boolean isTokenNull = TextUtils.isEmpty(ConstantUtils.USER_TOKEN);
            // The default URL is reloaded only when the main URL or token is missing and a default
            // exists; otherwise SERVER_URL is tried, and setWebviewLoadUrl ignores it if empty.
            // For example, an empty token with defaultUrl set reloads the default.
            if((isServiceNull || isTokenNull) && (!TextUtils.isEmpty(defaultUrl))){
                setWebviewLoadUrl(defaultUrl);
            }else{
                setWebviewLoadUrl(ConstantUtils.SERVER_URL);
            }
        }
    }

    private void setWebviewLoadUrl(String webUrl){
        // With no network, a toast is shown and nothing loads, so the current page stays.
        boolean isNetWorkConnect = AndroidSystemUtils.isNetworkConnected(mContext);
        if(!isNetWorkConnect){
            ToastUtils.show(mContext,mContext.getString(
                    GetResUtils.getStringId(mContext,"network_disconnect")));
            return;
        }
        if(!TextUtils.isEmpty(webUrl)){
            mDWebView.loadUrl(webUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order is: clear the cache, blank the page, drop history, detach from the
        // parent, then destroy, since a WebView should be out of the view tree before destroy().
        // Nulling the field releases the reference.
        if(mDWebView != null){
            mDWebView.clearCache(true);
            mDWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            mDWebView.clearHistory();
            ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
            mDWebView.destroy();
            mDWebView = null;
        }
        super.onDestroy();
    }

    private void setWebViewPosition(WebViewPositionBean positionBean){
        if(positionBean == null){
            return;
        }
        // 1 selects portrait; any other value, including 0, selects landscape.
        if(1 == positionBean.getScreenOrientation()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
        }

        // Orientation is still applied when the toolbar is missing; only the layout part is
        // skipped.
        if(mWebUtilsBarLl == null) return;
        // 1 shows the toolbar; any other value hides it and sets isNavigationBarShow true, which
        // selects the other offline page on errors.
        if(1 == positionBean.getWebUtilsBarVisible()){
            mWebUtilsBarLl.setVisibility(View.VISIBLE);
            isNavigationBarShow = false;
        }else{
            mWebUtilsBarLl.setVisibility(View.GONE);
            isNavigationBarShow = true;
        }

        RelativeLayout.LayoutParams utilsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Position 0 pins the toolbar to the top with the WebView below it; any other value pins
        // it to the bottom with the WebView above it. addRule with 0 removes the opposite rule.
        if(positionBean.getWebUtilsBarPosition() == 0){
            //顶部
            utilsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            utilsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webViewLayoutParams.addRule(RelativeLayout.ABOVE,0);
            webViewLayoutParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(this,"login_user_web_ll"));
        }else{
            //底部
            utilsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
            utilsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            webViewLayoutParams.addRule(RelativeLayout.BELOW,0);
            webViewLayoutParams.addRule(RelativeLayout.ABOVE,GetResUtils.getId(this,"login_user_web_ll"));
        }
        // Both views get new params, so the rules above take effect on the next layout pass.
        mWebUtilsBarLl.setLayoutParams(utilsLayoutParams);
        mDWebView.setLayoutParams(webViewLayoutParams);
    }

    /**
     * Reads the entry one step back or forward in a snapshot of the history; for example, current
     * index 2 reads index 1 for back or 3 for forward. An empty list or null entry stops early,
     * and any exception is printed and swallowed so the caller's navigation still proceeds.
     */
    private void getBackForwardUrl(WebView webView,boolean isBack){
        try {
            WebHistoryItem item;
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList == null || backForwardList.getSize() == 0) return;
            int currentIndex = backForwardList.getCurrentIndex();
            if(isBack){
                item = backForwardList.getItemAtIndex(--currentIndex);
            }else{
                item = backForwardList.getItemAtIndex(++currentIndex);
            }
            if(item == null) return;
            String backForwardUrl = item.getUrl();
            if(backForwardUrl.contains("display_mode")){
                WebViewPositionBean webViewPositionBean = AndroidSystemUtils.setDisplayModeValue(backForwardUrl);
                setWebViewPosition(webViewPositionBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updataNoticeView(int statusCode) {
        // Only the HTTP_STATUS_1101 code shows the expired overlay; any other code hides it.
        if(ConstantUtils.HTTP_STATUS_1101 == statusCode){
            mExpiredView.setVisibility(View.VISIBLE);
        }else{
            mExpiredView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void cancelLoading() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
