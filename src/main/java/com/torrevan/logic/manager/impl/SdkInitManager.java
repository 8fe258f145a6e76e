/*
 * Runs the SDK's startup handshake. init stores the launching activity, the app context, the debug
 * flag and the game callback in static fields. doInit then posts device identifiers to the
 * server's init endpoint. A good response is split into UI, login-method, real-name and
 * third-party sections, which are copied into SdkConfig and related managers. The real-name step
 * starts anti-addiction, whose ready state leads to the agreement check that sets initialized and
 * reports success. Most failures clear initialized and report FAILURE through the same callback,
 * and retryInit and updateCurrentActivity do nothing until init has run.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.api.ApiClient;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.request.SDKInitBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.login.thirdparty.DeviceIds;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.torrevan.plugin.point.utils.GUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.PointDataProxy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化 SDK配置
 */
public class SdkInitManager {

    /**
     * SharedPreferences file that holds both the gray-version flag read in doInit and the device
     * id saved from the init response.
     */
    private final static String DEVICE_IDS_PREF_NAME = "edfdeviceids";
    private final static String GRAY_VERSION_KEY = "grayversion";
    private final static String DEVICE_ID_KEY = "deviceId";

    /**
     * Set by applyMainLoginMethod: 9 for ONE_KEY or an empty value, 1 for MOBILE, 2 for CUSTOMER,
     * 3 for EMAIL; any other string leaves the previous value.
     */
    public static int mainLoginMethod;
    /**
     * Kept with debugEnabled so retryInit can repeat the request with the same inputs.
     */
    private static IGameCallBack<String> initCallBack;
    private static Context appContext;
    private static boolean debugEnabled;
    /**
     * currentActivity is used for requests, dialogs and tips views; originActivity stays the
     * activity given to init so updateCurrentActivity can fall back to it.
     */
    private static Activity currentActivity;
    private static Activity originActivity;
    /**
     * Becomes true only after the agreement step succeeds; the failure paths reset it to false.
     */
    public static boolean initialized;
    /**
     * Replaced only when the server sends a non-empty list, after filtering by
     * LoginUtils.filterLoginTypes.
     */
    public static String[] loginMethods;

    private SdkInitManager() {
    }

    public static void init(Activity activity, boolean isDebug, IGameCallBack<String> cb) {
        // All fields are set before doInit, because doInit returns early when the activity or
        // context is null; the application context is kept rather than the activity.
        appContext = activity.getApplicationContext();
        currentActivity = activity;
        originActivity = activity;
        debugEnabled = isDebug;
        initCallBack = cb;
        doInit(isDebug, cb);
    }

