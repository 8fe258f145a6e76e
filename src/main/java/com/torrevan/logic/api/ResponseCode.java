package com.torrevan.logic.api;

/**
 * 响应状态码常量
 */
public class ResponseCode {
    /** 成功状态码 */
    public static final String SUCCESS = "200";

    /** 客户端错误 */
    public static final String CLIENT_ERROR = "400";
}
