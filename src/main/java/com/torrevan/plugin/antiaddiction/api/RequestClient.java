/*
 * Holds the POST helpers for the anti-addiction calls and builds the common query string the API
 * methods append to each path. Every request goes through HttpManger.request with one fixed host
 * in front of the given path and a JSON body. The callback is set both on the Request and as the
 * second argument. postRequestWithHeaders also attaches the given headers. Because
 * buildQueryString runs before each post, every request carries a fresh set of base parameters.
 */
package com.torrevan.plugin.antiaddiction.api;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.plugin.antiaddiction.util.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/***
 * 请求体
 */

public class RequestClient {

    /**
     * Replaced with a new map on every buildBaseParams call, so values from an earlier request
     * never linger.
     */
    private Map<String, String> params;

    private static final String PARAM_SEPARATOR  = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";

    private RequestClient(){
        this.params = new HashMap<>();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, once, under the JVM's
     * class-initialisation guarantee.
     */
    private static class SingletonHolder {
        static RequestClient instance = new RequestClient();
    }

    public static RequestClient getInstance(){
        return SingletonHolder.instance;
    }

    public void postRequest(Context context, String api, String param, boolean notShowLoading, GsonCallback callback){
        HttpManger.request(context, new Request.Builder()
                        .setUrl("https://sdkapi.example" + api)
                        .setContext(context)
                        .setParams(param)
                        .setRequestType(Request.RequestType.POST)
                        .setCallback(callback)
                        .setNotShowLoading(notShowLoading)
                        .builder()
                , callback);
    }

    /**
     * Same as postRequest, plus the given headers, such as the Authorization token.
     */
    public void postRequestWithHeaders(Context context, String api, String param, Map<String,String> headers, boolean notShowLoading, GsonCallback callback){
        HttpManger.request(context, new Request.Builder()
                        .setUrl("https://sdkapi.example" + api)
                        .setContext(context)
                        .setParams(param)
                        .setHeaders(headers)
                        .setRequestType(Request.RequestType.POST)
                        .setCallback(callback)
                        .setNotShowLoading(notShowLoading)
                        .builder()
                ,callback);
    }

    public void postRequestIfHostSet(Context context, String api, String param, boolean notShowLoading, GsonCallback callback) {
        if (TextUtils.isEmpty("https://sdkapi.example") || TextUtils.isEmpty("https://sdkapi.example")) return;
        HttpManger.request(context, new Request.Builder()
                        .setUrl("https://sdkapi.example" + api)
                        .setContext(context)
                        .setParams(param)
                        .setRequestType(Request.RequestType.POST)
                        .setCallback(callback)
                        .setNotShowLoading(notShowLoading)
                        .builder()
                ,callback);
    }

    private Map<String, String> buildBaseParams(){
        params = new HashMap<>();
        params.put("v", "1.4.4");
        // r is always eight digits: nextInt gives 0 to 89999998, and adding 10000000 yields
        // 10000000 to 99999998.
        params.put("r", String.valueOf(new Random().nextInt(89999999) + 10000000));
        // Stays empty until AntiAddictionManager.init sets the package name, and buildQueryString
        // then leaves p out.
        params.put("p", Constant.APP_PACKAGE_NAME);
        return params;
    }

    public String buildQueryString(){
        Map<String, String> params = buildBaseParams();
        StringBuilder queryString = new StringBuilder();
        // Order follows HashMap iteration, not insertion, and pairs with an empty key or value are
        // skipped. For example, with p empty only v and r appear, joined by a single separator.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // The separator is written only between pairs, so none leads or trails the string.
                if (queryString.length() > 0) {
                    queryString.append(PARAM_SEPARATOR );
                }
                queryString.append(key).append(KEY_VALUE_SEPARATOR).append(value);
            }
        }
        return queryString.toString();
    }
}
