/*
 * Describes one HTTP call: URL, a params string, a header map, the method, a context, a callback
 * and a flag for skipping the loading indicator. Request.Builder fills one Request that it creates
 * up front, and builder() returns that same object, so builder setters called afterwards still
 * change it. Only the builder sets the method, context, callback and loading flag; Request itself
 * has setters for just the URL, params and headers.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.https.callback.GsonCallback;

import java.util.Map;

/**
 * 请求信息
 */
public class Request {

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    private String url;
    private String params;
    private Map<String, String> headers;
    private RequestType requestType;
    private Context context;
    private GsonCallback callback;
    private boolean notShowLoading;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public boolean isNotShowLoading() {
        return notShowLoading;
    }

    /**
     * Nothing cancels a request, so this never throws.
     */
    public void checkIfCancelled() throws AppException {
    }

    public static class Builder {
        /**
         * Created once per Builder; each setter writes into this instance and returns the builder
         * for chaining.
         */
        private final Request request = new Request();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Builder setParams(String params) {
            request.params = params;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            request.requestType = requestType;
            return this;
        }

        public Builder setCallback(GsonCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder setNotShowLoading(boolean notShowLoading) {
            request.notShowLoading = notShowLoading;
            return this;
        }

        /**
         * Returns the live instance, not a copy, so reusing this builder for a second call would
         * also alter the first request.
         */
        public Request builder() {
            return request;
        }
    }
}
