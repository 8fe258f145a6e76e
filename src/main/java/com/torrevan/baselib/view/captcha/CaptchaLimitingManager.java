/*
 * Single entry point through which the host app configures and launches the limiting-tips, service
 * and captcha web screens. Configuration calls write into the static fields of ConstantUtils, and
 * ServiceJsBridge reads those fields when its page is built. For that reason setCommonParams and
 * initParams need to run before toWebServer. The two callback fields only hold references:
 * CaptchaWebUtils registers a JSAndrCallBack here, and JsToAndroidUtil reads it back when the web
 * page reports. Whoever sets a callback last receives the results.
 */
package com.torrevan.baselib.view.captcha;

import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import java.util.Map;

public class CaptchaLimitingManager {
    private String mCaptchaAppId;//验证码服务申请的appid
    private JSAndrCallBack mJSAndrCallBack;
    private CallHttpRequest mCallHttpRequest;

    private CaptchaLimitingManager() {
    }

    /**
     * Lazily created through the holder class below. The JVM initialises LimitingInstance on first
     * access, so the single instance is built once without explicit locking.
     */
    public static CaptchaLimitingManager getInstance() {
        return LimitingInstance.INSTANCE;
    }

    private static class LimitingInstance {
        private static CaptchaLimitingManager INSTANCE = new CaptchaLimitingManager();
    }

    /**
     * 设置公用参数
     * @param isDebug 打印日志
     * @param defaultServerUrl web默认显示的服务地址
     * @param gameConventionUrl 游戏公约
     * @param childRuleUrl 儿童上网告知书
     * @param privacyAgreementUrl 个人信息安全协议
     * @param userAgreementUrl 游戏用户协议
     * @param isLogo 是否显示Logo
     */
    public void setCommonParams(boolean isDebug, String defaultServerUrl,
                                String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl,
                                String userAgreementUrl, boolean isLogo) {
        // Static writes are seen by every later reader. ServiceJsBridge copies these values in its
        // constructor, so changing them afterwards does not affect a page that is already open.
        ConstantUtils.IS_DEBUG = isDebug;
        ConstantUtils.SERVER_URL = defaultServerUrl;
        ConstantUtils.gameConventionUrl = gameConventionUrl;
        ConstantUtils.childRuleUrl = childRuleUrl;
        ConstantUtils.privacyAgreementUrl = privacyAgreementUrl;
        ConstantUtils.userAgreementUrl = userAgreementUrl;
        ConstantUtils.isShowLogo = isLogo;
    }

    public void initParams(String token, long userId) {
        ConstantUtils.USER_TOKEN = token;
        ConstantUtils.USER_ID = userId;
    }

    /**
     * 限号信息
     * @param context 上下文
     * @param limitTips 限号文案
     * @param viewType 视图类型
     * @param isSdkInitRetry 是否重新初始化
     */
    public void showLimitingTipsView(Context context, String limitTips, int viewType, boolean isSdkInitRetry) {
        if (context == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context. The extra keys limitTips, viewType and isSdkInitRetry are how the
        // three arguments reach LimitingTipsActivity.
        Intent intent = new Intent(context, LimitingTipsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("limitTips", limitTips);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isSdkInitRetry", isSdkInitRetry);
        context.startActivity(intent);
    }

    /**
     * 验证码服务申请的appid
     */
    public String getCaptchaAppId() {
        return mCaptchaAppId;
    }

    public void setCaptchaAppId(String captchaAppId) {
        this.mCaptchaAppId = captchaAppId;
    }

    /**
     * 打开服务地址
     * @param context 上下文
     */
    public void toWebServer(Context context) {
        if (context == null) {
            return;
        }
        // When offline, the user only sees the localized network_check_retry toast and nothing is
        // opened.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, GetResUtils.getString(context, "network_check_retry"));
            return;
        }
        // Unlike the other two launchers, no FLAG_ACTIVITY_NEW_TASK is set, so the page opens in
        // the caller's task.
        Intent intent = new Intent(context, ServiceUrlActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载验证码弹窗
     * @param context 上下文
     */
    public void showCaptchaWeb(Context context) {
        if (context == null) {
            return;
        }
        // Launched with no extras.
        Intent intent = new Intent(context, CaptchaWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //响应Js通知原生操作的结果
    public interface JSAndrCallBack {
        // 1：验证成功；0：验证码加载完成
        public void result(int callBackCode, Map<String, String> map);
    }

    /**
     * Only one listener is held, and a later call replaces the previous one. Passing null makes
     * JsToAndroidUtil skip the callback.
     */
    public void setJSAndrCallBack(JSAndrCallBack callBack) {
        mJSAndrCallBack = callBack;
    }

    public JSAndrCallBack getJSAndrCallBack() {
        return mJSAndrCallBack;
    }

    //设置请求状态回调
    public void setCallHttpRequest(CallHttpRequest callHttpRequest) {
        // Single slot: a later call replaces the previous listener.
        mCallHttpRequest = callHttpRequest;
    }

    public CallHttpRequest getCallHttpRequest() {
        return mCallHttpRequest;
    }

    public interface CallHttpRequest {
        public void result(int requestStatus);
    }


}
