/*
 * Public entry point that game code calls for init, login, pay, logout, real-name checks, role
 * reporting, exit and Activity lifecycle forwarding. It is a lazily created singleton whose every
 * method delegates to the SdkDelegate returned by SdkDelegateLocator, and it adds no state of its
 * own. Only doLogin and doPay are posted to the Activity's UI thread. The rest run on the caller's
 * thread, so callbacks for those arrive however the delegate chooses. The host Activity is
 * expected to forward its lifecycle calls here so that the delegate can keep its Activity
 * reference and statistics up to date.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.locator.SdkDelegateLocator;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

public class SdkApiManager {

    private SdkApiManager() {

    }

    //1. DCL+Volatile
    private volatile static SdkApiManager INSTANCE;

    public static SdkApiManager getInstance() {
        // The unsynchronized check skips locking once the instance exists. The volatile field
        // makes a fully built instance visible to threads that take that fast path.
        if(INSTANCE == null) {
            //同步防止多线程创建多个
            synchronized (SdkApiManager.class) {
                //判断实例为空，防止第一个线程创建完成第二个线程又创建
                if(INSTANCE == null) {
                    INSTANCE = new SdkApiManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 初始化sdk相关操作
     * @param activity
     * @param callBack
     */
    public void initSdk(Activity activity, boolean isDebug, IGameCallBack<String> callBack) {
        Log.d("SdkApiManager--", "initSdk");
        // The debug flag and callback pass through unchanged. With EdfSDKManager, the callback is
        // handed on to SdkInitManager.init.
        SdkDelegateLocator.getDelegate().doInit(activity, isDebug, callBack);
    }

    /**
     * 执行登录相关操作
     * @param activity
     * @param callBack
     */
    public void doLogin(final Activity activity, final IGameCallBack<LoginResult> callBack) {

        // runOnUiThread runs the block at once when called on the main thread and otherwise queues
        // it, so doLogin can return before login has even started.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkDelegateLocator.getDelegate().doLogin(activity, callBack);
            }
        });

    }

    /**
     * 执行支付操作
     * @param activity
     * @param payParamBean
     * @param listener
     */
    public void doPay(final Activity activity, final PayParams.PreOrderParamBean payParamBean, final PayManager.PayCallBackListener listener) {

        // Posted to the UI thread like doLogin. With EdfSDKManager a null activity makes the pay
        // call return silently, and the listener is never invoked.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkDelegateLocator.getDelegate().doPay(activity, payParamBean, listener);
            }
        });

    }

    /**
     * 展示用户中心
     * @param activity
     */
    public void showGameUserCenter(Activity activity) {
        // Runs on the calling thread, unlike doLogin and doPay, as do all the remaining forwarding
        // methods.
        SdkDelegateLocator.getDelegate().showUserCenter(activity);
    }

    /**
     * 退出账号
     * @param activity
     */
    public void doLogout(Activity activity) {
        SdkDelegateLocator.getDelegate().doLogout(activity);
    }

    /**
     * 退出账号监听
     * @param context
     * @param callBack
     */
    public void setUserLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        // Registers the callback that the delegate uses to announce logout, rather than performing
        // a logout.
        SdkDelegateLocator.getDelegate().userLogoutStateListener(context, callBack);
    }

    /**
     * 执行绑定手机号操作
     * @param activity
     * @param callBack
     */
    public void bindPhone(Activity activity, IGameCallBack<BindPhoneResult> callBack) {
        SdkDelegateLocator.getDelegate().bindPhoneResult(activity, callBack);
    }

    /**
     * 执行实名操作
     * @param activity
     * @param callBack
     */
    public void gotoRealName(Activity activity, IGameCallBack<RealNameResult> callBack) {
        // With EdfSDKManager this answers at once when real-name status is already cached, and
        // otherwise shows a notice and answers later through a registered callback.
        SdkDelegateLocator.getDelegate().gotoRealNameWithComplete(activity, callBack);
    }

    /**
     * 查询实名信息
     * @param activity
     * @param callBack
     */
    public void queryRealNameInfo(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkDelegateLocator.getDelegate().checkUserRealNameStatus(activity, callBack);
    }

    /**
     * 查询是否开启实名
     * @param activity
     * @param callBack
     */
    public void queryRealNameSwitch(Activity activity, IGameCallBack<Boolean> callBack) {
        // Maps to fetchIsAddiction, which in EdfSDKManager replies synchronously with a stored
        // Boolean flag.
        SdkDelegateLocator.getDelegate().fetchIsAddiction(activity, callBack);
    }

    /**
     * 实名信息修改
     * @param activity
     * @param callBack
     */
    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkDelegateLocator.getDelegate().realNameInfoChange(activity, callBack);
    }

    /**
     * 上报游戏角色数据
     * @param userExtraData UserExtraData参数实体，参考 UserExtraData。
     */
    public void submitExtraData(UserExtraData userExtraData) {
        // Carries no Activity. EdfSDKManager uses the one recorded by onCreate, so role data is
        // reported only after onCreate has been forwarded.
        SdkDelegateLocator.getDelegate().submitExtraData(userExtraData);
    }

    /**
     * 游戏客服中心
     * @param activity
     */
    public void showCustomerService(Activity activity) {
        SdkDelegateLocator.getDelegate().gotoCustomerService(activity);
    }

    /**
     * 退出游戏
     * @param activity
     */
    public void doExitGame(Activity activity, boolean isReport) {
        // isReport controls whether session and anti-addiction state are cleared. In
        // EdfSDKManager, passing false does nothing.
        SdkDelegateLocator.getDelegate().doExitGame(activity, isReport);
    }

    /**
     * 获取渠道id
     * @param context
     */
    public String getChannelSortId(Context context) {
        // EdfSDKManager returns an empty string for a null context.
        return SdkDelegateLocator.getDelegate().getChannelSortId(context);
    }

    /**
     * 隐私政策
     * @param activity
     */
    public void showPrivacyDialog(Activity activity, IGameCallBack<String> callback) {
        Log.d("SdkApiManager--", "showPrivacyDialog");
        // EdfSDKManager initialises the point SDK here before it decides whether to show the
        // dialog.
        SdkDelegateLocator.getDelegate().showPrivacyDialog(activity, callback);
    }

    /**
     * Activity的各个方法回调
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        // EdfSDKManager keeps this Activity for later role-data reporting. The host should call
        // this from its own onCreate before submitExtraData is used.
        SdkDelegateLocator.getDelegate().onCreate(activity);
    }

    public void onStart(Activity activity) {
        SdkDelegateLocator.getDelegate().onStart(activity);
    }

    public void onResume(Activity activity) {
        // With EdfSDKManager, resume and pause feed StatisticsTools, so both should be forwarded
        // in pairs.
        SdkDelegateLocator.getDelegate().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkDelegateLocator.getDelegate().onPause(activity);
    }

    public void onStop(Activity activity) {
        SdkDelegateLocator.getDelegate().onStop(activity);
    }

    public void onRestart(Activity activity) {
        SdkDelegateLocator.getDelegate().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        SdkDelegateLocator.getDelegate().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkDelegateLocator.getDelegate().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // EdfSDKManager passes every result to QqLogin regardless of requestCode, so QQ login
        // needs this forwarding.
        SdkDelegateLocator.getDelegate().onActivityResult(activity, requestCode, resultCode, data);
    }
}
