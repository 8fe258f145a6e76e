/*
 * Read-only view of one {code, msg, data} reply: with no setters, code, msg and data keep their
 * defaults (0, null, null) unless set by reflection.
 */
package com.torrevan.baselib.https.bean;

/**
 * 接口返回数据 {code, msg, data}
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
