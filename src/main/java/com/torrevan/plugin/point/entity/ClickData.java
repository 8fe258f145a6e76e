/*
 * Defines string ids for click events as public static final String constants, grouped by screen
 * under the section comments. Every value has the form EV-CK- followed by a four-letter segment
 * and a two-digit suffix, and no two constants share a value, so each id maps back to one
 * constant. The class holds no state and no methods, so callers only read these fields.
 */
package com.torrevan.plugin.point.entity;

/**
 * Click event ids for tracking.
 */
public class ClickData {

    //埋点曝光/点击参数
    //主账号弹窗-隐私政策需知
    public static final String CLICK_PRIVACY_ACCEPT = "EV-CK-LGAP-01";//隐私需知-点击同意并继续
    /**
     * Suffixes count choices within one segment: these two share LGAP as 01 and 02. The next pair
     * switches to segment LGAE and restarts at 01, so a suffix is only meaningful together with
     * its segment.
     */
    public static final String CLICK_PRIVACY_REFUSE = "EV-CK-LGAP-02";//隐私需知-点击不同意
    public static final String CLICK_PRIVACY_CONFIRM_EXIT = "EV-CK-LGAE-01";//隐私需知退出游戏弹窗-现在退出
    public static final String CLICK_PRIVACY_CANCEL_EXIT = "EV-CK-LGAE-02";//隐私需知退出游戏弹窗-不退出


    //主账号弹窗-账号切换
    //一键登录页面
    public static final String CLICK_ONE_KEY_LOGIN = "EV-CK-LGFL-01";//一键登录页面-一键登录
    /**
     * This LGFL block runs from 01 to 14 but has no 04, so the suffix cannot be worked out from a
     * constant's position in the block. The same segment appears as UI-LGFL among the page ids in
     * TimeStatisticData.
     */
    public static final String CLICK_ONE_KEY_MOBILE_LOGIN = "EV-CK-LGFL-02";//一键登录页面-切换其他手机号登录(切换手机验证码登录)
    public static final String CLICK_ONE_KEY_TOURIST_LOGIN = "EV-CK-LGFL-03";//一键登录页面--游客登录(切换手机验证码登录)
    public static final String CLICK_ONE_KEY_WECHAT_LOGIN = "EV-CK-LGFL-05";//一键登录页面-点击微信登录
    public static final String CLICK_ONE_KEY_QQ_LOGIN = "EV-CK-LGFL-06";//一键登录页面-点击qq登录
    public static final String CLICK_ONE_KEY_ACCOUNT_LOGIN = "EV-CK-LGFL-07";//一键登录页面-自研账号登录
    /**
     * These are compile-time constants, so Java copies their values into each calling class when
     * it compiles. Editing a value here takes effect in a caller only after that caller is rebuilt
     * too.
     */
    public static final String CLICK_ONE_KEY_PRIVACY_SELECT = "EV-CK-LGFL-08";//一键登录页面-隐私协议勾选框
    public static final String CLICK_ONE_KEY_USER_TERMS = "EV-CK-LGFL-09";//一键登录页面-点击用户协议
    public static final String CLICK_ONE_KEY_PRIVATE_AGREEMENT = "EV-CK-LGFL-10";//一键登录页面-点击隐私协议
    public static final String CLICK_ONE_KEY_OPERATOR_CERTIFICATION = "EV-CK-LGFL-11";//一键登录页面-点击运营商认证协议
    public static final String CLICK_ONE_KEY_BACK = "EV-CK-LGFL-12";//点击账号切换弹框左上角返回键（另一个）
    public static final String CLICK_ONE_KEY_CLOSE = "EV-CK-LGFL-13";//点击账号切换弹框左上角关闭键（另一个）
    public static final String CLICK_ONE_KEY_OTHER_LOGIN = "EV-CK-LGFL-14";//点击账号切换弹框——其他登录方式（另一个）

