/*
 * Wraps the game's login callback so that a successful login passes through more checks before the
 * game hears of it. onSuccess casts the data to LoginResult, and handleLoginResult runs a chain: a
 * binding-mode step, an optional phone-binding step that waits on LoginManager's bind callback,
 * then the anti-addiction check, whose state code decides whether the game gets success or a
 * failure plus a logout. The login and activation analytics events are sent once checkLoginAuth
 * returns, which can be before a bind screen or an anti-addiction result comes back. Failures from
 * upstream go straight through to the game's callback.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

/**
 * Implements the raw IGameCallBack, so onSuccess receives Object and must cast it.
 */
public class LoginCallbackWrapper implements IGameCallBack {

    private Activity activity;
    private IGameCallBack<LoginResult> callback;

    @Override
    public void onSuccess(Object data) {
        // A non-LoginResult value throws ClassCastException here; null passes the cast and is then
        // dropped by handleLoginResult.
        handleLoginResult((LoginResult) data);
    }

    public LoginCallbackWrapper(Activity activity, IGameCallBack<LoginResult> callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * 处理账号信息
     *
     * @param resultBean 登录结果
     */
    public void handleLoginResult(LoginResult resultBean) {
        // If any of these is null the method returns quietly, and the game's callback is never
        // called for this login.
        if (resultBean == null || activity == null || callback == null) {
            return;
        }
        //校验手机号绑定和防沉迷
        checkLoginAuth(resultBean, callback);
        // With real-name info, the event carries the age and whether a real-name id is non-empty;
        // without it, the age is -1 and the flag is false.
        if (SdkConfig.realNameInfo != null) {
            CommonUtils.doPointActionData(activity, new ActionData("EV-Login", String.valueOf(resultBean.userId), SdkConfig.realNameInfo.getAge(), !TextUtils.isEmpty(SdkConfig.realNameInfo.getRealNameId())));
        } else {
            CommonUtils.doPointActionData(activity, new ActionData("EV-Login", String.valueOf(resultBean.userId), -1, false));
        }
        // Sent on every handled login, whatever the checks later decide.
        CommonUtils.doPointActionData(activity, new ActionData("EV-Activation", 300));
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback == null) {
            return;
        }
        // The code and message reach the game unchanged.
        callback.onFailure(code, message);
    }

    private void checkLoginAuth(LoginResult resultBean, IGameCallBack<LoginResult> callBack) {
        //是否为绑定模式
        if (SdkConfig.isBindingMode) {
            LoginRequests.updateAgreePrivacy(activity, 1);
            SdkConfig.isBindingMode = false;
            checkPhoneBound(resultBean, callBack);
        } else {
            checkPhoneBound(resultBean, callBack);
        }
    }


    /**
     * 检查手机号绑定
     * @param resultBean 登录结果
     * @param callBack  回调
     */
    private void checkPhoneBound(LoginResult resultBean, IGameCallBack<LoginResult> callBack) {
        //如果activity为空，直接返回
        if (activity == null) {
            return;
        }

        // With isShowBindMobile off, the phone check is skipped entirely.
        if (!SdkConfig.isShowBindMobile) {
            startAntiAddiction(activity, resultBean, callBack);
            return;
        }

        String phoneNumber = resultBean.getMobile();
        // An empty or null mobile means the login pauses. The handler is registered before the
        // bind screen opens, and it replaces any bind callback set earlier. The login resumes only
        // when getBindCallback().onPhoneBound() is invoked.
        if (SdkConfig.isShowBindMobile && TextUtils.isEmpty(phoneNumber)) {
            LoginManager.getInstance().setBindCallback(new LoginManager.BindCallback() {
                @Override
                public void onPhoneBound() {
                    startAntiAddiction(activity, resultBean, callBack);
                    // Cleared after resuming so that a later bind does not replay this login.
                    LoginManager.getInstance().clearBindCallback();
                }
            });

            // 绑定手机号
            LoginManager.getInstance().launchBindPhone(activity);
        } else {
            startAntiAddiction(activity, resultBean, callBack);
        }
    }


