/*
 * Bridge object that web pages call through dsbridge. webCallNativeSyn and webCallNativeAsyn both
 * hand a JSON string to jsbridgeParse, which accepts only platform "3" and uses reflection to run
 * the public method named in it, with or without its content string. The reachable methods answer
 * requests for SDK settings, close the page, run sourceData through SE calls, and forward
 * analytics events to Point, replying with platform "1". Constructor values are held for
 * getSDKInfo, and the handler from the latest async call is kept so returnString can complete it
 * later.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.baselib.encrypt.SE;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public abstract class JSBridgeBase {
    private Activity mActivity;
    /**
     * 初始化回传值
     */
    private String userToken;
    /**
     * Each of these constructor values is copied into getSDKInfo's reply only when it is
     * non-empty. userId also tags the analytics data sent from the page.
     */
    private String serverUrl;
    private String userId;
    private String sdkServerDomainUrl;
    private String realNameStatus;
    private String gameConventionUrl;
    private String childRuleUrl;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private String userMobile;
    private boolean isShowLogo;
    //异步调用的回调
    private CompletionHandler<String> mCompletionHandler;

    /**
     * 不传实名认证字段
     */
    public JSBridgeBase(Activity activity, String token, String serverUrl, String userId,
                        String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl,
                        String userAgreementUrl, String userMobile, boolean isShowLogo) {
        // Delegates with an empty realNameStatus, so getSDKInfo leaves that key out.
        this(activity, token, serverUrl, userId, "", gameConventionUrl, childRuleUrl, privacyAgreementUrl, userAgreementUrl,
                userMobile, isShowLogo);

    }

    public JSBridgeBase(Activity activity, String token, String serverUrl, String userId, String realNameStatus,
                        String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl,
                        String userAgreementUrl, String userMobile, boolean isShowLogo) {
        this.mActivity = activity;
        this.userToken = token;
        this.serverUrl = serverUrl;
        this.userId = userId;
        this.realNameStatus = realNameStatus;
        this.gameConventionUrl = gameConventionUrl;
        this.childRuleUrl = childRuleUrl;
        this.privacyAgreementUrl = privacyAgreementUrl;
        this.userAgreementUrl = userAgreementUrl;
        this.userMobile = userMobile;
        this.isShowLogo = isShowLogo;
    }

    @JavascriptInterface
    public String webCallNativeSyn(Object arg) {
        // A null argument returns an empty string without parsing it and without showing the error
        // tip.
        if (arg == null) {
            return "";
        }
        return jsbridgeParse(arg);
    }

    @JavascriptInterface
    public void webCallNativeAsyn(Object arg, CompletionHandler<String> handler) {
        if (arg == null) {
            return;
        }
        // Stored before parsing so that a bridge method can reply later through
        // returnString(method, content). A sync call never sets it, so that overload needs an
        // earlier async call.
        this.mCompletionHandler = handler;
        // The parse result is sent at once. A bridge method that returns null, or is void,
        // completes with null.
        handler.complete(jsbridgeParse(arg));
    }

    private String jsbridgeParse(Object arg) {
        String result = "";
        try {
            // arg must be a JSON string. Any other type fails the cast and goes to the catch
            // below.
            JSONObject args = new JSONObject((String) arg);
            String method = args.optString("method");
            String platform = args.optString("platform");
            String content = args.optString("content");

            // 只处理平台来源为"3"的调用
            if (!"3".equals(platform)) {
                // A wrong or missing platform returns an empty reply and shows no error tip.
                return "";
            }

            // 按方法名反射调用本类的同名方法; only methods the bridge classes declare, not Object's
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                // An empty content, or the literal text null, selects the no-argument overload.
                // For example, {"method":"closeWebView","platform":"3"} runs closeWebView(), while
                // a call with a content string runs encrptData(String).
                result = invokeWithString(method, content);
            } else {
                result = invokeWithoutParams(method);
            }
            // Logged only after a successful call, because a failure jumps straight to the catch.
            LogUtils.e("webCallNative ========== " + method);
        } catch (Exception e) {
            // Any failure here shows error 9003 and returns the empty result. This covers bad
            // JSON, an unknown method, a missing parameter match, a non-String return value, and
            // an exception thrown inside the method.
            if (mActivity != null) {
                //fail code=9003
                String description = GetResUtils.getString(mActivity, "api_data_error");
                ErrorTipsUtils.showErrorTips(mActivity, description, 9003, GetResUtils.getString(mActivity, "get_user_info_fail"));
            }
            e.printStackTrace();
        }

        return result;
    }

    protected String invokeWithString(String method, String content) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod sees only public methods, inherited ones included, so the target must be
        // public and take exactly one String.
        Method bridgeMethod = getClass().getMethod(method, String.class);
        // Rejects methods declared outside this class hierarchy, such as Object's public methods,
        // so only bridge methods can be reached by name.
        if (!JSBridgeBase.class.isAssignableFrom(bridgeMethod.getDeclaringClass())) {
            throw new NoSuchMethodException(method);
        }
        return (String) bridgeMethod.invoke(this, content);
    }

    protected String invokeWithoutParams(String method) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method bridgeMethod = getClass().getMethod(method);
        if (!JSBridgeBase.class.isAssignableFrom(bridgeMethod.getDeclaringClass())) {
            throw new NoSuchMethodException(method);
        }
        // A void method makes invoke return null, and the cast allows that.
        return (String) bridgeMethod.invoke(this);
    }

    /**
     * Plain acknowledgement with the method name, platform 1 and no content, returned
     * synchronously by the bridge methods.
     */
    protected String returnString(String method) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", method);
        json.put("platform", "1");
        return json.toString();
    }

    public void returnString(String method, JSONObject content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", method);
        json.put("platform", "1");
        json.put("content", content);
        // Completes the stored async handler. It throws NullPointerException if no async call has
        // happened yet.
        mCompletionHandler.complete(json.toString());
    }

    public String getSDKInfo() throws JSONException {
        JSONObject content = new JSONObject();
        // Each optional field is added only when it is non-empty, so a missing key on the web side
        // means unset or empty.
        if (!TextUtils.isEmpty(userToken)) {
            content.put("token", userToken);
        }

        if (!TextUtils.isEmpty(serverUrl)) {
            content.put("customerServiceUrl", serverUrl);
        }

        // Overwritten on every call with a fixed domain, so the check below always passes.
        sdkServerDomainUrl = "https://sdkapi.example";
        if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
            content.put("serverDomain", sdkServerDomainUrl);
        }

        if (!TextUtils.isEmpty(realNameStatus)) {
            content.put("realNameStatus", realNameStatus);
        }

        // Sent as the string "true" only when the flag is set. Otherwise the key is left out.
        if (ConstantUtils.isGrayVersion) {
            content.put("isGrayVersion", "true");
        }

        if (!TextUtils.isEmpty(gameConventionUrl)) {
            content.put("gameConventionUrl", gameConventionUrl);
        }

        if (!TextUtils.isEmpty(childRuleUrl)) {
            content.put("childRuleUrl", childRuleUrl);
        }

        if (!TextUtils.isEmpty(privacyAgreementUrl)) {
            content.put("privacyAgreementUrl", privacyAgreementUrl);
        }
        if (!TextUtils.isEmpty(userAgreementUrl)) {
            content.put("userAgreementUrl", userAgreementUrl);
        }

        if (!TextUtils.isEmpty(userMobile)) {
            content.put("mobile", userMobile);
        }

        // Always sent, as a JSON boolean rather than a string.
        content.put("isShowLogo", isShowLogo);

        Gson gson = new Gson();
        // Gson serializes the device bean, and the result is reparsed so it nests as an object
        // rather than a quoted string.
        JSONObject common = new JSONObject(gson.toJson(DeviceUtils.getCommonBean()));
        content.put("common", common);


        // The reply has the shape {"method":"getSDKInfo","platform":"1","content":{...}}.
        JSONObject json = new JSONObject();
        json.put("method", "getSDKInfo");
        json.put("platform", "1");
        json.put("content", content);
        return json.toString();
    }

    public String closeWebView() throws JSONException {
        if (mActivity != null) {
            // Finishes the host activity. The acknowledgement is still returned when mActivity is
            // null.
            mActivity.finish();
        }
        return returnString("closeWebView");
    }

    public String encrptData(String args) throws JSONException {
        JSONObject params = new JSONObject(args);
        // Expects {"sourceData":...}. getString throws when the key is absent, and jsbridgeParse
        // reports that as error 9003.
        String sourceData = params.getString("sourceData");
        //加密
        String result = SE.DO_ENCRYPT_BASE64(sourceData).replaceAll("\\r|\\n", "");
        // The regex above removes every CR and LF from the result. The reply holds only a content
        // key, unlike returnString, which also adds method and platform.
        JSONObject json = new JSONObject();
        json.put("encrptData", result);
        JSONObject reply = new JSONObject();
        reply.put("content", json);
        LogUtils.d("Content===" + reply.toString());
        return reply.toString();
    }

    public String decrptData(String args) throws JSONException {
        JSONObject params = new JSONObject(args);
        String sourceData = params.getString("sourceData");
        //解密
        String result = SE.DO_DECRYPT_BASE64(sourceData);
        // No line breaks are stripped here. The reply is {"content":{"decrptData":...}}.
        JSONObject json = new JSONObject();
        json.put("decrptData", result);
        JSONObject reply = new JSONObject();
        reply.put("content", json);
        return reply.toString();
    }

    public String dataTrack(String args) throws JSONException {
        // Through jsbridgeParse, an empty content looks up a no-argument dataTrack, which this
        // class does not declare, so that call ends in error 9003. This null return only serves
        // direct callers.
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        JSONObject data = new JSONObject(args);
        parseData(data);
        return returnString("dataTrack");
    }

    /**
     * 页面展示
     */
    public String uiPageAppear(String args) throws JSONException {
        // Same empty-content case as dataTrack.
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        JSONObject json = new JSONObject(args);
        // A missing pageCode is passed on as an empty string.
        String pageCode = json.optString("pageCode");
        bottomButtonCall(pageCode);
        return returnString("uiPageAppear");
    }

    /**
     * 抽象方法，由子类来处理具体操作
     */
    public abstract void bottomButtonCall(String pageCode);

    public interface JSInterface {
        void updataNoticeView(int status);
    }

    private void parseData(JSONObject data) throws JSONException {
        // optInt gives 0 for a missing or non-numeric type, which matches neither branch, so such
        // data is ignored without error.
        int dataType = data.optInt("dataType");
        if (1 == dataType) {//事件类型
            parseTypeOneData(data);
        } else if (2 == dataType) {//时间类型
            parseTypeTwoData(data);
        }
    }

    public void parseTypeTwoData(JSONObject data) throws JSONException {
        // timeConsumeName is required, while startTime and endTime default to 0 when absent.
        String timeConsumeName = data.getString("timeConsumeName");
        long startTime = data.optLong("startTime");
        long endTime = data.optLong("endTime");
        TimeStatisticData timeStatisticData = new TimeStatisticData(timeConsumeName, userId, startTime);
        if (mActivity != null) {
            // Start and end are both sent at once, so the span comes from the page's own
            // timestamps rather than from native time.
            Point.doTimeStatisc(mActivity, timeStatisticData);
            Point.doTimeStatiscEnd(mActivity, timeConsumeName, endTime);
        }
    }

    private void parseTypeOneData(JSONObject data) throws JSONException {
        // Only the subTypes Click and ZF are handled. Any other subType is ignored.
        String subType = data.optString("subType");
        String eventName = data.optString("eventName");
        if ("Click".equals(subType)) {
            clickEvent(eventName, data);
        }

        if ("ZF".equals(subType)) {
            payEvent(eventName, data);
        }
    }

    private void payEvent(String eventName, JSONObject data) throws JSONException {
        String zfId = data.optString("zfId");
        int zfMn = data.optInt("zfMn");
        String ext = data.optString("ext");
        ActionData actionData;
        // Without the global pay params nothing is reported, whatever the page sent.
        if (ConstantUtils.payParams == null) {
            return;
        }

        if (mActivity != null) {
            // Only zfId and zfMn come from the page, and zfMn is 0 when missing. The event code is
            // fixed, and every other field comes from ConstantUtils.payParams.
            actionData = new ActionData(
                    "EV-PreZf",
                    String.valueOf(ConstantUtils.payParams.getUserId()),
                    ConstantUtils.payParams.getRoleId(),
                    ConstantUtils.payParams.getRoleName(),
                    ConstantUtils.payParams.getServerId(),
                    ConstantUtils.payParams.getServerName(),
                    zfId,
                    zfMn,
                    ConstantUtils.payParams.getCpOrderId(),
                    ConstantUtils.payParams.getRolePower(),
                    ConstantUtils.payParams.getAmountType(),
                    ConstantUtils.payParams.getRoleVip(),
                    ConstantUtils.payParams.getGoodId(),
                    ConstantUtils.payParams.getRoleLevel());
            Point.doPoint(mActivity, actionData);
        }
    }

    /**
     * 点击事件
     */
    private void clickEvent(String eventName, JSONObject data) throws JSONException {
        String ext = data.optString("ext");
        // userId is a String, so String.valueOf turns a null userId into the text null. eventName
        // is empty when the page omits it.
        ClickData clickData = new ClickData(eventName, String.valueOf(userId));
        if (mActivity != null) {
            Point.doCLICK(mActivity, clickData);
        }
    }

}
