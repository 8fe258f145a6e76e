package com.torrevan.baselib.https.core;

/**
 * 请求被取消时抛出
 */
public class AppException extends Exception {
}
