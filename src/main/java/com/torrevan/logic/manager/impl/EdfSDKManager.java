/*
 * Concrete SdkDelegate that the locator loads reflectively through its static getInstance. It
 * routes login and logout to LoginManager, payment to PayManager and web pages to WebPageLauncher.
 * Real-name work goes to AntiAddictionManager, whose InitBean results toRealNameResult turns into
 * RealNameResult. Shared state is the Activity saved in onCreate, used later for role reporting,
 * together with static values in SdkConfig and Constant: authToken gates real-name calls, and
 * USERID tags role data. The privacy flow reads a stored agreement flag, fetches privacy text and
 * URLs when the flag is unset, shows PrivacyDialog, and sets SdkConfig.isBindingMode from the
 * outcome.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.login.thirdparty.QqLogin;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkDelegate;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EdfSDKManager implements SdkDelegate {

    /**
     * Null until onCreate is forwarded. submitExtraData skips role-data reporting while it is
     * null.
     */
    private Activity mActivity;

    private EdfSDKManager() {
    }

    private volatile static EdfSDKManager mInstance;

    /**
     * SdkDelegateLocator looks up this method by name, so renaming it or the class breaks delegate
     * resolution.
     */
    public static EdfSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (EdfSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new EdfSDKManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void appAttachBaseContext(Application app) {

    }

    @Override
    public void appOnCreate(Application app) {

    }

    /**
     * 初始化
     * @param activity
     * @param isDebug
     * @param callBack
     */
    @Override
    public void doInit(Activity activity, boolean isDebug, IGameCallBack<String> callBack) {
        // initOtherSdk has an empty body, so init work is done by SdkInitManager.init, which also
        // receives the callback.
        initOtherSdk();
        SdkInitManager.init(activity, isDebug, callBack);
    }

    /**
     * 登录
     * @param activity
     * @param callBack
     */
    @Override
    public void doLogin(Activity activity, IGameCallBack<LoginResult> callBack) {
        if (activity == null) {
            // Failures are reported through the callback, so callers must pass a non-null callback
            // even when the activity is null.
            callBack.onFailure(ErrorCallBackCode.FAILURE, "activity is null");
            return;
        }
        LoginManager.getInstance().login(activity, callBack);
    }

    /**
     * 执行支付过程
     * @param activity
     * @param payParamBean
     * @param listener
     */
    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean payParamBean, PayManager.PayCallBackListener listener) {
        if (activity == null) {
            // Returns without calling the listener, so a null activity leaves the caller with no
            // pay result.
            return;
        }
        PayManager.getInstance().doPay(activity, payParamBean, listener);
    }

    /**
     * 退出账户登录
     * @param activity
     */
    @Override
    public void doLogout(Activity activity) {
        // Logout passes a state argument to logoutWithState, while doSwitchAccount calls
        // LoginManager.logout without one.
        LoginManager.getInstance().logoutWithState(activity, 2);
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        LoginManager.getInstance().logout(activity);
    }

    /**
     * 退出账户状态监听
     * @param context
     * @param callBack
     */
    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        LoginManager.getInstance().setLogoutCallback(context, callBack);
    }

    @Override
    public void onCreate(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        StatisticsTools.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        StatisticsTools.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to QqLogin, and QqLogin alone decides which request codes it handles.
        QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showUserCenter(Activity activity) {
        if (activity == null) {
            return;
        }
        WebPageLauncher.getInstance().openUserCenter(activity);
    }

    @Override
    public void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> callBack) {
        if (activity == null) {
            callBack.onFailure(ErrorCallBackCode.FAILURE, "activity is null");
            return;
        }
        LoginManager.getInstance().bindPhone(activity, callBack);
    }

    @Override
    public void gotoRealNameWithComplete(Activity activity, IGameCallBack<RealNameResult> callBack) {
        // checkUserLoginState has already sent the failure to the callback when it returns false,
        // so nothing more is needed here.
        if (checkUserLoginState(activity, callBack)) {
            //判断是否已经实名过: the real-name query keeps this copy up to date
            InitBean realNameInfo = AntiAddictionManager.getInstance().getRealNameInfo();
            // Only a non-empty status counts as cached. A bean with just a realNameId still goes
            // through the notice view.
            if (realNameInfo != null && !TextUtils.isEmpty(realNameInfo.getRealNameStatus())) {
                callBack.onSuccess(toRealNameResult(realNameInfo));
            } else {
                //决定是否实名
                AntiAddictionManager.getInstance().showNoticeView(activity);
                //设置实名回调
                setRealNameCallBack(callBack);
            }
        }
    }

    @Override
    public void checkUserRealNameStatus(Activity activity, IGameCallBack<RealNameResult> callBack) {
        if (activity == null) {
            callBack.onFailure(ErrorCallBackCode.FAILURE, "activity is null");
            return;
        }
        // Unlike gotoRealNameWithComplete, this always starts a fresh query instead of using the
        // cached info.
        if (checkUserLoginState(activity, callBack)) {
            AntiAddictionManager.getInstance().queryRealNameInfo(activity);
            //设置实名回调
            setRealNameCallBack(callBack);
        }

    }

    /**
     * 设置回调监听
     *
     * @param callBack
     */
    public void setRealNameCallBack(final IGameCallBack<RealNameResult> callBack) {
        // On success the registered callback is cleared, so later query results do not reach this
        // caller again. A null result leaves it registered, so a later result can still reach the
        // same callBack.
        AntiAddictionManager.getInstance().setRealNameQueryCallBack(new AntiAddictionManager.RealNameQueryResultCallBack() {
            @Override
            public void result(InitBean bean) {
                //null表示获取不到实名信息
                if (bean == null) {
                    callBack.onFailure(ErrorCallBackCode.FAILURE, "No real name info");
                } else {
                    callBack.onSuccess(toRealNameResult(bean));
                    AntiAddictionManager.getInstance().setRealNameQueryCallBackNull();
                }
            }
        });
    }

    /**
     * 返回实名信息
     *
     * @param bean bean对象
     * @return 实名信息
     */
    private RealNameResult toRealNameResult(InitBean bean) {
        RealNameResult realNameResult = new RealNameResult();
        String realNameStatus = bean.getRealNameStatus();
        // With no status, the presence of an id decides. For example, status "" with id "abc"
        // gives 1. Otherwise only NPPA_SUC or THIRD_SUC give 1, and any other status gives 0.
        if (TextUtils.isEmpty(realNameStatus)) {
            //没值的话先判断 realNameId 是否为空
            if (!TextUtils.isEmpty(bean.getRealNameId())) {
                realNameResult.setRealNameStatus(1);
            } else {
                realNameResult.setRealNameStatus(0);
            }
        } else {
            if ("NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus)) {
                // 已实名
                realNameResult.setRealNameStatus(1);
            } else {
                // 未实名
                realNameResult.setRealNameStatus(0);
            }
        }

        // 获取用户年龄
        String birthday = bean.getBirthday();
        // The birthday is read as epoch milliseconds. Formatting to yyyy-MM-dd and parsing back
        // drops the time of day before the age is computed. A non-numeric value is caught, and the
        // age is simply left unset.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                long dateLong = Long.parseLong(birthday);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(dateLong);
                String time = format.format(date);
                Date datetime = format.parse(time);
                int ageByBirth = CommonUtils.getAgeByBirth(datetime);
                realNameResult.setAge(ageByBirth);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The id is copied even when the status was set to 0.
        realNameResult.setRealNameId(bean.getRealNameId());
        return realNameResult;
    }

    /**
     * 校验用户登录状态
     *
     * @param activity
     * @param callBack
     * @return 是否已登录
     */
    private boolean checkUserLoginState(Activity activity, IGameCallBack<RealNameResult> callBack) {

        //判断是否需要登录校验
        if (!Constant.NEEDLOGINAUTH) {
            // When login auth is off, the failure is reported without a toast. A missing token
            // below shows a toast and also reports the failure.
            callBack.onFailure(ErrorCallBackCode.FAILURE, activity.getString(GetResUtils.getStringId(activity, "login_real_name_unopened")));
            return false;
        }
        // 用户登录状态不对，需要重新登录后方能进行相关操作
        if (TextUtils.isEmpty(SdkConfig.authToken)) {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            callBack.onFailure(ErrorCallBackCode.FAILURE, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            return false;
        }
        return true;
    }

    @Override
    public void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack) {
        // Replies synchronously, without touching the activity, so a null activity still gets an
        // answer.
        callBack.onSuccess(Constant.GAMETIMELIMIT);
    }

    @Override
    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack) {
        if (activity == null) {
            callBack.onFailure(ErrorCallBackCode.FAILURE, "activity is null");
            return;
        }

        // Nothing is requested here. The callback fires only when AntiAddictionManager later
        // reports a change, and a null bean is reported as a failure.
        AntiAddictionManager.getInstance().setRealNameInfoChangeCallBack(new AntiAddictionManager.RealNameInfoChangeCallBack() {
            @Override
            public void result(InitBean bean) {
                if (bean == null) {
                    callBack.onFailure(ErrorCallBackCode.FAILURE, "real name no change");
                    return;
                }
                callBack.onSuccess(toRealNameResult(bean));
            }
        });
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

        // A non-empty Constant.USERID overwrites the caller's user id. Role data is reported only
        // when both USERID and mActivity are set, but the statistics events below run either way.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            userExtraData.setUserId(Constant.USERID);
            if (mActivity != null) {
                CommonUtils.doPointActionRoleData(mActivity, userExtraData);
            }
        }

        String action = userExtraData.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Each action string is compared separately. An action matches at most one of them, and
        // unknown actions are ignored.
        if (action.equals("EV-CreateRole")) {
            StatisticsTools.onGameCreateRole(userExtraData.getRoleName());
        }
        if (action.equals("EV-RoleLevelUp")) {
            // The role level arrives as a string and is converted by AndroidSystemUtils before it
            // is reported as an upgrade.
            StatisticsTools.onGameUpgradeRole(AndroidSystemUtils.getIntFromString(userExtraData.getRoleLevel()));
        }
        if (action.equals("EV-onPassKeyGameCard")) {
            StatisticsTools.onPassKeyGameCard();
        }
        if (action.equals("EV-VipLevelUp")) {
            StatisticsTools.onVipLevelUp(getVipLevelFromExt(userExtraData.getExt()));
        }
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        if (activity != null) {
            WebPageLauncher.getInstance().openCustomerService(activity);
        }
    }

    /**
     * 退出游戏，清除session
     * @param activity
     */
    @Override
    public void doExitGame(Activity activity, boolean isReport) {
        if (activity == null) {
            return;
        }
        // With isReport false nothing is cleared, so the session survives.
        if(isReport) {
            AntiAddictionManager.getInstance().clear(activity);
            SdkConfig.clearSession();
            StatisticsTools.exit();
        }
    }

    /**
     * 渠道id
     * @param context
     */
    @Override
    public String getChannelSortId(Context context) {
        if (context == null) {
            // A null context yields an empty id rather than an exception.
            return "";
        }
        return AssetsUtils.getChannelSortId(context);
    }

    /**
     * A missing or malformed ext, or a missing vipLevel key, yields 0; for example,
     * {"vipLevel":5} gives 5.
     */
    private static int getVipLevelFromExt(String ext) {
        int vipLevel = 0;
        if (TextUtils.isEmpty(ext)) {
            return vipLevel;
        }
        try {
            JSONObject extObj = new JSONObject(ext);
            // optInt also turns a numeric string such as "7" into 7, and gives 0 for a value it
            // cannot convert.
            vipLevel = extObj.optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipLevel;
    }

    /**
     * 隐私政策
     * @param activity
     */
    @Override
    public void showPrivacyDialog(Activity activity, IGameCallBack<String> callback) {
        if (activity == null || callback == null) {
            LogUtils.e("activity为null，isAgreeCallBack为null");
            return;
        }
        // The point SDK is initialised before the agreement check, so it runs even when the user
        // has already agreed.
        SdkInitManager.initPointSdk(activity); //初始化埋点SDK
        showPrivacyDialogMethod(activity, callback);
    }

    private void showPrivacyDialogMethod(Activity activity, IGameCallBack<String> callback) {
        // This method only reads the flag and never writes it here, so agreeing in the dialog does
        // not by itself stop the dialog next time.
        boolean isAgree = SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE");
        if (!isAgree) {
            LoginRequests.getPrivacyText(activity, new IGameCallBack<GetPrivacyTextBean>() {
                @Override
                public void onSuccess(GetPrivacyTextBean getPrivacyTextBean) {
                    // The URLs are kept in SdkConfig before the dialog opens, since that is where
                    // the dialog's links are read from.
                    SdkConfig.privacyAgreementUrl = getPrivacyTextBean.getPrivacyAgreementUrl();
                    SdkConfig.userAgreementUrl = getPrivacyTextBean.getUserAgreementUrl();
                    SdkConfig.childRuleUrl = getPrivacyTextBean.getChildRuleUrl();
                    SdkConfig.isShowLogo = getPrivacyTextBean.isShowLogo();

                    RealNameTextBean realNameTextBean = new RealNameTextBean();
                    realNameTextBean.setAgreement(getPrivacyTextBean.getAgreement());
                    ParseTextUtils.parseRealNameText(activity,"0", realNameTextBean);
                    new PrivacyDialog(activity, -1L, new PrivacyDialog.PrivacyCallback() {
                        @Override
                        public void onPrivacyChoice(boolean isAgree) {
                            // Agreeing sets binding mode and reports success. Refusing opens
                            // ExitDialog, and the callback is never called.
                            if (isAgree) {
                                SdkConfig.isBindingMode = true;
                                callback.onSuccess("已同意隐私协议");
                            } else {
                                new ExitDialog(activity).show();
                            }
                        }
                    }).show();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // If fetching the privacy text fails, no dialog is shown. The caller gets the
                    // server message with binding mode off.
                    SdkConfig.isBindingMode = false;
                    callback.onFailure(ErrorCallBackCode.FAILURE, msg);
                }
            });
        } else {
            // Binding mode is true only after an in-dialog agreement, not after an earlier stored
            // one.
            SdkConfig.isBindingMode = false;
            //已经同意了
            callback.onSuccess("已同意隐私协议");
        }
    }

    /**
     * 初始化其他的sdk
     */
    private void initOtherSdk(){
    }
}
