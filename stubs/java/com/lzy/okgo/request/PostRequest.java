// Stand-in for OkGo's POST request (see com.lzy.okgo.OkGo): a form POST on a worker thread, the
// result handed to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class PostRequest<T> {

    private final String url;
    private final HttpParams params = new HttpParams();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * The tag here only names the worker thread, while OkGo also uses it to cancel requests by
     * tag, which this stub offers no way to do.
     */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, List<String>> e : httpParams.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) {
                    params.put(e.getKey(), v);
                }
            }
        }
        return this;
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<T> response;
            int code = -1;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                    for (String v : e.getValue()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
                    }
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(OkGo.getInstance().getTimeoutMillis());
                conn.setReadTimeout(OkGo.getInstance().getTimeoutMillis());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new java.io.IOException("HTTP " + code + " " + conn.getResponseMessage());
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(buf);
                }
                T body = callback.convertResponse(buf.toString("UTF-8"));
                response = new Response<>(code, conn.getResponseMessage(), body, null);
            } catch (Throwable t) {
                response = new Response<>(code, String.valueOf(t.getMessage()), null, t);
            }
            final Response<T> result = response;
            main.post(() -> {
                if (result.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            });
        }, "OkGo " + tag).start();
    }
}