    //账号密码登录页面
    public static final String CLICK_ACCOUNT_PSD_BACK = "EV-CK-LGPW-15";//点击账号切换弹框——左上角返回键（另一个）
    /**
     * Back, close and other-login on the LGPW page take suffixes 15 to 17 even though they are
     * declared first. The run below goes from 01 to 14 without 07, so declaration order does not
     * follow suffix order.
     */
    public static final String CLICK_ACCOUNT_PSD_CLOSE = "EV-CK-LGPW-16";//点击账号切换弹框——左上角关闭键（另一个）
    public static final String CLICK_ACCOUNT_PSD_OTHER_LOGIN = "EV-CK-LGPW-17";//点击账号切换弹框——其他登录方式（另一个）

    public static final String CLICK_ACCOUNT_PSD_DISPLAY_PSD = "EV-CK-LGPW-01";//账号登录页面-显示密码
    public static final String CLICK_ACCOUNT_PSD_HIDE_PSD = "EV-CK-LGPW-02";//账号登录页面-隐藏密码
    public static final String CLICK_ACCOUNT_PSD_LOGIN = "EV-CK-LGPW-03";//账号登录页面-登录
    public static final String CLICK_ACCOUNT_PSD_SIGN_UP = "EV-CK-LGPW-04";//账号登录页面-立即注册
    public static final String CLICK_ACCOUNT_PSD_FORGOT_PSD = "EV-CK-LGPW-05";//账号登录页面-忘记密码
    public static final String CLICK_ACCOUNT_PSD_TOURIST = "EV-CK-LGPW-06";//账号登录页面-游客登录
    public static final String CLICK_ACCOUNT_PSD_WECHAT = "EV-CK-LGPW-08";//账号登录页面-微信登录
    public static final String CLICK_ACCOUNT_PSD_QQ = "EV-CK-LGPW-09";//账号登录页面-点击qq登录
    public static final String CLICK_ACCOUNT_PSD_ONE_KEY = "EV-CK-LGPW-10";//账号登录页面-一键登录
    public static final String CLICK_ACCOUNT_PSD_MOBILE_CODE = "EV-CK-LGPW-11";//账号登录页面-验证码登录
    public static final String CLICK_ACCOUNT_PSD_PRIVACY_SELECT = "EV-CK-LGPW-12";//账号登录页面-隐私协议勾选框
    public static final String CLICK_ACCOUNT_PSD_USER_TERMS = "EV-CK-LGPW-13";//账号登录页面-点击用户协议
    public static final String CLICK_ACCOUNT_PSD_PRIVATE_AGREEMENT = "EV-CK-LGPW-14";//账号登录页面-点击隐私协议

    //验证码登录页面
    public static final String CLICK_MOBILE_CODE_LOGIN = "EV-CK-LGPN-01";//验证码登录页面-登录
    /**
     * The LGPN suffixes are declared out of order: 04 comes before 06, then 05, 07 and 09 to 13,
     * with 08 placed last. There is no 03, so look up an id by its value rather than by counting
     * lines.
     */
    public static final String CLICK_MOBILE_CODE_TOURIST_LOGIN = "EV-CK-LGPN-02";//验证码登录页面-游客登录
    public static final String CLICK_MOBILE_CODE_WECHAT_LOGIN = "EV-CK-LGPN-04";//验证码登录页面-微信登录
    public static final String CLICK_MOBILE_CODE_ONEKEY_LOGIN = "EV-CK-LGPN-06";//验证码登录页面-一键登录
    public static final String CLICK_MOBILE_CODE_QQ_LOGIN = "EV-CK-LGPN-05";//验证码登录页面-点击qq登录
    public static final String CLICK_MOBILE_CODE_ACCOUNT_LOGIN = "EV-CK-LGPN-07";//验证码登录页面-点击账号登录
    public static final String CLICK_MOBILE_CODE_PRIVACY_SELECT = "EV-CK-LGPN-09";//验证码登录页面-隐私协议勾选框
    public static final String CLICK_MOBILE_CODE_USER_TERMS = "EV-CK-LGPN-10";//验证码登录页面-点击用户协议
    public static final String CLICK_MOBILE_CODE_PRIVATE_AGREEMENT = "EV-CK-LGPN-11";//验证码登录页面-点击隐私协议
    public static final String CLICK_MOBILE_CODE_BACK = "EV-CK-LGPN-12";//点击账号切换弹框——左上角返回键（另一个）
    public static final String CLICK_MOBILE_CODE_CLOSE = "EV-CK-LGPN-13";//点击账号切换弹框——左上角关闭键（另一个）
    /**
     * Other-login on the code page is 08, which sits between 07 and 09 in numbering although it is
     * declared after 13.
     */
    public static final String CLICK_MOBILE_CODE_OTHER_LOGIN = "EV-CK-LGPN-08";//点击账号切换弹框——其他登录方式（另一个）

