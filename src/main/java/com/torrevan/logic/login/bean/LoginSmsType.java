package com.torrevan.logic.login.bean;

/**
 * 登录验证码类型
 */
public class LoginSmsType {
    /**
     * 登录
     */
    public static final String VERIFY_CODE_LOGIN = "LOGIN";
    /**
     * 绑定
     */
    public static final String VERIFY_CODE_BIND = "BIND";
    /**
     * 解绑
     */
    public static final String VERIFY_CODE_UNBIND = "UNBIND";
    /**
     * 更新密码
     */
    public static final String VERIFY_CODE_UPDATE_PASSWORD = "UPDATE_PASSWORD";
    /**
     * 实名认证
     */
    public static final String VERIFY_CODE_REAL_NAME_AUTH = "REAL_NAME_AUTH";
    /**
     * normal
     */
    public static final String VERIFY_CODE_NORMAL = "NORMAL";
}
