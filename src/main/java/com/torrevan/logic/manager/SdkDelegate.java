/*
 * Contract between the public SdkApiManager facade and the concrete SDK implementation, which
 * SdkDelegateLocator resolves by class name. It groups login, pay, account, real-name and
 * anti-addiction, reporting, exit and privacy operations. It also covers Activity and Application
 * lifecycle hooks. Most asynchronous results come back through IGameCallBack or the pay listener,
 * not through return values.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

/**
 * EdfSDKManager is the only implementation that SdkDelegateLocator loads.
 */
public interface SdkDelegate {

    /**
     * sdk初始化
     *
     * @param activity
     * @param isDebug
     * @param callBack
     */
    void doInit(Activity activity, boolean isDebug, IGameCallBack<String> callBack);

    /**
     * 执行登录
     * @param activity
     * @param callBack
     */
    void doLogin(Activity activity, IGameCallBack<LoginResult> callBack);

    /**
     * 执行支付过程
     * @param activity
     * @param payParamBean
     * @param listener
     */
    void doPay(Activity activity, PayParams.PreOrderParamBean payParamBean, PayManager.PayCallBackListener listener);

    /**
     * 退出账号
     * @param activity
     */
    void doLogout(Activity activity);

    /**
     * 退出账号监听
     * @param context
     * @param callBack
     */
    void userLogoutStateListener(Context context, IGameCallBack<String> callBack);

    /**
     * 展示用户中心
     * @param activity
     */
    void showUserCenter(Activity activity);

    /**
     * 绑定手机号
     * @param activity
     * @param callBack
     */
    void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> callBack);

    /**
     * The RealNameResult callback may fire immediately or after the user acts, depending on the
     * implementation.
     */
    void gotoRealNameWithComplete(Activity activity, IGameCallBack<RealNameResult> callBack);

    /**
     * In EdfSDKManager this starts a query and answers through a callback registered with
     * AntiAddictionManager.
     */
    void checkUserRealNameStatus(Activity activity, IGameCallBack<RealNameResult> callBack);

    /**
     * Answers with a Boolean switch through the callback, not a return value.
     */
    void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack);

    /**
     * In EdfSDKManager this only registers a listener, which fires when real-name info later
     * changes.
     */
    void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack);

    /**
     * SdkApiManager has no method that forwards to this one.
     */
    void doSwitchAccount(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Takes no Activity, so an implementation that needs one must keep it from a lifecycle hook
     * such as onCreate.
     */
    void submitExtraData(UserExtraData userExtraData);

    /**
     * 游戏客服中心
     * @param activity
     */
    void gotoCustomerService(Activity activity);

    /**
     * 退出游戏
     * @param activity
     */
    void doExitGame(Activity activity, boolean isReport);

    /**
     * 获取渠道id
     * @param context
     */
    String getChannelSortId(Context context);

    /**
     * The callback reports whether the privacy terms are accepted. A refusal may never reach it.
     */
    void showPrivacyDialog(Activity activity, IGameCallBack<String> callback);

    /**
     * context初始化方法
     * @param app
     */
    void appAttachBaseContext(Application app);

    /**
     * App 初始化
     * @param app
     */
    void appOnCreate(Application app);

}