    //其他登录页面
    public static final String CLICK_OTHER_LOGIN_TOURIST = "EV-CK-LGOT-01";//其他登录页面-游客登录
    /**
     * The LGOT block jumps from 01 to 03 and then runs without gaps up to 09 for close.
     */
    public static final String CLICK_OTHER_LOGIN_WECHAT = "EV-CK-LGOT-03";//其他登录页面-微信登录
    public static final String CLICK_OTHER_LOGIN_QQ = "EV-CK-LGOT-04";//其他登录页面-qq登录
    public static final String CLICK_OTHER_LOGIN_ONE_KEY = "EV-CK-LGOT-05";//其他登录页面-一键登录
    public static final String CLICK_OTHER_LOGIN_MOBILE_CODE = "EV-CK-LGOT-06";//其他登录页面-验证码登录
    public static final String CLICK_OTHER_LOGIN_ACCOUNT_PSD = "EV-CK-LGOT-07";//其他登录页面-账号密码登录
    public static final String CLICK_OTHER_LOGIN_BACK = "EV-CK-LGOT-08";//其他登录页面-返回
    public static final String CLICK_OTHER_LOGIN_CLOSE = "EV-CK-LGOT-09";//其他登录页面-关闭

    //验证码弹窗
    public static final String CLICK_VERIFICATION_CODE_RETRY_SEND = "EV-CK-LGCD-01";//验证码弹窗——重新发送（点击账号切换弹框——其他登录方式（另一个））
    /**
     * The LGCD ids form a contiguous run from 01 to 04; back and close reuse the same labels as
     * other pages but keep this page's own segment.
     */
    public static final String CLICK_VERIFICATION_CODE_NEED_HELP = "EV-CK-LGCD-02";//验证码弹窗——需要帮助？（点击账号切换弹框——其他登录方式（另一个））
    public static final String CLICK_VERIFICATION_CODE_BACK = "EV-CK-LGCD-03";//点击账号切换弹框——左上角返回键（另一个）
    public static final String CLICK_VERIFICATION_CODE_CLOSE = "EV-CK-LGCD-04";//点击账号切换弹框——左上角关闭键（另一个）

    //历史登录页面
    public static final String CLICK_HISTORY_LOGIN_DROP_DOWN = "EV-CK-LGLH-01";//点击切换账号（另一个）下拉按钮
    /**
     * History-page ids run from 01 to 11 under LGLH with no gaps. The confirm and cancel ids for
     * deletion below use a separate segment, LGDH, and restart at 01.
     */
    public static final String CLICK_HISTORY_LOGIN_LOGIN = "EV-CK-LGLH-02";//点击账号切换弹框——历史登录页面登录（另一个）
    public static final String CLICK_HISTORY_LOGIN_OTHER_LOGIN = "EV-CK-LGLH-03";//点击账号切换弹框——other（另一个）
    public static final String CLICK_HISTORY_LOGIN_PRIVACY_SELECT = "EV-CK-LGLH-04";//点击账号切换弹框——隐私协议（另一个）
    public static final String CLICK_HISTORY_LOGIN_USER_TERMS = "EV-CK-LGLH-05";//点击账号切换弹框--用户协议（另一个）
    public static final String CLICK_HISTORY_LOGIN_PRIVATE_AGREEMENT = "EV-CK-LGLH-06";//点击账号切换弹框——隐私协议（另一个)
    public static final String CLICK_HISTORY_LOGIN_ADD_ACCOUNT = "EV-CK-LGLH-07";//点击账号切换弹框——添加（另一个）
    public static final String CLICK_HISTORY_LOGIN_DELETE_RECORD = "EV-CK-LGLH-08";//点击账号切换弹框——删除历史记录（另一个）
    public static final String CLICK_HISTORY_LOGIN_DELETE_ACCOUNT = "EV-CK-LGLH-09";//点击账号切换弹框——删除账号（另一个）
    public static final String CLICK_HISTORY_LOGIN_COMPLETE = "EV-CK-LGLH-10";//点击账号切换弹框——完成（另一个）
    public static final String CLICK_HISTORY_LOGIN_CLOSE = "EV-CK-LGLH-11";//点击账号切换弹框左上角--关闭

