/*
 * Shared static state for the anti-addiction plugin: fixed API paths and the state strings the
 * server returns, plus mutable session values and limits. ParseTextUtils.parseRealNameConfig fills
 * the limits from server config. TouristTimeManager and CommonUtils read them on every report, and
 * reset or resetAll put them back.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;

import com.torrevan.baselib.log.DebugHelper;

public class Constant {
    // 实名状态查询接口
    public static final String INITURL = "/login/realName/query?";
    // 防沉迷状态上报接口
    public static final String ANTISTATETURL = "/login/antiAddict/report?";
    // 防沉迷实名通过后 要返回的状态(游客/第三方)
    public static final String ADDICTION_THIRD_SUC = "THIRD_SUC";
    // 未通过实名(游客/第三方)
    public static final String ADDICTION_THIRD_NOT = "THIRD_NOT";
    // 通过实名(公安)
    public static final String ADDICTION_NPPA_SUC = "NPPA_SUC";
    // 未通过实名(公安)
    public static final String ADDICTION_NPPA_NOT = "NPPA_NOT";
    // 普通用户
    public static final String ADDICTION_NORMAL = "NORMAL";
    // 游客游戏时限提示/强制下线文本
    public static final String ADDICTION_NO_AUTH_GAME_TIME_LIMIT = "NO_AUTH_GAME_TIME_LIMIT";
    // 未成年游戏时限
    public static final String ADDICTION_MINOR_GAME_TIME_LIMIT = "MINOR_GAME_TIME_LIMIT";
    // 未成年日常游戏时限
    public static final String ADDICTION_MINOR_DAILY_LIMIT = "MINOR_DAILY_LIMIT";
    // 游客时长游戏时长弹窗
    public static final String TIMELIMITDETAILSDIALOG = "TimeLimitDetailsDialog";
    // 游客时长支付时长弹窗
    public static final String TIMELIMITPAYTIPSDIALOG = "TimeLimitPayTipsDialog";


    public final static String BASEPREFIX = "https://sdkapi.vendor.example";//API域名

    public static final String TIME_REPORT = BASEPREFIX; // 时长上报域名

    public static final String TEST_BASEPREFIX = "https://sdkapi.vendor.example";//API域名

    public static final String TEST_TIME_REPORT = TEST_BASEPREFIX; // 时长上报域名

    /**
     * Read once from DebugHelper when the class initialises, so later debug toggles are not seen.
     */
    public final static boolean ISDEBUG = DebugHelper.getInstance().isDebugOn();

    /**
     * TouristTimeManager parses this with Long.parseLong when it is non-empty, so it must hold
     * digits only.
     */
    public static String USERID; //用户id

    public static String REAL_NAME_ID;

    public static String REAL_NAME_STATE;

    /**
     * Activity whose window hosts the float view and which the dialogs and API calls receive;
     * TouristTimeManager dereferences it without a null check.
     */
    public static Activity CONTEXT;

    public static String USER_TOKEN;

    public static String SERVER_URL;

    public static String gameConventionUrl;

    public static String childRuleUrl;

    public static String privacyAgreementUrl;

    public static String userAgreementUrl;

    public static String userMobile;

    public static boolean isShowLogo;

    public static String AUTHURL;

    public static String APP_PACKAGE_NAME;

    public static int DEVIATION = 60;

    // 在线时长上报
    public static final String REPORTURL = "/login/user/online?";

    // 防沉迷实名超时信息返回
    public static final String REALNAMETIPSURL = "/login/user/getTips?";

    // 登录实名开关
    public static boolean NEEDLOGINAUTH = true;

    // 充值实名开关
    public static boolean NEEDPAYAUTH = true;

    // 开启游戏时长
    public static boolean GAMETIMELIMIT = true;

    // 刷新休闲时长
    public static boolean RESTTOURISTLIMIT = true;

    // 浮窗开关
    public static boolean TOURISTTIPSSHOW = true;

    // 休闲时间限制
    public static int UNAUTHLIMITTIME = 0;

    // 未成人时间限制
    public static int NONAGELIMITTIME = 0;

    // 上报间隔时间（客户端心跳最小频率）
    public static int REPORTINTERVAL = 0;

    //提示时长阈值（首次触发下发前置阈值）
    public static int AUTHTIPSTIME = 0;

    /**
     * Seconds a tourist has left, written by TouristTimeManager.checkDuration when the tip
     * threshold is reached.
     */
    public static int REMAIN_TIME = 0;

    // 未成年禁玩时间段   12-16
    public static String NONAGEPROHIBITTIME;

    // 浮窗间隔时间
    public static int FLOATINTERVAL = 0;

    public static int GAME_TIME_LIMIT_TYPE = 1;


    /**
     * Drops the activity and token of the current session; resetAll runs this first.
     */
    public static void reset() {
        CONTEXT = null;
        USER_TOKEN = null;
        DEVIATION = 60000;
    }

    /**
     * 重置所有
     */
    public static void resetAll() {
        // USERID, the real-name fields, SERVER_URL, REMAIN_TIME and GAME_TIME_LIMIT_TYPE keep
        // their values. With the limits back at 0 and GAMETIMELIMIT true, any non-zero tourist
        // duration reaches the 0 limit in TouristTimeManager.checkDuration and is treated as over
        // it. REPORTINTERVAL 0 also keeps startTimer from running.
        reset();
        NEEDLOGINAUTH = true;
        NEEDPAYAUTH = true;
        GAMETIMELIMIT = true;
        RESTTOURISTLIMIT = true;
        TOURISTTIPSSHOW = true;
        UNAUTHLIMITTIME = 0;
        NONAGELIMITTIME = 0;
        REPORTINTERVAL = 0;
        AUTHTIPSTIME = 0;
        NONAGEPROHIBITTIME = null;
        FLOATINTERVAL = 0;
        AUTHURL = null;
        APP_PACKAGE_NAME = null;
    }
}
