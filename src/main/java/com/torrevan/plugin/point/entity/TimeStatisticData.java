package com.torrevan.plugin.point.entity;

/**
 * Page ids for UI display time tracking.
 */
public class TimeStatisticData {

    //主账号弹窗-隐私政策需知
    public static final String UI_TIME_PRIVACY = "UI-LGAP";

    //主账号弹窗-隐私政策退出游戏弹窗
    public static final String UI_TIME_PRIVACY_EXIT_GAME = "UI-LGAE";

    //主账号弹窗-账号切换
    //一键登录页面
    public static final String UI_TIME_ONE_KEY = "UI-LGFL";

    //账号密码登录页面
    public static final String UI_TIME_ACCOUNT_PSD = "UI-LGPW";

    //验证码登录页面
    public static final String UI_TIME_MOBILE_CODE = "UI-LGPN";

    //验证码弹窗
    public static final String UI_TIME_VERIFICATION_CODE = "UI-LGCD";

    //历史登录页面
    public static final String UI_TIME_HISTORY_LOGIN = "UI-LGLH";

    //删号提示弹框
    public static final String UI_TIME_HISTORY_DELETE_ACCOUNT = "UI-LGDH";

    //其他登录页面（微信，qq)
    public static final String UI_TIME_OTHER_LOGIN = "UI-LGOT";


    //游客弹窗
    public static final String UI_TIME_TOURIST = "UI-LGGL";

    //注册弹窗
    public static final String UI_TIME_SIGN_UP = "UI-RGPW";

    //注册成功弹窗
    public static final String UI_TIME_SIGN_UP_SUCCESS = "UI-RGRS";

    //自动登录
    public static final String UI_TIME_AUTO_LOGIN = "UI-LGSC";


    //防沉迷系统弹窗

    //限制说明弹窗
    public static final String UI_TIME_LIMIT_DESCRIPTION = "UI-FSLD";

    //游戏时长弹窗
    public static final String UI_TIME_TIME_LEFT_DIALOG = "UI-FSTC";

    //试玩限制提示框
    public static final String UI_TIME_NOTICE_VIEW = "UI-FSGL";

    //支付限制说明
    public static final String UI_TIME_MINOR_PAY_LIMIT_DESCRIPTION = "UI-FSLD";


    //8岁以下单月累计充值弹窗——倒计时
    public static final String UI_TIME_8_AGE_LIMIT_DESCRIPTION = "UI-FSEL";
    //8-16岁单月累计充值弹窗——倒计时
    public static final String UI_TIME_8_16_AGE_MONTH_LIMIT_DESCRIPTION = "UI-FSSA";

    //16-18岁单月累计充值弹窗——倒计时
    public static final String UI_TIME_16_18_AGE_MONTH_LIMIT_DESCRIPTION = "UI-FSEA";

    //8-16岁单次消费限制弹窗——倒计时
    public static final String UI_TIME_8_16_AGE_SINGLE_LIMIT_DESCRIPTION = "UI-FSSS";

    //16-18岁单次消费限制弹窗——倒计时
    public static final String UI_TIME_16_18_AGE_SINGLE_LIMIT_DESCRIPTION = "UI-FSES";

}