    //删号弹窗
    public static final String CLICK_HISTORY_LOGIN_CONFIRM_DELETION = "EV-CK-LGDH-01";//删除历史账号提示弹框--确认删除（另一个）
    public static final String CLICK_HISTORY_LOGIN_CANCEL_DELETION = "EV-CK-LGDH-02";//删除历史账号提示弹框--取消（另一个）


    //游客弹窗
    public static final String CLICK_TOURIST_LOGIN = "EV-CK-LGGL-01";//游客登录弹框-游客登录
    /**
     * The tourist dialog uses only 01 and 02 under LGGL, and its segment appears as UI-LGGL among
     * the page ids.
     */
    public static final String CLICK_TOURIST_LOGIN_CANCEL = "EV-CK-LGGL-02";//游客登录弹框-取消

    //注册弹窗
    public static final String CLICK_ACCOUNT_REGISTER_DISPLAY_PSD = "EV-CK-RGPW-01";//注册页面-显示密码
    /**
     * Register ids fill RGPW from 01 to 08, and the success dialog below restarts at 01 under
     * RGRS. Both segments begin with RG, while the login screens above use segments beginning with
     * LG.
     */
    public static final String CLICK_ACCOUNT_REGISTER_HIDE_PSD = "EV-CK-RGPW-02";//注册页面-隐藏密码
    public static final String CLICK_ACCOUNT_REGISTER_CONFIRM = "EV-CK-RGPW-03";//注册页面-完成注册
    public static final String CLICK_ACCOUNT_REGISTER_PRIVACY_SELECT = "EV-CK-RGPW-04";//注册页面-隐私协议勾选框
    public static final String CLICK_ACCOUNT_REGISTER_USER_TERMS = "EV-CK-RGPW-05";//注册页面-点击用户协议
    public static final String CLICK_ACCOUNT_REGISTER_PRIVATE_AGREEMENT = "EV-CK-RGPW-06";//注册页面-点击隐私协议
    public static final String CLICK_ACCOUNT_REGISTER_BACK = "EV-CK-RGPW-07";//点击账号切换弹框——左上角返回键（另一个）
    public static final String CLICK_ACCOUNT_REGISTER_CLOSE = "EV-CK-RGPW-08";//点击账号切换弹框——左上角关闭键（另一个）

    //注册成功弹框
    public static final String CLICK_ACCOUNT_REGISTER_SUCCESS_LOGIN = "EV-CK-RGRS-01";//注册成功弹框——立即登录
    public static final String CLICK_ACCOUNT_REGISTER_SUCCESS_CLOSE = "EV-CK-RGRS-02";//注册成功弹框--关闭


