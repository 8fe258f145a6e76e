// Stand-in for OkGo, an Android HTTP wrapper no registry serves: a small working replacement that
// sends real form POSTs with the JDK's HttpURLConnection and answers on the main thread.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private int timeoutMillis = 10000;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
