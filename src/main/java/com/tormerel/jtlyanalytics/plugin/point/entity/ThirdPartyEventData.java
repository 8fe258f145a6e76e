/*
 * Builds one third-party attribution event. Each constructor fixes the platform and event codes
 * and reads the current user id and account from the SDKInfoCache proxy; some also take order or
 * game details. buildJson writes the platform code as "action" and nests the event details under
 * "ext", skipping any detail left null. It also stamps operateTime at build time.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One third-party attribution event: thirdPartyType picks the platform (THIRD_TYPE_*) and
 * eventType the event (EVENT_TYPE_*). Neither value is range-checked.
 */
public class ThirdPartyEventData implements JsonParseInterface{

    /**第三方投放类型**/
    public static int THIRD_TYPE_RY = 1;
    public static int THIRD_TYPE_TT = 2;//头条
    public static int THIRD_TYPE_TURBO = 3;//Turbo
    public static int THIRD_TYPE_GISM = 4;
    public static int THIRD_TYPE_GDT = 5;//广点通
    public static int THIRD_TYPE_BAIDUOCPC = 6;//百度ocpc

    /**第三方事件类型**/
    public static int EVENT_TYPE_START = 1;//启动事件
    public static int EVENT_TYPE_REGIEST = 2;//注册事件
    public static int EVENT_TYPE_LOGIN = 3;//登录事件
    public static int EVENT_TYPE_PURCHASE = 4;//购买事件
    public static int EVENT_TYPE_KEEP = 5;//留存事件
    public static int EVENT_TYPE_CREATE_ROLE = 6;//创建角色事件
    public static int EVENT_TYPE_LEVEL_UP = 7;//角色升级事件

    public static int EVENT_TYPE_PAGE_PAUSE = 8;//页面退出事件
    public static int EVENT_TYPE_PAGE_RESUME = 9;//页面进入事件

    private int thirdPartyType;//第三方投放类型
    private int eventType;//事件类型
    private String orderId;
    private int amount;
    private String ext;//扩展字段
    /**
     * This initial "0" is always replaced, because every constructor calls handleUserId.
     */
    private String userId = "0";
    private String userAccount;
    private String appId;//游戏appId
    private String appChannel;//游戏渠道
    private String appSecretKey;//游戏key
    private String appName;//游戏名
    private long operateTime;

    /**
     * 带有zf参数
     */
    public ThirdPartyEventData(Context context, int thirdPartyType, int eventType, String orderId, int amount, String ext) {
        // The only constructor that sets orderId and amount. The other two leave orderId null, so
        // zfId is omitted, and amount at 0, which is still written as zfMn.
        this.thirdPartyType = thirdPartyType;
        this.eventType = eventType;
        this.orderId = orderId;
        this.amount = amount;
        this.ext = ext;
        int uid = SDKInfoCache.getInstance().getPointDataProxy().getUserId(context);
        handleUserId(uid);
        this.userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(context);
    }

    /**
     * 不带有zf的参数
     */
    public ThirdPartyEventData(Context context, int thirdPartyType, int eventType, String ext) {
        // The app fields stay null here until setAppInfo is called, so they are omitted from the
        // JSON.
        this.thirdPartyType = thirdPartyType;
        this.eventType = eventType;
        this.ext = ext;
        int uid = SDKInfoCache.getInstance().getPointDataProxy().getUserId(context);
        handleUserId(uid);
        this.userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(context);
    }

    /**
     * 不带有zf的参数,并且有游戏参数的
     */
    public ThirdPartyEventData(Context context, int thirdPartyType, int eventType, String appId, String appName, String appChannel, String appSecretKey, String ext) {
        this.thirdPartyType = thirdPartyType;
        this.eventType = eventType;
        this.ext = ext;
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
        this.appSecretKey = appSecretKey;
        int uid = SDKInfoCache.getInstance().getPointDataProxy().getUserId(context);
        handleUserId(uid);
        this.userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(context);
    }

    /**
     * Replaces all four app fields together; passing null for any of them drops that key from the
     * JSON.
     */
    public void setAppInfo(String appId, String appName, String appChannel, String appSecretKey){
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
        this.appSecretKey = appSecretKey;
    }

    public static final String SHORT_NAME = "data";


    /**
     * Integer.MIN_VALUE from the proxy is stored as an empty string, which buildJson writes as
     * JSON null. Any other value becomes its decimal text: 1024 becomes "1024" and -5 becomes
     * "-5".
     */
    private void handleUserId(int uid) {
        if (uid == Integer.MIN_VALUE) {
            userId = "";
        } else {
            userId = uid + "";
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            JSONObject body = new JSONObject();
            // A boxed int is never null, so "action" is always written; the same holds for
            // eventType inside ext.
            putIfNotNull(body, "action", thirdPartyType);
            JSONObject extJson = new JSONObject();
            // An empty userId is written as explicit JSON null so the key is always present,
            // because putIfNotNull skips only a Java null.
            if (TextUtils.isEmpty(userId)){
                putIfNotNull(extJson,"userId",JSONObject.NULL);
            }else{
                putIfNotNull(extJson,"userId",userId);
            }
            putIfNotNull(extJson,"userAccount",userAccount);
            putIfNotNull(extJson,"eventType",eventType);
            putIfNotNull(extJson,"zfId",orderId);
            // amount is an int and boxes to a non-null value, so zfMn is always written.
            putIfNotNull(extJson,"zfMn",amount);
            putIfNotNull(extJson,"appId",appId);
            putIfNotNull(extJson,"appName",appName);
            putIfNotNull(extJson,"appChannel",appChannel);
            putIfNotNull(extJson,"appSecretKey",appSecretKey);
            putIfNotNull(extJson,"ext",ext);
            // The nested object is never null, so "ext" is always present. Even with every
            // optional detail null, it still holds userId, eventType and zfMn.
            putIfNotNull(body, "ext", extJson);
            // Refreshed on every buildJson call, so operateTime records build time, not
            // construction time.
            operateTime = System.currentTimeMillis();
            body.put("operateTime", operateTime);
            json = body;
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and null is returned instead of a
            // partial object.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Skips only a Java null; JSONObject.NULL and empty strings are written.
     */
    private void putIfNotNull(JSONObject json, String name, Object value) throws JSONException {
        if (null != value) {
            json.put(name, value);
        }
    }

    @Override
    public String getDataType() {
        // Fixed type code "5".
        return "5";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject json) {

    }
}
