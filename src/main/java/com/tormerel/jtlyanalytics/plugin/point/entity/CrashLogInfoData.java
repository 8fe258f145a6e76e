/*
 * Packages a crash log with its user id and extra text into JSON for upload, stamped with the
 * creation time; empty text fields are left out.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface {
    /**
     * These defaults are replaced by whatever the constructor receives, including null.
     */
    private String userId = "0";
    private String crashLogInfo = "";
    private String ext = "";
    private long operateTime;

    public CrashLogInfoData(String userId, String crashLogInfo, String ext) {
        super();
        this.userId = userId;
        this.crashLogInfo = crashLogInfo;
        this.ext = ext;
        operateTime = System.currentTimeMillis();
    }

    public final static String SHORT_NAME = "data";

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // userId, crashLogInfo and ext go through putIfNotEmpty, so a null or empty value
            // leaves its key out, while operateTime is always written.
            putIfNotEmpty(json, "userId", userId);
            putIfNotEmpty(json, "crashLogInfo", crashLogInfo);
            putIfNotEmpty(json, "ext", ext);
            json.put("operateTime", operateTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    private void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }

    @Override
    public String getDataType() {
        // Type code "3" separates crash records from the "1" used by the other entities.
        return "3";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject jsonObjSub) {

    }
}
