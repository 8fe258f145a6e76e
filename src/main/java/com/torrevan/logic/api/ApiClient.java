package com.torrevan.logic.api;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.request.PayConsoleBean;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.pay.PayParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * API 客户端
 * 用于处理与服务器的 HTTP 请求
 */
public class ApiClient {
    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ApiClient instance;
    // 通用请求参数
    private Map<String, String> commonParams = new HashMap<>();

    /**
     * The constructor is public, so callers can still create separate instances besides the shared
     * one.
     */
    public ApiClient() {
    }

    /**
     * 获取单例实例
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    // ==================== 便捷方法 ====================

    /**
     * 一次性post请求。
     *
     * @param path     请求路径
     * @param paramStr 请求参数
     */
    public void post(Context context, String path, String paramStr, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        // The header is sent only when a token is set. After clearSession it is left out.
        if (!TextUtils.isEmpty(SdkConfig.authToken)) {
            headers.put("Authorization", SdkConfig.authToken);
        }
        // Paths end with "?", so the common query string follows directly, e.g.
        // "/login/user/init?v=1.5.0&r=...".
        doPost(context, path + buildQueryString(buildCommonParams()), paramStr, headers, callback);
    }

    /**
     * post请求，可控制加载动画的显示与隐藏。
     *
     * @param path            请求路径
     * @param paramStr        请求参数
     * @param notShowLoading  为true，则不显示加载动画；
     *                        为false，则显示加载动画。
     */
    public void postWithLoading(Context context, String path, String paramStr, boolean notShowLoading, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(SdkConfig.authToken)) {
            headers.put("Authorization", SdkConfig.authToken);
        }
        doPostWithLoading(context, path + buildQueryString(buildCommonParams()), paramStr, headers, notShowLoading, callback);
    }

    /**
     * 携带 Token 的 POST 请求
     *
     * @param token Authorization Token
     * @param path  请求路径
     * @param paramStr 请求体
     */
    public void postWithToken(Context context, String token, String path, String paramStr, GsonCallback callback) {
        Map<String, String> headers = new HashMap<>();
        // This header is always set, even when the token is empty or null, unlike post.
        headers.put("Authorization", token);
        doPost(context, path + buildQueryString(buildCommonParams()), paramStr, headers, callback);
    }

    /**
     * 构建通用请求参数 (v, r, p)
     *
     * @return 包含通用参数的 Map
     */
    private Map<String, String> buildCommonParams() {
        // Each call builds a new map so every request gets a fresh r value. The field only holds
        // the latest set.
        commonParams = new HashMap<>();
        commonParams.put("v", "1.5.0");
        // nextInt(89999999) returns 0..89999998, so r is always eight digits, from 10000000 to
        // 99999998.
        commonParams.put("r", String.valueOf(new Random().nextInt(89999999) + 10000000));
        // If packageName is empty, buildQueryString drops p entirely.
        commonParams.put("p", SdkConfig.packageName);
        return commonParams;
    }

    /**
     * 将 Map 参数转换为 URL 查询字符串
     *
     * @param params 参数 Map
     * @return 查询字符串 (key=value&key2=value2)
     */
    private String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // HashMap order is unspecified, so the order of parameters in the URL can vary.
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Pairs with an empty key or value are skipped. Values are appended as they are, with
            // no encoding.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (sb.length() > 0) {
                    sb.append(PARAM_SEPARATOR);
                }
                sb.append(key).append(KEY_VALUE_SEPARATOR).append(value);
            }
        }
        LogUtils.d(sb.toString());
        return sb.toString();
    }

    // ==================== 具体 API 方法 ====================

    /**
     * 支付初始化
     *
     * @param paramBean 支付参数
     * @param callback  回调
     */
    public void payInit(Context context, PayParams.PreOrderParamBean paramBean, GsonCallback<ResultBean<PayInitBean>> callback) {
        PayParams params = new PayParams();
        params.setPreOrderParam(paramBean);
        // The body is the JSON of a PayParams wrapper holding the pre-order bean.
        post(context, ApiPaths.PAY_INIT_PATH, new Gson().toJson(params), callback);
    }

    /**
     * 查询支付结果
     *
     * @param orderId  订单 ID
     * @param callback 回调
     */
    public void queryPayResult(Context context, String orderId, GsonCallback<ResultBean<Integer>> callback) {
        PayConsoleBean paramBean = new PayConsoleBean();
        paramBean.setOrderId(orderId);
        post(context, ApiPaths.PAY_QUERY_RESULT_PATH, new Gson().toJson(paramBean), callback);
    }

    /**
     * 执行 GET 请求
     *
     * @param url      完整的 URL
     * @param callback 回调
     */
    public void get(Context context, String url, GsonCallback callback) {
        // The url is used as given: no HOST prefix and no common params. The loading animation is
        // suppressed.
        HttpManger.request(context, new Request.Builder()
                .setUrl(url)
                .setContext(context)
                .setRequestType(Request.RequestType.GET)
                .setCallback(callback)
                .setNotShowLoading(true)
                .builder(), callback);
    }

    /**
     * 执行 POST 请求
     *
     * @param path     请求路径
     * @param paramStr 请求体
     * @param headers  请求头
     * @param callback 回调
     */
    private void doPost(Context context, String path, String paramStr, Map<String, String> headers, GsonCallback callback) {
        // This request leaves the loading setting at the builder default.
        HttpManger.request(context, new Request.Builder()
                .setUrl(ApiPaths.HOST + path)
                .setContext(context)
                .setParams(paramStr)
                .setHeaders(headers)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .builder(), callback);
    }

    /**
     * 执行 POST 请求（带加载动画控制）
     *
     * @param path          请求路径
     * @param paramStr    请求体
     * @param headers       请求头
     * @param notShowLoading 是否不显示加载动画
     * @param callback      回调
     */
    private void doPostWithLoading(Context context, String path, String paramStr, Map<String, String> headers, boolean notShowLoading, GsonCallback callback) {
        HttpManger.request(context, new Request.Builder()
                .setUrl(ApiPaths.HOST + path)
                .setContext(context)
                .setParams(paramStr)
                .setHeaders(headers)
                .setNotShowLoading(notShowLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .builder(), callback);
    }
}