    /**
     * 進入防沉迷
     * @param context   上下文对象.
     * @param userData  用戶信息.
     * @param callBack  回调.
     */
    private void startAntiAddiction(Context context, LoginResult userData, final IGameCallBack<LoginResult> callBack) {
        if (activity == null) {
            return;
        }

        // With NEEDLOGINAUTH off, the login succeeds at once with no anti-addiction check.
        if (!Constant.NEEDLOGINAUTH) {
            callBack.onSuccess(userData);
            return;
        }

        // The handler is installed before antiStart so that results reported from it land here; it
        // is also installed on the path where antiStart is skipped.
        AntiAddictionManager.getInstance().setAntiCallBack(new AntiAddictionManager.AntiCallBack() {
            @Override
            public void state(int code, String message) {
                // 200 passes the login through. Codes 201 to 206 log out through LoginManager,
                // which clears anti-addiction state and the session, disables auto-login and
                // notifies the logout callback with state 1, then fail with the same code. 207
                // clears the same state without notifying the logout callback. 208 logs out but
                // does not call the login callback. Any other code becomes a generic failure.
                switch (code) {
                    case 200:
                        callBack.onSuccess(userData);
                        break;
                    case 201:
                        logout(activity);
                        callBack.onFailure(201, message);
                        break;
                    case 202:
                        logout(activity);
                        callBack.onFailure(202, message);
                        break;
                    case 203:
                        logout(activity);
                        callBack.onFailure(203, message);
                        break;
                    case 204:
                        logout(activity);
                        callBack.onFailure(204, message);
                        break;
                    case 205:
                        logout(activity);
                        callBack.onFailure(205, message);
                        break;
                    case 206:
                        logout(activity);
                        callBack.onFailure(206, message);
                        break;
                    case 207:
                        AntiAddictionManager.getInstance().clear(activity);
                        SdkConfig.isAutoLoginEnabled = false;
                        SdkConfig.clearSession();
                        callBack.onFailure(207, message);
                        break;
                    case 208:
                        logout(activity);
                        break;
                    default:
                        callBack.onFailure(ErrorCallBackCode.FAILURE, message);
                        break;
                }
            }
        });
        // Without a token or real-name info, antiStart is skipped and the game's callback gets a
        // failure.
        if (!TextUtils.isEmpty(SdkConfig.authToken) && SdkConfig.realNameInfo != null) {
            AntiAddictionManager.getInstance().antiStart(
                    activity,   //上下文对象
                    SdkConfig.authToken, //用户Token
                    String.valueOf(userData.userId), //用户ID
                    new Gson().toJson(SdkConfig.realNameInfo), //实名认证数据
                    SdkConfig.serviceUrl,
                    SdkConfig.gameConventionUrl,
                    SdkConfig.childRuleUrl,
                    SdkConfig.privacyAgreementUrl,
                    SdkConfig.userAgreementUrl,
                    SdkConfig.userMobile,
                    SdkConfig.isShowLogo
            );
        } else {
            // The token check wins: if both the token and the real-name info are missing, the
            // token message is the one shown.
            callBack.onFailure(ErrorCallBackCode.FAILURE, GetResUtils.getString(activity, TextUtils.isEmpty(SdkConfig.authToken)
                    ? "antiaddiction_token_is_null" : "antiaddiction_realname_info_null"));
        }
    }

    /**
     * 显示实名认证信息选择弹窗，不显示时直接回调同意
     * @param timeStamp  时间戳
     * @param hasAuthInfo 是否需要显示弹窗
     * @param callback  选择方法
     */
    private void showRealNameDialog(long timeStamp, boolean hasAuthInfo, final PrivacyDialog.PrivacyCallback callback) {
        if (!hasAuthInfo) {
            callback.onPrivacyChoice(true);
            return;
        }

        if (!SdkConfig.isAgreeAgreement && activity != null) {
            PrivacyDialog privacyDialog = new PrivacyDialog(activity, timeStamp, callback);
            privacyDialog.show();
        } else {
            callback.onPrivacyChoice(true);
        }
    }


    /**
     * Delegates to the singleton, which logs out with state 1.
     */
    private void logout(Activity activity) {
        LoginManager.getInstance().logout(activity);
    }
}
