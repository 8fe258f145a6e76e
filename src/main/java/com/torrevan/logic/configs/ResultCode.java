package com.torrevan.logic.configs;

/**
 * SDK结果码常量
 */
public class ResultCode {
    /** 成功 */
    public static final int SUCCESS = 0;

    /** 失败 */
    public static final int FAILURE = -1;

    /** 取消 */
    public static final int CANCEL = -2;
}
