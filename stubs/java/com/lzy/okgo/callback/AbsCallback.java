// Stand-in for OkGo's base callback (see com.lzy.okgo.OkGo).
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        Log.e("OkGo", "request failed: " + response.code() + " " + response.message(), response.getException());
    }
}