    public static Context getContext() {
        return appContext;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * Only the two login activities can become current. Any other activity restores the origin
     * activity when the current one has a different class. Does nothing until init has run.
     */
    public static void updateCurrentActivity(Activity newActivity) {
        if (currentActivity == null || originActivity == null) {
            return;
        }

        if (newActivity instanceof LoginAuthActivity
            || newActivity instanceof LoginContainerActivity) {
            currentActivity = newActivity;
        } else if (!currentActivity.getClass().getName().equals(originActivity.getClass().getName())) {
            currentActivity = originActivity;
        }
    }

    /**
     * Does nothing until init has stored a callback. Reuses the stored debug flag and callback.
     */
    public static void retryInit() {
        if (initCallBack == null) return;
        doInit(debugEnabled, initCallBack);
    }

    private static void doInit(boolean isDebug, final IGameCallBack<String> cb) {
        if (currentActivity == null || originActivity == null || appContext == null) {
            LogUtils.e("初始化的activity为null");
            return;
        }
        // Debug state and package name are set before any request is built.
        DebugHelper.getInstance().setDebugValues(isDebug);
        SdkConfig.packageName = appContext.getPackageName();
        DeviceUtils.init(currentActivity);

        // Gray-version flag comes from local storage, not from the server response.
        ConstantUtils.isGrayVersion = SharedPreferencesUtils.getBooleanValueFormXML(appContext, DEVICE_IDS_PREF_NAME, GRAY_VERSION_KEY);
        // The limiting view reports a type; only type 3 re-runs initialization through retryInit,
        // and other types are ignored here.
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int type) {
                if (3 == type) retryInit();
            }
        });

        // Offline: the tips view is shown and doInit returns without calling the callback or
        // changing initialized.
        if (!AndroidSystemUtils.isNetworkConnected(currentActivity)) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "", 2, true);
            return;
        }

        // The body is the JSON of buildInitBean; the response goes to handleInitFailure or
        // handleInitSuccess below.
        ApiClient.getInstance().postWithLoading(currentActivity, "/login/user/init?", new Gson().toJson(buildInitBean()), true, new GsonCallback<ResultBean<SdkInitReposeBean>>() {
            @Override
            public void onFailure(ResultBean<SdkInitReposeBean> error) {
                handleInitFailure(error);
            }

            @Override
            public void onFinish(ResultBean<SdkInitReposeBean> response) {
                handleInitSuccess(response);
            }

            public void handleInitSuccess(ResultBean<SdkInitReposeBean> bean){
                // Statistics start before the response is checked, so they run even when the
                // config turns out incomplete.
                initStatistics();  // 埋点
                try {
                    // Records action code 200 on receipt of the response; code 100 is recorded
                    // later, only once the agreement step passes.
                    CommonUtils.doPointActionData(appContext, new ActionData("EV-Activation", 200));
                    SdkInitReposeBean initInfo = bean.getData();
                    String deviceId = initInfo.getDeviceId();
                    SdkInitReposeBean.UiConfigBean uiConfigBean = initInfo.getUiConfig();
                    SdkInitReposeBean.LoginMethodConfigBean loginMethodConfig = initInfo.getLoginMethodConfig();
                    SdkInitReposeBean.RealNameConfigBean realNameConfig = initInfo.getRealNameConfig();
                    SdkInitReposeBean.ThirdPartySdkConfigBean thirdPartySdkInfo = initInfo.getThirdPartySdkConfig();
                    SdkInitReposeBean.ServerEnvironmentConfigBean serverEnvironmentConfig = initInfo.getServerEnvironmentConfigBean();

                    // These four sections are required; serverEnvironmentConfig is optional and
                    // only checked for null below.
                    if (uiConfigBean == null || loginMethodConfig == null || realNameConfig == null || thirdPartySdkInfo == null) {
                        initialized = false;
                        cb.onFailure(ErrorCallBackCode.FAILURE, "SDK INIT FAILURE");
                        return;
                    }

                    // An empty device id leaves any previously stored id in place.
                    if (!TextUtils.isEmpty(deviceId)) {
                        SharedPreferencesUtils.saveValueToXML(appContext, DEVICE_IDS_PREF_NAME, DEVICE_ID_KEY, deviceId);
                        StatisticsTools.setTouTiaoInit(appContext, deviceId); // 头条设置
                    }

                    // Config is applied before checkRealName so SdkConfig is populated before the
                    // real-name and agreement steps run.
                    applyUiConfig(uiConfigBean);
                    applyLoginMethodConfig(loginMethodConfig);
                    CaptchaLimitingManager.getInstance().setCaptchaAppId(thirdPartySdkInfo.getCaptchaAppId());

                    if (serverEnvironmentConfig != null) {
                        ConstantUtils.isDebugPanel = serverEnvironmentConfig.isOpenDebugPanel();
                    }
                    checkRealName(realNameConfig, uiConfigBean, cb);
                    // Dialogs are closed once checkRealName returns, which may be before the
                    // anti-addiction callback fires.
                    DialogManager.getInstance().finishAllDialog();
                } catch (Exception e) {
                    initialized = false;
                    Log.e("EDF", "init data Exception=" + e);
                    cb.onFailure(ErrorCallBackCode.FAILURE, "SDK INIT FAILURE");
                    CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "", 2, true);
                    e.printStackTrace();
                }
            }

            public void handleInitFailure(ResultBean<SdkInitReposeBean> error){
                // A null error only clears the flag: no tips view and no callback.
                initialized = false;
                if (error == null){
                    return;
                }
                CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "", 2, true);
                cb.onFailure(ErrorCallBackCode.FAILURE, "SDK INIT FAILURE");
            }
        });
    }

    private static void initStatistics() {
        try {
            // Probes for AsyncTask; if the class is missing, the thrown exception skips statistics
            // setup and is only printed, so initialization continues.
            Class.forName("android.os.AsyncTask");
            StatisticsTools.init(currentActivity.getApplication());
            StatisticsTools.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Run once per start, before the privacy dialog's first points (EdfSDKManager.showPrivacyDialog). */
    static void initPointSdk(Context context) {
        // Channel parameters are passed to Point before Point.init.
        HashMap<String, String> channelInfo = new HashMap<>();
        channelInfo.put("type_sdk", "GP");

        Point.setParams(channelInfo);
        // The proxy is queried by the point SDK for device and user data whenever it needs them.
        Point.init(context, "1.5.0", "2022-09-21_09-25", new PointDataProxy() {
            @Override
            public String getWebViewUA(Context context) {
                return GUtils.getWebViewUA(context);
            }

            @Override
            public String getNetworkTypeName(Context context) {
                return GUtils.getNetworkTypeName(context);
            }

            @Override
            public String getPhoneMod(Context context) {
                return GUtils.getPhoneMod(context);
            }

            @Override
            public int getUserId(Context context) {
                // Falls back to 0 when there is no stored account or reading it throws.
                int userId = 0;
                try {
                    AccountBean accountBean = AccountHelper.initAccount(context);
                    if (accountBean != null) {
                        userId = (int) accountBean.mUserId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return userId;
            }

            @Override
            public String getUserAccount(Context context) {
                // Falls back to an empty string in the same cases as getUserId.
                String userAccount = "";
                try {
                    AccountBean accountBean = AccountHelper.initAccount(context);
                    if (accountBean != null) {
                        userAccount = accountBean.mUserName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return userAccount;
            }

            @Override
            public String getFirstUUID(Context context) {
                // No first UUID is supplied.
                return null;
            }

            @Override
            public String getCurrentImei(Context context) {
                return AndroidSystemUtils.getCurrentImei(context);
            }

            @Override
            public String getIMSI(Context context) {
                return AndroidSystemUtils.getCurrentImsi(context);
            }
        });
    }

    private static SDKInitBean buildInitBean() {
        // Filled from DeviceIds under the keys oaId and aaId; a missing entry becomes a null
        // value, and nothing is added when getIds returns null.
        Map<String, String> oaidMap = new HashMap<>();
        SDKInitBean initBean = null;
        try {
            HashMap<String, String> ids = DeviceIds.getInstance().getIds();
            if (ids != null) {
                String oaId = ids.get("MSA_OAID");
                String aaId = ids.get("MSA_AAID");
                oaidMap.put("oaId", oaId);
                oaidMap.put("aaId", aaId);
            }

            // Returns null if collecting device info or building the bean throws.
            Map<String, String> deviceInfo = DeviceUtils.getDeviceMsg(currentActivity, oaidMap);
            initBean = new SDKInitBean(deviceInfo.get("imsi"), deviceInfo.get("oaid"),
                deviceInfo.get("uuid"), deviceInfo.get("imei"), deviceInfo.get("androidId"),
                deviceInfo.get("aaid"), deviceInfo.get("idfa"), deviceInfo.get("idfv"),
                deviceInfo.get("userAgent"));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return initBean;
    }

    private static void applyUiConfig(SdkInitReposeBean.UiConfigBean config) {
        // Copies each UI setting into SdkConfig, overwriting earlier values even when the server
        // sends empty URLs.
        if (config == null) return;
        SdkConfig.isShowLogo = config.isShowLogo();
        SdkConfig.isShowBindMobile = config.isShowBindMobile();
        SdkConfig.isClickAgreement = config.isClickAgreement();
        SdkConfig.isForceAgreementAlert = config.isForceAgreementAlert();
        SdkConfig.isShowAgreement = config.isShowAgreement();
        SdkConfig.userAgreementUrl = config.getUserAgreementUrl();
        SdkConfig.privacyAgreementUrl = config.getPrivacyAgreementUrl();
        SdkConfig.userCenterUrl = config.getUserCenterUrl();
        SdkConfig.gameConventionUrl = config.getGameConventionUrl();
        SdkConfig.childRuleUrl = config.getChildRuleUrl();
        SdkConfig.serviceUrl = config.getServiceUrl();
        SdkConfig.retrievePasswordUrl = config.getRetrievePasswordUrl();
        // The same URLs and logo flag are forwarded to the captcha manager together with the
        // current debug state.
        CaptchaLimitingManager.getInstance().setCommonParams(DebugHelper.getInstance().isDebugOn(), config.getServiceUrl()
            , config.getGameConventionUrl(), config.getChildRuleUrl(), config.getPrivacyAgreementUrl(), config.getUserAgreementUrl(), config.isShowLogo());
    }

    private static void applyLoginMethodConfig(SdkInitReposeBean.LoginMethodConfigBean config) {
        // Unlike the UI config, each third-party value overwrites SdkConfig only when non-empty,
        // so earlier values survive blank fields.
        if (config == null) return;
        applyMainLoginMethod(config.getMainLoginMethod());
        String methods = config.getLoginMethods();
        if (!TextUtils.isEmpty(methods)) {
            loginMethods = LoginUtils.filterLoginTypes(currentActivity, methods);
        }
        SdkInitReposeBean.LoginMethodConfigBean.WechatConfigBean wechat = config.getWechatConfig();
        if (wechat != null) {
            String appId = wechat.getAppId();
            String secret = wechat.getAppSecret();
            if (!TextUtils.isEmpty(appId)) SdkConfig.wechatAppId = appId;
            if (!TextUtils.isEmpty(secret)) SdkConfig.wechatAppSecret = secret;
        }
        SdkInitReposeBean.LoginMethodConfigBean.QqConfigBean qq = config.getQqConfig();
        if (qq != null) {
            String qqAppId = qq.getAppId();
            if (!TextUtils.isEmpty(qqAppId)) SdkConfig.qqAppId = qqAppId;
        }
        SdkInitReposeBean.LoginMethodConfigBean.OneKeyConfigBean oneKey = config.getOneKeyConfig();
        if (oneKey != null) {
            String key = oneKey.getSecret();
            if (!TextUtils.isEmpty(key)) SdkConfig.oneKeySecret = key;
        }
    }

    private static void applyMainLoginMethod(String methodType) {
        // Example: an empty or null type sets 9 but, unlike ONE_KEY, leaves isAgreementChecked and
        // isSdkInitialized untouched.
        if (TextUtils.isEmpty(methodType)) {
            mainLoginMethod = 9;
            return;
        }
        switch (methodType) {
            case "ONE_KEY":
                mainLoginMethod = 9;
                // Only ONE_KEY also clears isAgreementChecked; every listed type clears
                // isSdkInitialized.
                SdkConfig.isAgreementChecked = false;
                SdkConfig.isSdkInitialized = false;
                break;
            case "MOBILE":
                mainLoginMethod = 1;
                SdkConfig.isSdkInitialized = false;
                break;
            case "CUSTOMER":
                mainLoginMethod = 2;
                SdkConfig.isSdkInitialized = false;
                break;
            case "EMAIL":
                mainLoginMethod = 3;
                SdkConfig.isSdkInitialized = false;
                break;

        }
    }
    /**
     * Re-serializes the real-name section to JSON and passes it with the UI tips text to
     * AntiAddictionManager. A false return from its init reports failure. Only state 0 from its
     * callback continues to the agreement step, and other states are ignored. If the tips text is
     * empty, neither step runs and the callback is not called.
     */
    private static void checkRealName(SdkInitReposeBean.RealNameConfigBean realNameConfig, SdkInitReposeBean.UiConfigBean uiConfigBean, final IGameCallBack<String> cb) {
        if (realNameConfig != null) {
            String antiAddictionText = uiConfigBean.getTipsTextVersion();
            String realNameJsonConfig = new Gson().toJson(realNameConfig);
            if (!TextUtils.isEmpty(antiAddictionText) && !TextUtils.isEmpty(realNameJsonConfig)) {
                if (!AntiAddictionManager.getInstance().init(currentActivity, realNameJsonConfig, antiAddictionText, new AntiAddictionManager.InitCallBack() {
                    @Override
                    public void state(int state, String msg) {
                        switch (state) {
                            case 0:
                                handleAgreement(uiConfigBean.isShowAgreement(), uiConfigBean.isForceAgreementAlert(), cb);
                                break;
                        }
                    }
                })) {
                    initialized = false;
                    cb.onFailure(ErrorCallBackCode.FAILURE, "SDK INIT FAILURE");
                }
            }
        }
    }

    /**
     * Reads the stored acceptance flag. The privacy dialog is shown only when the server asks for
     * the agreement and it has not been accepted. Accepting sets initialized, records action code
     * 100 and reports success. Declining opens the exit dialog and leaves the callback uncalled.
     * The forceClick argument is not read here.
     */
    private static void handleAgreement(boolean showAgreement, boolean forceClick, final IGameCallBack<String> cb) {
        boolean hasAccepted = SharedPreferencesUtils.getBooleanValueFormXML(currentActivity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE");
        if (showAgreement && !hasAccepted) {
            new PrivacyDialog(currentActivity, -1L, new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onPrivacyChoice(boolean accept) {
                    if (accept) {
                        initialized = true;
                        CommonUtils.doPointActionData(currentActivity, new ActionData("EV-Activation", 100));
                        cb.onSuccess("SDK INIT SUCCESS");
                    } else {
                        new ExitDialog(currentActivity).show();
                    }
                }
            }).show();
            return;
        }
        // With no dialog needed, success is reported at once along the same path as acceptance.
        initialized = true;
        CommonUtils.doPointActionData(currentActivity, new ActionData("EV-Activation", 100));
        cb.onSuccess("SDK INIT SUCCESS");
    }
}