    //防沉迷系统弹窗
    public static final String CLICK_TRIAL_RESTRICTIONS_TIPS_VERIFIED = "EV-CK-FSGL-01";  //试玩限制提示框——继续游玩
    /**
     * From here on, segments begin with FS or OT instead of LG or RG, and each dialog has its own
     * segment. For example, FSPL below holds three ids from 01 to 03, while FSTC holds only 01.
     */
    public static final String CLICK_TRIAL_RESTRICTIONS_TIPS_CANCEL = "EV-CK-FSGL-02";    //试玩限制提示框——取消
    public static final String CLICK_PAY_LIMIT_VERIFIED = "EV-CK-FSPL-01";  //支付限制提示框——去验证
    public static final String CLICK_PAY_LIMIT_CANCEL = "EV-CK-FSPL-02";    //支付限制提示框——取消
    public static final String CLICK_PAY_LIMIT_CLOSE = "EV-CK-FSPL-03";    //支付限制提示框——关闭
    public static final String CLICK_GAME_TIME_TIPS_VERIFIED = "EV-CK-FSTC-01";  //游戏时长弹窗——立即检查
    public static final String CLICK_TIME_RUNS_OUT_VERIFIED = "EV-CK-FSTO-01";  //达到当日游戏时限——去验证
    public static final String CLICK_TIME_RUNS_OUT_SWITCH_ACCOUNT = "EV-CK-FSTO-02";  //达到当日游戏时限——切换账号
    public static final String CLICK_TEN_MINUTE_TIPS_VERIFIED = "EV-CK-FSTL-01";  //十分钟限制提示框——继续游玩
    public static final String CLICK_TEN_MINUTE_TIPS_SWITCH_ACCOUNT = "EV-CK-FSTL-02"; //十分钟限制提示框——切换账号
    public static final String CLICK_TEN_MINUTE_TIPS_CLOSE = "EV-CK-FSTL-03";    //十分钟限制提示框——关闭
    /**
     * Each of the OTCL and OTCE pairs gives 01 to reconnect and 02 to close, the same order as the
     * pairs above them.
     */
    public static final String CLICK_LIMITING_TIPS_RECONNECT = "EV-CK-OTCL-01";  //点击10分钟限制连接超过阈值——重新连接(另一个)
    public static final String CLICK_LIMITING_TIPS_CLOSE = "EV-CK-OTCL-02"; //点击10分钟限制连接超过阈值—关闭（另一个）
    public static final String CLICK_404_ERROR_TIPS_RECONNECT = "EV-CK-OTCE-01"; //点击其他接口 404等报错—重新连接(另一个)
    public static final String CLICK_404_ERROR_TIPS_CLOSE = "EV-CK-OTCE-02";    //点击其他接口 404等报错—关闭(另一个)
    /**
     * These three constants lack the CLICK_ prefix their neighbours carry, but their values still
     * follow the EV-CK- format. FSLD is also the segment of two separate page ids in
     * TimeStatisticData.
     */
    public static final String MINOR_TIME_LIMIT_SWITCH_ACCOUNT = "EV-CK-FSMP-01";   //未成年人弹窗提示——未成年人限制-切换账号
    public static final String MINOR_TIME_LIMIT_PERIOD_SWITCH_ACCOUNT = "EV-CK-FSMT-01";    //未成年人弹窗提示——限制期间-切换账号
    public static final String MINOR_PAY_LIMIT_DESCRIPTION_BACK = "EV-CK-FSLD-01";  //支付限制说明返回

    /**
     * Each age-bracket pair below declares its I_KNOW id, suffix 02, before its DESCRIPTION id,
     * suffix 01. Each pair has its own segment: FSEL, FSSA, FSEA, FSSS or FSES. TimeStatisticData
     * builds page ids from UI- plus these same five segments.
     */
    public static final String MINOR_8_AGE_MONTH_PAY_LIMIT_I_KNOW = "EV-CK-FSEL-02";
    public static final String MINOR_8_AGE_MONTH_PAY_LIMIT_DESCRIPTION = "EV-CK-FSEL-01";//8岁以下单月累计充值

    public static final String MINOR_8_16_AGE_MONTH_PAY_LIMIT_I_KNOW = "EV-CK-FSSA-02";
    public static final String MINOR_8_16_AGE_MONTH_PAY_LIMIT_DESCRIPTION = "EV-CK-FSSA-01";//8-16岁单月累计充值

    /**
     * In this pair and the two single-payment pairs that follow, the brackets differ only in
     * segment, for example FSEA here against FSES below. Mixing up two constant names would send
     * the right suffix under the wrong segment.
     */
    public static final String MINOR_16_18_AGE_MONTH_PAY_LIMIT_I_KNOW = "EV-CK-FSEA-02";
    public static final String MINOR_16_18_AGE_MONTH_PAY_LIMIT_DESCRIPTION = "EV-CK-FSEA-01";//16-18岁单月累计充值

    public static final String MINOR_8_16_AGE_SINGLE_PAY_LIMIT_I_KNOW = "EV-CK-FSSS-02";
    public static final String MINOR_8_16_AGE_SINGLE_PAY_LIMIT_DESCRIPTION = "EV-CK-FSSS-01";//8-16岁单次消费限制

    public static final String MINOR_16_18_AGE_SINGLE_PAY_LIMIT_I_KNOW = "EV-CK-FSES-02";
    public static final String MINOR_16_18_AGE_SINGLE_PAY_LIMIT_DESCRIPTION = "EV-CK-FSES-01";//16-18岁单次消费限制

}
