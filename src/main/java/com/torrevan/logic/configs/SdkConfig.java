/*
 * Process-wide mutable SDK state kept in public static fields. It holds third-party app ids,
 * server and user data, the auth token, agreement flags and URLs, and fixed tags for dialogs. Any
 * class can read or write these fields directly. Values set in one place, such as packageName and
 * authToken, are picked up by ApiClient on its next request.
 */
package com.torrevan.logic.configs;

import com.torrevan.logic.login.bean.RealNameInfo;
import com.torrevan.logic.login.ui.view.LoginViewManager;

public class SdkConfig {

    public static String qqAppId = "";
    public static String gameServerId = "";
    public static final String keyPrefix = "PREFIX";
    public static String oneKeySecret  = "";
    public static String serverName   = "";
    public static String channelUserId  = "";
    public static String extraData  = "";
    public static int loginMode = 1;
    /**
     * 确认弹窗标签
     */
    public static final String confirmDialogTag = "ConfirmDialog";
    /**
     * 错误异常提示对话框Tag
     */
    public static final String errorTipsDialogTag = "ErrorExceptionTipsDialog";
    /**
     * 退出对话框tag
     */
    public static final String exitDialogTag = "ExitDialog";
    /**
     * 自动登录对话框Tag
     */
    public static final String autoLoginDialogTag = "LoginAutoLoginDialog";
    /**
     * 隐私协议弹窗
     */
    public static final String privacyDialogTag = "PrivacyDialog";
    /**
     * 邮箱注册-输入验证码
     */
    public static final String emailInputCodeDialogTag = "LoginEmailInputCodeDialog";
    /**
     * 邮箱注册-邮箱存在提示
     */
    public static final String emailRegisteredDialogTag = "LoginEmailRegisteredDialog";
    /**
     * 邮箱注册-设置密码
     */
    public static final String emailSettingPsdDialogTag = "LoginEmailSettingPsdDialog";

    /**
     * Sent as the p query parameter on each ApiClient post. While it is empty, buildQueryString
     * leaves p out of the URL.
     */
    public static String packageName = "";

    /**
     * While this is empty, ApiClient.post and postWithLoading add no Authorization header.
     */
    public static String authToken = "";

    public static long userId;
    public static boolean isVisitorLogin;
    public static RealNameInfo realNameInfo;
    public static boolean isShowLogo = true;
    public static boolean isAgreementChecked = true;
    public static boolean isSdkInitialized = true;
    public static boolean isShowBindMobile;
    public static boolean isClickAgreement;
    public static boolean isForceAgreementAlert;
    public static boolean isShowAgreement;
    public static String userAgreementUrl;
    public static String privacyAgreementUrl;
    public static String gameConventionUrl;
    public static String childRuleUrl;
    public static boolean isBindingMode;
    public static boolean isAgreeAgreement;
    public static String userMobile;
    public static String userCenterUrl;
    public static String serviceUrl;
    public static String retrievePasswordUrl;

    public static boolean isAutoLoginEnabled = true;
    public static String lastSmsPhone;
    public static String wechatAppId = "";
    public static String wechatAppSecret = "";


    /**
     * Only the token and real-name info are reset, and the login view manager is then told to exit
     * login. userId, isVisitorLogin and the other user fields keep their values.
     */
    public static void clearSession() {
        authToken = "";
        realNameInfo = null;
        LoginViewManager.getInstance().exitLogin();
    }
}
