/*
 * Shared codes for the login flow. They include action names for clicks such as close, back and
 * the agreement links, integer ids for login screen types, and a name for each login method. These
 * are plain constants with no behavior, and callers compare them by value. Changing a string or
 * number therefore changes every comparison that uses it.
 */
package com.torrevan.logic.configs;

public class LoginConstants {
    //点击类型
    /**
     * 关闭
     */
    public static final String ACTION_CLOSE="CLOSE";
    /**
     * 复选框协议选择
     */
    public static final String ACTION_CHECKBOX_PRIVACY="CHECKBOXPRIVACY";
    /**
     * 用户协议
     */
    public static final String ACTION_USER_PRIVACY="USERPRIVACY";
    /**
     * 隐私政策
     */
    public static final String ACTION_PRIVACY_POLICY = "PRIVACYPOLICY";

    //UI界面类型
    public static final int VIEW_TYPE_1 = 1;
    /**
     * VIEW_TYPE_11 sits between 1 and 2 in the source, but the values 1 through 14 are all
     * distinct, so declaration order carries no meaning.
     */
    public static final int VIEW_TYPE_11 = 11;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;
    public static final int VIEW_TYPE_9 = 9;
    public static final int VIEW_TYPE_10 = 10;
    public static final int VIEW_TYPE_12 = 12;
    public static final int VIEW_TYPE_13 = 13;
    public static final int VIEW_TYPE_14 = 14;




//登录类型
    /**
     * 游客登陆
     */
    public static final String LOGIN_TYPE_VISITOR="VISITOR";
    /**
     * 微信登陆
     */
    public static final String LOGIN_TYPE_WECHAT="WECHAT";
    /**
     * qq登陆
     */
    public static final String LOGIN_TYPE_QQ="QQ";
    /**
     * apple登陆
     */
    public static final String LOGIN_TYPE_APPLE="APPLE";
    /**
     * 账号注册登陆
     */
    public static final String LOGIN_TYPE_CUSTOMER="CUSTOMER";
    /**
     * 手机号登陆
     */
    public static final String LOGIN_TYPE_MOBILE ="MOBILE";
    /**
     * 邮箱登陆
     */
    public static final String LOGIN_TYPE_EMAIL = "EMAIL";
    /**
     * 一键登录
     */
    public static final String LOGIN_TYPE_ONE_KEY = "ONE_KEY";

    /**
     * Like the login types above, each value is the upper-case form of its method name.
     */
    public static final String LOGIN_TYPE_WEIBO = "WEIBO";

    public static final String LOGIN_TYPE_OTHER = "OTHER";
    public static final String LOGIN_TYPE_HISTORY = "HISTORY";


    /**
     * Belongs with the click actions at the top even though it is declared last.
     */
    public static final String ACTION_BACK="BACK";





}
