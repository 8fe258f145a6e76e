/*
 * OkGo callback that turns each reply body into an instance of the class given at construction.
 */
package com.example.wmframwork.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

/**
 * Parses the reply's JSON into the given class.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(String body) throws Throwable {
        // Malformed JSON throws out of convertResponse.
        return new Gson().fromJson(body, clazz);
    }
}
