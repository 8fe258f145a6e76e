/*
 * The server base address and the request paths that ApiClient joins to it. ApiClient builds each
 * POST URL as HOST plus a path plus a query string of the v, r and p parameters. Each path
 * therefore ends in '?', so the query follows directly. For example, PAY_INIT_PATH becomes HOST +
 * "/charge/pay/payInit?" + "v=1.5.0&r=...".
 */
package com.torrevan.logic.api;

/**
 * API 路径常量
 * 集中管理所有 API 接口路径
 */
public class ApiPaths {
    // 服务器地址
    public static final String HOST = "https://api.service.example";
    public static final String BACKUP_HOST = "https://api.service.example";

    // 初始化
    public static final String INIT_PATH = "/login/user/init?";

    // 注册
    public static final String REGISTER_CUSTOMER_PATH = "/login/user/register/customer?";

    // 登录
    public static final String LOGIN_CUSTOMER_PATH = "/login/user/login/customer?";
    public static final String LOGIN_VISITOR_PATH = "/login/user/login/visitor?";

    // 验证码
    public static final String SEND_VERIFY_CODE_PATH = "/login/verifyCode/send?";

    // 手机登录
    public static final String LOGIN_MOBILE_PATH = "/login/user/login/mobile?";

    // 微信、QQ、Token登录
    public static final String LOGIN_WECHAT_PATH = "/login/user/login/wechat?";
    public static final String LOGIN_QQ_PATH = "/login/user/login/qq?";
    public static final String TOKEN_LOGIN_PATH = "/login/token/login?";

    // 绑定手机
    public static final String BIND_MOBILE_PATH = "/login/user/bind/mobile?";

    /**
     * Unlike the other paths, customPath, SAVE_AGREEMENT_PATH and GET_TIPS_AGREEMENT_PATH are not
     * final, so any code can reassign them at runtime.
     */
    public static String customPath = "";
    // 协议
    public static String SAVE_AGREEMENT_PATH = "/login/user/agreement/save?";
    public static String GET_TIPS_AGREEMENT_PATH = "/login/user/getTipsAgreement?";

    // 支付
    public static final String PAY_INIT_PATH = "/charge/pay/payInit?";
    public static final String PAY_QUERY_RESULT_PATH = "/charge/pay/queryResult?";

    // 一键登录
    public static final String LOGIN_ONE_KEY_PATH = "/login/user/login/onekey?";
}
