/*
 * Named integer codes. Small values cover states such as idle, active, done, retry and pending,
 * plus a 100 and a 200 to 206 series. Nothing here maps them to meanings beyond their names.
 */
package com.torrevan.logic.configs;

/**
 * 状态码常量
 */
public class StatusCode {
    public static final int STATUS_IDLE = 0;

    public static final int STATUS_ACTIVE = 1;

    public static final int STATUS_DONE = 2;

    public static final int STATUS_RETRY = 10;

    public static final int STATUS_PENDING = 11;

    public static final int CODE_100 = 100;

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;

    public static final int CODE_202 = 202;

    public static final int CODE_203 = 203;

    public static final int CODE_204 = 204;

    public static final int CODE_205 = 205;

    public static final int CODE_206 = 206;
}
