/*
 * Gathers app, device and SDK details in the constructor and keeps them as the shared
 * "behaviorPublic" record. The values come from the Context, the SDKInfoCache point-data proxy,
 * and the asset and project helpers. buildJson later copies the stored fields into a flat JSON
 * object without reading any source again, so every value reflects the moment of construction. It
 * implements JsonParseInterface, which pairs the JSON body with a short name and a data type code.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.plugin.point.utils.GUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 这个类是用来封装公共数据的(behaviorPublic)
 */

public class DasicData implements JsonParseInterface {
    /**
     * Returned by getShortName; ThirdPartyEventData, TimeStatisticData and UserExtraData use
     * "data" instead.
     */
    private final String SHORT_NAME = "behaviorPublic";
    /**
     * Built once by AndroidDeviceId in the constructor and embedded as a nested object under the
     * key "androidDeviceId".
     */
    private JSONObject androidDeviceID;// androidDeviceId
    private String bundleId; //应用程序Id
    private String appVersion;//应用程序版本号
    private String channelId; //游戏渠道编号
    private String channelSortId; //渠道类别编号
    private String cpCustomExt; //cp扩展字段
    private String customerEmail;//cp客服邮箱
    private String customerPhone;//客服电话
    private String deviceModel; //机型,手机的型号代码
    private boolean isDebug;//调试模式
    private boolean isSingleGame;//	是否单机游戏
    private String networkType; //网络状态
    private long operateTime; //操作时间--本地时间时间戳， 毫秒
    private String osVersion; // Android 手机操作系统版本
    private int platformType; //	平台类型:Android=1
    private int regionVersion; //	地区版本
    private String sdkPackageType; //	SDK套餐类型:STANDARD(标准版)
    private String sdkServerType; //	SDK服务器类型
    private String sdkUiType; //	UI风格:MAINLAND(大陆版)
    private String subpackageId; //	子产品简称
    private String sdkVersion; //	应用sdk版本号
    private String sdkBuild;// SDK构建版本号
    private int viewOreintation; //	视图方向：1：纵向，2：横向
    private String sdkUdid; //设备标识
    private String userAgent; //终端设备 user agent

    /**
     * Sets the constants first, then reads each value from the system or the SDK proxy. Several
     * reads fall back to a fixed string, so buildJson gets a value instead of dropping the key.
     */
    public DasicData(Context context) {
        isDebug = false;
        isSingleGame = false;
        platformType = 1;
        regionVersion = 0;
        sdkPackageType = "STANDARD";
        sdkServerType = Config.SDKSERVERTYPE;
        sdkUiType = "MAINLAND";
        // Replaced further down by the current configuration orientation, so this value never
        // reaches buildJson.
        viewOreintation = 6;
        androidDeviceID = new AndroidDeviceId(context).buildJson();
        bundleId = context.getPackageName();
        // Ensures bundleId is non-null; a null package name becomes an empty string.
        if (bundleId == null || bundleId.equals("")) {
            bundleId = "";
        }
        PackageManager pm = context.getPackageManager();
        // versionName is read with no flags; if the package is not found, appVersion becomes an
        // empty string instead of the exception propagating.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        deviceModel = SDKInfoCache.getInstance().getPointDataProxy().getPhoneMod(context);
        // Only an empty string from the proxy falls back to Build.MODEL. A null result skips that
        // fallback and is turned into an empty string by the next check.
        if ("".equals(deviceModel)) {
            deviceModel = android.os.Build.MODEL;
        }
        if (deviceModel == null || "".equals(deviceModel)) {
            deviceModel = "";
        }
        networkType = SDKInfoCache.getInstance().getPointDataProxy().getNetworkTypeName(context);

        // A null network name becomes "unknown", so the key is always present in the JSON; an
        // empty name is kept as it is.
        if (networkType == null) {
            networkType = "unknown";
        }
        operateTime = System.currentTimeMillis();
        // For a device whose release string is "11", osVersion becomes "Android_11".
        osVersion = "Android_" + Build.VERSION.RELEASE;
        sdkVersion = SDKInfoCache.getInstance().sdkVersion;
        // Taken from the current Configuration, where Android reports portrait as 1 and landscape
        // as 2, matching the values listed on the field.
        viewOreintation = context.getResources().getConfiguration().orientation;
        sdkUdid = SDKInfoCache.getInstance().getPointDataProxy().getIMSI(context);
        userAgent = SDKInfoCache.getInstance().getPointDataProxy().getWebViewUA(context);
        sdkBuild = SDKInfoCache.getInstance().SDK_BUILD_VERSION;
        channelSortId = AssetsUtils.getChannelSortId(context);
        subpackageId = GUtils.getProjectId(context);
    }


    @Override
    public String toString() {
        return "DasicData{" +
                "SHORT_NAME='" + SHORT_NAME + '\'' +
                ", androidDeviceID=" + androidDeviceID +
                ", bundleId='" + bundleId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cpCustomExt='" + cpCustomExt + '\'' +
                ", customerEmail='" + customerEmail + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", isDebug=" + isDebug +
                ", isSingleGame=" + isSingleGame +
                ", networkType='" + networkType + '\'' +
                ", operateTime='" + operateTime + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType=" + platformType +
                ", regionVersion=" + regionVersion +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", viewOreintation=" + viewOreintation +
                ", sdkUdid='" + sdkUdid + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                '}';
    }

    /**
     * Copies the stored fields into a new object on each call. JSONObject.put removes the key when
     * the value is null, so any field still null is left out of the result.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            JSONObject body = new JSONObject();
            body.put("androidDeviceId", androidDeviceID);
            // bundleId is written under the key "applicationId", not "bundleId".
            body.put("applicationId", bundleId);
            body.put("appVersion", appVersion);
            body.put("channelId", channelId);
            body.put("cpCustomExt", cpCustomExt);
            body.put("customerEmail", customerEmail);
            body.put("customerPhone", customerPhone);
            body.put("deviceModel", deviceModel);
            body.put("isDebug", isDebug);
            body.put("isSingleGame", isSingleGame);
            body.put("subpackageId", subpackageId);
            body.put("networkType", networkType);
            body.put("osVersion", osVersion);
            body.put("platformType", platformType);
            body.put("regionVersion", regionVersion);
            body.put("sdkPackageType", sdkPackageType);
            body.put("sdkServerType", sdkServerType);
            body.put("sdkUiType", sdkUiType);
            body.put("sdkVersion", sdkVersion);
            body.put("sdkBuild", sdkBuild);
            body.put("viewOreintation", viewOreintation);
            body.put("sdkUdid", sdkUdid);
            body.put("userAgent", userAgent);
            body.put("channelSortId", channelSortId);
            json = body;
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and null is returned, so callers must
            // handle a null body.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getDataType() {
        // Fixed type code "1", the same code UserExtraData returns.
        return "1";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject json) {

    }


}
