package com.torrevan.logic.configs;

/**
 * SDK回调错误码常量
 */
public class ErrorCallBackCode {
    /** 操作失败 */
    public static final int FAILURE = -1;

    /** 用户取消操作 */
    public static final int CANCEL = -2;

    /** 关闭SDK界面 */
    public static final int CLOSESDK = -3;
}
