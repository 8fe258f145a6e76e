// Stand-in for OkGo's callback (see com.lzy.okgo.OkGo).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the reply's text into the body; runs on the request's thread. */
    T convertResponse(String body) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
