/*
 * Receives a request's outcome; success and failure both deliver a value of the same type T.
 */
package com.torrevan.baselib.https.callback;

/**
 * 请求结果回调，T 为返回数据解析成的类型
 */
public interface GsonCallback<T> {
    void onFinish(T t);

    void onFailure(T t);
}
