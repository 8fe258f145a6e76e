/*
 * Sends a Request on an AsyncTask and routes the parsed result to a GsonCallback, retrying when
 * the server reports a limit. request resolves the callback's result type, may move the URL to an
 * alternate host, adds a Gray-Version header in gray mode, then starts a RequestTask whose result
 * reaches handleResultState. That method reads the ResultBean code and either finishes, fails, or
 * opens a captcha or limiting view. Both retry paths call request again with the same Request and
 * callback. The static isHostTimeOut flag is shared by all requests.
 */
package com.torrevan.baselib.https.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaWebUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 请求统一处理
 */
public class HttpManger {
    /**
     * Once set, every later request() call rewrites its URL through setTimeOutUrl; only result
     * code 2 from the limiting view flips it.
     */
    private static boolean isHostTimeOut = false;

    /**
     * 请求统一处理
     *
     * @param context  上下文
     * @param request  请求信息
     * @param callback 回调数据处理
     * @param <T>      数据类型
     */
    public static <T> void request(Context context, Request request, GsonCallback<T> callback) {

        // With no context nothing is sent and the callback is never called.
        if (context == null) {
            return;
        }

        Type type = getTypeFromInterface(callback);
        // The rewritten URL is stored back into the Request, so retries that reuse this object
        // keep the alternate host.
        if (isHostTimeOut) {
            request.setUrl(setTimeOutUrl(request.getUrl()));
        }
        if (ConstantUtils.isGrayVersion) {
            Map<String, String> headerParams = request.getHeaders();
            // An existing header map is changed in place; otherwise a new map is attached to the
            // request.
            if (headerParams != null) {
                request.getHeaders().put("Gray-Version", "true");
            } else {
                headerParams = new HashMap<>();
                headerParams.put("Gray-Version", "true");
                request.setHeaders(headerParams);
            }
            LogUtils.e("header params = " + headerParams.toString());
        }
        RequestTask<T> task = new RequestTask<T>(context, type, request.isNotShowLoading(), new RequestTask.RequestTaskCallBack<T>() {
            @Override
            public void onRequestDone(T result) {
                handleResultState(context, request, result, callback);
            }
        });
        // On API 11 and above the task runs on a newly created cached thread pool; older versions
        // use AsyncTask's default execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LogUtils.e("request 请求 方法：：：：：executeOnExecutor");
            task.executeOnExecutor(Executors.newCachedThreadPool(), request);
        } else {
            LogUtils.e("request 请求 方法：：：：：execute=======");
            task.execute(request);
        }
    }

    /**
     * 切换请求地址
     */
    private static String setTimeOutUrl(String orgUrl) {
        // getBaseUrlName returns the first known base prefix found in the URL, or "" when none
        // matches. That prefix is then replaced by the alternate host, leaving the rest of the URL
        // as it was; a URL that passes neither check is returned unchanged.
        String baseUrl = getBaseUrlName(orgUrl);
        String timeOutUrl = orgUrl;
        if (orgUrl.contains("https://api.service.example") || orgUrl.contains("https://api.service.example")) {
            if (!TextUtils.isEmpty("https://api.service.example")) {
                timeOutUrl = timeOutUrl.replace(baseUrl, "https://api.service.example");
            } else {
                timeOutUrl = "";
            }
        } else if (baseUrl.contains("https://api.service.example")) {
            if (!TextUtils.isEmpty("https://api.service.example")) {
                timeOutUrl = timeOutUrl.replace(baseUrl, "https://api.service.example");
            } else {
                timeOutUrl = "";
            }
        }
        return timeOutUrl;
    }

    private static String getBaseUrlName(String orgUrl) {
        String baseUrl = "";
        if (orgUrl.contains("https://api.service.example")) {
            baseUrl = "https://api.service.example";
        } else if (orgUrl.contains("https://api.service.example")) {
            baseUrl = "https://api.service.example";
        } else if (orgUrl.contains("https://api.service.example")) {
            baseUrl = "https://api.service.example";
        } else if (orgUrl.contains("https://api.service.example")) {
            baseUrl = "https://api.service.example";
        }
        return baseUrl;
    }


    /**
     * 获取泛型类型
     */
    private static <T> Type getTypeFromInterface(GsonCallback<T> callback) {
        // For a callback written as new GsonCallback<ResultBean>() {...}, the first generic
        // interface is GsonCallback<ResultBean>, so ResultBean is returned here.
        Type type = callback.getClass().getGenericInterfaces()[0];
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // 未声明泛型的回调：取其处理方法的参数类型
        Type found = ResultBean.class;
        // Synthetic methods, methods without exactly one parameter, and Object parameters are
        // skipped. The first parameterized parameter type returns at once; otherwise the last
        // plain class seen wins, and ResultBean stays when no method fits.
        for (Method method : callback.getClass().getDeclaredMethods()) {
            Type[] params = method.getGenericParameterTypes();
            if (method.isSynthetic() || params.length != 1 || params[0] == Object.class) {
                continue;
            }
            if (params[0] instanceof ParameterizedType) {
                return params[0];
            }
            found = params[0];
        }
        return found;
    }


    /**
     * 根据请求结果类型调用接口方法
     */
    private static <T> void handleResultState(Context context, Request request, T data, GsonCallback<T> callback) {

        // Only ResultBean results are routed by code; any other non-null result counts as success,
        // and null goes to onFailure as null.
        if (data instanceof ResultBean) {
            ResultBean result = (ResultBean) data;
            Log.e("EDF_SDK", "result = " + result.toString());
            int code = result.getCode();
            switch (code) {
                // HTTP_STATUS_0 counts as finished only for GET requests; for other request types
                // the same data goes to onFailure.
                case ConstantUtils.HTTP_STATUS_0:
                    if (request.getRequestType() == Request.RequestType.GET) {
                        callback.onFinish(data);
                    } else {
                        callback.onFailure(data);
                    }
                    break;
                // 6001 and 6002 start the captcha flow; the callback hears nothing until the user
                // answers it.
                case 6001:
                case 6002:
                    retryHttpRequest(context, code, request, data, callback);
                    break;
                // 429 and 9007 open the limiting tips view with view types 1 and 2 and the
                // server's message, and the request is resent when that view reports back.
                case 429:
                    setHostRetryRequest(context, request, callback, 1, result.getMsg());
                    break;
                case 9007:
                    setHostRetryRequest(context, request, callback, 2, result.getMsg());
                    break;
                case ConstantUtils.HTTP_STATUS_200:
                    callback.onFinish(data);
                    break;
                default:
                    callback.onFailure(data);
                    break;
            }
        } else if (data != null) {
            callback.onFinish(data);
        } else {
            callback.onFailure(data);
        }
    }

    /**
     * 重试请求处理(需要验证码的)
     */
    private static <T> void retryHttpRequest(Context context, int code, Request request, T data, GsonCallback<T> callback) {
        CaptchaWebUtils.getInstance().resultListener(context, code);
        CaptchaWebUtils.getInstance().setCaptchaCallBack(new CaptchaWebUtils.CaptchaCallBack() {
            @Override
            public void resultTicket(RequestLimit requestLimit) {
                if (requestLimit == null) {
                    return;
                }
                // ret must be a numeric string. On 0 the ticket is used and the request resent; 2
                // is logged as a cancel; other values do nothing here.
                int bizResultCode = Integer.parseInt(requestLimit.getRet());
                switch (bizResultCode) {
                    case 0:
                        // The body must be a JSON object holding a common object, e.g.
                        // {"common":{"a":1}} is resent as
                        // {"common":{"a":1,"requestLimit":{"randstr":...,"ticket":...}}}. A parse
                        // error is printed and nothing is resent.
                        String httpParams = request.getParams();
                        try {
                            JSONObject requestLimitObject = new JSONObject();
                            requestLimitObject.put("randstr", requestLimit.getRandstr());
                            requestLimitObject.put("ticket", requestLimit.getTicket());
                            JSONObject params = new JSONObject(httpParams);
                            JSONObject common = params.getJSONObject("common");
                            common.put("requestLimit", requestLimitObject);
                            params.put("common", common);
                            request.setParams(params.toString());
                            request(context, request, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared after this ticket is handled, whether or not the resend was
                        // started.
                        if (CaptchaWebUtils.getInstance().getCaptchaCallBack() != null) {
                            CaptchaWebUtils.getInstance().setCaptchaCallBackNull();
                        }
                        break;
                    case 2:
                        LogUtils.d("user cancel captcha");
                        callback.onFailure(data);
                        break;
                }
            }
        });
    }

    /**
     * 重试请求处理（需要重试请求的）
     */
    private static <T> void setHostRetryRequest(Context context, Request request, GsonCallback<T> callback, int viewType, String msg) {
        // The tips view is shown only when IS_ONLINE is already true. It is then set to true, so
        // later limits show the view unless other code clears the flag.
        if (ConstantUtils.IS_ONLINE) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(context, msg, viewType, false);
        }
        ConstantUtils.IS_ONLINE = true;
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int resultCode) {
                // Code 2 flips isHostTimeOut, so this resend and all later requests switch to the
                // alternate host, or back when the flag was already set. Every result code resends
                // the same Request.
                if (2 == resultCode) {
                    isHostTimeOut = !isHostTimeOut;
                }
                request(context, request, callback);
            }
        });
    }
}
