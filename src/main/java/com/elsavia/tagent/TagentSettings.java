/*
 * Static store of the common upload fields. The setters keep values, prepare copies them into a
 * new JSONObject and then replaces header, and Uploader.buildRequest copies header into each
 * request. A changed setting reaches requests only after prepare runs again.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传请求的公共字段
 */
public class TagentSettings {
    private static Context context;
    private static String deviceId, version, region, key, channel;
    /** Filled by prepare, read by Uploader.buildRequest */
    static JSONObject header = new JSONObject();

    public static void init(Context context) {
        TagentSettings.context = context;
    }

    public static void setDeviceId(String deviceId) {
        TagentSettings.deviceId = deviceId;
    }

    public static void setVersion(String version) {
        TagentSettings.version = version;
    }

    public static void setRegion(String region) {
        TagentSettings.region = region;
    }

    public static void setKey(String key) {
        TagentSettings.key = key;
    }

    public static void setChannel(String channel) {
        TagentSettings.channel = channel;
    }

    /**
     * Takes the settings as they stand now; without a configured device id the device's own is used.
     */
    public static void prepare() throws JSONException {
        JSONObject json = new JSONObject();
        // isEmpty treats null and "" alike, and both fall back to TagentUtils. With no context
        // stored, that gives whatever TagentUtils has cached, possibly null.
        json.put("deviceId", TextUtils.isEmpty(deviceId) ? TagentUtils.getDeviceId(context) : deviceId);
        json.put("version", version);
        json.put("region", region);
        json.put("key", key);
        json.put("channel", channel);
        // Assigned last, so if a put throws, the previous header stays in place.
        header = json;
    }
}
