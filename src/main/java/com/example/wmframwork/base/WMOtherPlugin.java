/*
 * Gives each WMPlugin method an empty body or an empty-string result, so a subclass overrides only
 * the calls it handles. No body calls back. A caller waiting on a login, pay, country-code or SDK
 * callback through this base gets nothing unless the subclass overrides that method and answers
 * itself.
 */
package com.example.wmframwork.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.wmframwork.WMPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.lzy.okgo.model.Response;

/**
 * Base of the plugins WMSDK loads from config.txt: every call does nothing unless a plugin
 * overrides it.
 */
public abstract class WMOtherPlugin implements WMPlugin {

    /**
     * wmSDKCallBack is not called here; a subclass that must report the end of init has to call it
     * itself.
     */
    @Override
    public void initParam(Activity activity, String pluginId, WMSDKCallBack wmSDKCallBack) {
    }

    @Override
    public void login(Activity activity, WMLoginCallbackListener loginCallbackListener) {
    }

    @Override
    public void logout(Activity activity, WMLoginCallbackListener loginCallbackListener) {
    }

    @Override
    public void switchAccount(Activity activity, WMLoginCallbackListener loginCallbackListener) {
    }

    @Override
    public void exit(Activity activity, WMLoginCallbackListener loginCallbackListener) {
    }

    @Override
    public void showUserCenter(Activity activity) {
    }

    @Override
    public void submitData(String eventType, String channel, String info, WMSDKCallBack wmCallBackListener) {
    }

    /**
     * Both the product and the Response are ignored, and the pay listener gets no result.
     */
    @Override
    public void pay(WMProductData wmProductData, Response response, WMPayCallbackListener wmPayCallbackListener) {
    }

    @Override
    public void getContyCode(String coninfo, WMCountyCode contyCode) {
    }

    @Override
    public void wmActivationGame(Activity activity, boolean isCache) {
    }

    /**
     * Both WMPush overloads are empty: this one takes text and a listener, the one below an
     * activity and a WebView.
     */
    @Override
    public void WMPush(boolean isOpenPush, String messageContent, WMNoticeListener wmNoticeListener) {
    }

    @Override
    public void WMPush(Activity activity, WebView webView) {
    }

    /**
     * Returns "" rather than null, as does getChannelDeviceID below.
     */
    @Override
    public String getOnClickMessage() {
        return "";
    }

    @Override
    public String getChannelDeviceID(Activity activity) {
        return "";
    }

    /**
     * The lifecycle and activity hooks from here down let a subclass follow the host activity; the
     * base ignores every one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    /**
     * No page is opened; the url is ignored.
     */
    @Override
    public void openUrl(Activity activity, String url) {
    }
}
