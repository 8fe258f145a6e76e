/*
 * Process-wide mutable settings and shared status codes for the captcha module.
 * CaptchaLimitingManager writes the user and URL fields and ServiceJsBridge reads them, so each
 * value is whatever the last call stored.
 */
package com.torrevan.baselib.view.captcha.util;

import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

public class ConstantUtils {

    public static boolean IS_DEBUG = false;     //是否打印日志

    public static final String DEFAULTSERVERURL = "http://cdn.example/game/help/help.html";
    public static final String DEFAULTSERVERRTEST = "http://cdn.example/game/help/help.html";

    /**
     * Null until initParams is called. USER_ID defaults to 0, which ServiceJsBridge passes on as
     * the string "0".
     */
    public static String USER_TOKEN;
    public static long USER_ID;
    public static String SERVER_URL;

    public static String gameConventionUrl;
    public static String childRuleUrl;
    public static String privacyAgreementUrl;
    public static String userAgreementUrl;

    public static boolean isDebugPanel = false; //测试调试面板
    public static boolean isGrayVersion = false; //服务地址灰度包

    public static boolean IS_ONLINE = true; //标记正式服
    public static boolean isShowLogo = false;

    public static ParamOrderBean payParams = null;
    public static String DEVICE_ID;

    public static final int HTTP_STATUS_0 = 0;
    public static final int HTTP_STATUS_200 = 200;//登录成功
    public static final int HTTP_STATUS_1101 = 1101;//token 无效
    public static final int HTTP_STATUS_1102 = 1102;//账号在其他设备登录
    public static final int HTTP_STATUS_1103 = 1103;//游戏版本问题

    public static final int STATE_CODE_1 = 1;//初始化sdk，加载逻辑
    public static final int STATE_CODE_2 = 2;//初始化SDK，加载结束， 自动登录
    public static final int STATE_CODE_3 = 3;//自动登录请求结束

}
