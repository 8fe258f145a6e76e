/*
 * Process-wide singleton that holds the current login session's activity and callbacks and starts
 * the SDK's login and bind screens. login checks SDK init and the network, then either shows an
 * auto-login dialog for a saved account or opens LoginContainerActivity with a login type. The
 * game's callback is wrapped in LoginCallbackWrapper, which other code fetches through
 * getLoginCallback. Bind screens are launched with a JSON extra, and a BindCallback set by the
 * wrapper lets the bind flow resume a paused login. Logout clears anti-addiction state and the
 * session, then reports a JSON message to the game's logout callback. Because state lives in one
 * instance, each login call replaces the previous activity and callbacks.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

import org.json.JSONObject;

public class LoginManager {

    private Activity activity;
    private IGameCallBack<LoginResult> loginCallback;
    private IGameCallBack<String> logoutCallback;
    private IGameCallBack<BindPhoneResult> bindPhoneCallback;
    private BindCallback bindCallback;
    private CloseListener closeListener;
    private IGameCallBack<String> secondaryCallback;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginManager instance;


    private LoginManager() {
    }

    // 获取唯一的单例实例
    public static LoginManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    //登陆功能接口
    public void login(final Activity activity, IGameCallBack<LoginResult> callback) {
        // These are stored before the init and network checks, so even an attempt that is rejected
        // replaces the earlier activity and callbacks.
        this.activity = activity;
        loginCallback = new LoginCallbackWrapper(this.activity, callback);
        secondaryCallback = (LoginCallbackWrapper) loginCallback;
        if (!SdkInitManager.initialized) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(activity, "", 2, true);
            ToastUtils.show(this.activity, this.activity.getString(GetResUtils.getStringId(this.activity, "sdk_init_fail_tips")));
            return;
        }

        if (!AndroidSystemUtils.isNetworkConnected(activity)) {
            ToastUtils.show(this.activity, this.activity.getString(GetResUtils.getStringId(this.activity, "network_check_retry")));
            return;
        }
        LoginViewManager.getInstance().exitLogin();
        if (SdkConfig.isAutoLoginEnabled) {

            // A missing saved account, or one with an empty token, falls back to the screen for
            // SdkInitManager.mainLoginMethod.
            AccountBean account = AccountHelper.initAccount(SdkInitManager.getContext());
            if (account == null) {
                launchLogin(SdkInitManager.mainLoginMethod);
                return;
            }
            if (TextUtils.isEmpty(account.mUserToken)) {
                launchLogin(SdkInitManager.mainLoginMethod);
                return;
            }

            LoginAutoLoginDialog autoLoginDialog = new LoginAutoLoginDialog(this.activity, account, new LoginAutoLoginDialog.AutoLoginErrorListener() {
                @Override
                public void onFailed(int code, String msg) {
                    // Only code -1 opens the login screen; other failure codes leave no screen
                    // open from here.
                    if (-1 == code) {
                        launchLogin(4);
                    }
                }
            });
            autoLoginDialog.show();
        } else {
            // With auto-login disabled, the screen opens directly with the same type used on an
            // auto-login failure.
            launchLogin(4);
        }
    }

    public void logout(Activity activity) {
        if (activity == null) {
            return;
        }
        logoutWithState(activity,1);
    }

    public void logoutWithState(Activity activity, int state) {
        if (activity == null) {
            return;
        }
        // The state is cleared before the game is notified. For example, state 1 gives
        // {"msg":"<logout text>","state":1}. Any exception in this block, including one thrown by
        // the game's onSuccess, is reported through onFailure instead.
        try {
            AntiAddictionManager.getInstance().clear(activity);
            SdkConfig.isAutoLoginEnabled = false;
            SdkConfig.clearSession();
            if (logoutCallback != null) {
                JSONObject object = new JSONObject();
                object.put("msg", GetResUtils.getString(activity, "login_logout_success"));
                object.put("state", state);
                logoutCallback.onSuccess(object.toString());
            }
        } catch (Exception e) {
            if (logoutCallback != null) {
                logoutCallback.onFailure(ErrorCallBackCode.FAILURE, GetResUtils.getString(activity, "login_logout_fail"));
            }
        }
    }

    /**
     * Replaces any earlier logout callback; null turns the notifications off.
     */
    public void setLogoutCallback(final Context context, IGameCallBack<String> callback) {
        logoutCallback = callback;
    }

    /**
     * 绑定手机号
     *
     */
    public void bindPhone(final Activity activity, IGameCallBack<BindPhoneResult> callback) {
        if (activity == null) {
            return;
        }
        // Stored before the checks, so a rejected request still replaces the earlier callback. The
        // callback must be non-null, because both failure paths call it.
        this.bindPhoneCallback = callback;
        if (!SdkConfig.isShowBindMobile) {
            callback.onFailure(ErrorCallBackCode.FAILURE, "绑定手机号功能未开启");
            return;
        }

        if (TextUtils.isEmpty(SdkConfig.authToken)) {
            callback.onFailure(ErrorCallBackCode.FAILURE, "用户Token为空");
            return;
        }
            launchBindPhone(activity);
    }

    /**
     * Public so that LoginCallbackWrapper can open the bind screen without the token checks in
     * bindPhone. The screen gets loginType 1 and the extra {"type":14}. Exceptions are printed and
     * swallowed, so the caller gets no signal.
     */
    public void launchBindPhone(Context context) {
        try {
            JSONObject bindObj = new JSONObject();
            bindObj.put("type", 14);
            Intent intent = new Intent(context, LoginContainerActivity.class);
            intent.putExtra("loginType", 1);
            intent.putExtra("bindPhone", bindObj.toString());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入登录页面
     */
    private void launchLogin(int loginType) {
        // Before any login call, activity is null and nothing opens.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginContainerActivity.class);
        intent.putExtra("loginType", loginType);
        activity.startActivity(intent);
    }


    public IGameCallBack<LoginResult> getLoginCallback() {
        return loginCallback;
    }

    public IGameCallBack<BindPhoneResult> getBindPhoneCallback() {
        return bindPhoneCallback;
    }

    public void setBindCallback(BindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public BindCallback getBindCallback() {
        return bindCallback;
    }

    /**
     * After this, getBindCallback returns null until a new one is set.
     */
    public void clearBindCallback() {
        this.bindCallback = null;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public IGameCallBack<String> getSecondaryCallback() {
        return secondaryCallback;
    }

    public interface CloseListener {
        void onClose();
    }

    public interface BindCallback {
        void onPhoneBound();
    }
}
