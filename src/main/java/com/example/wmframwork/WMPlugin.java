/*
 * Contract for a channel plugin: the activity callbacks of ActivityCycle plus account, payment,
 * push and device-id methods. Its methods match the calls that WMSDK forwards to each loaded
 * plugin.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.webkit.WebView;

import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.lzy.okgo.model.Response;

/**
 * WMSDK calls pay only after the game server answers the order request, and passes that response
 * in. WMSDK.GetDevInfo uses the first non-empty getChannelDeviceID result.
 */
public interface WMPlugin extends ActivityCycle{

    // 初始化
    void initParam(Activity activity, String pluginId, WMSDKCallBack wmSDKCallBack);

    // 登录
    void login(Activity activity,WMLoginCallbackListener loginCallbackListener);

    // 注销登录
    void logout(Activity activity,WMLoginCallbackListener loginCallbackListener);

    // 切换账号
    void switchAccount(Activity activity,WMLoginCallbackListener loginCallbackListener);

    // 退出
    void exit(Activity activity,WMLoginCallbackListener loginCallbackListener);

    // 展示用户中心
    void showUserCenter(Activity activity);

    // 提交用户信息
    void submitData(String eventType, String channel, String info, WMSDKCallBack wmCallBackListener);

    // 支付
    void pay(WMProductData wmProductData, Response response, WMPayCallbackListener wmPayCallbackListener);

    // 获取手机号国码
    void getContyCode(String coninfo, WMCountyCode contyCode);

    void wmActivationGame(Activity activity, boolean isCache);

    void WMPush(boolean isOpenPush, String messageContent, WMNoticeListener wmNoticeListener);

    void WMPush(Activity activity, WebView webView);

    /**
     * WMSDK keeps the last non-empty result across all plugins, so returning null or "" leaves the
     * choice to the others.
     */
    String getOnClickMessage();

    //获取渠道设备ID
    String getChannelDeviceID(Activity activity);
}
