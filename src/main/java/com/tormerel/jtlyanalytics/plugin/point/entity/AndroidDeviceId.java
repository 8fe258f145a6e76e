/*
 * Gathers the device identifiers for one report: the MSA aaid, oaid and vaid cached in
 * SDKInfoCache, plus the IMEI and first UUID from its PointDataProxy, all read once in the
 * constructor. buildJson then writes only the identifiers that are non-null and non-empty.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.provider.Settings;

import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备唯一识别码
 */
public class AndroidDeviceId implements JsonParseInterface {

    /**
     * All start null, so any identifier the sources do not provide stays out of the JSON.
     */
    private String aaid = null;
    private String imei = null;
    private String oaid = null;
    private String uuid = null;
    private String vaid = null;
    private String androidid = null;

    public AndroidDeviceId(Context context) {
        try {
            // Only the map reads are guarded; a failure there is logged, the MSA ids stay null and
            // construction continues.
            HashMap<String, String> deviceIdMap = SDKInfoCache.getInstance().getMSADeviceId();
            if (null != deviceIdMap) {
                aaid = deviceIdMap.get(SDKInfoCache.AAID);
                oaid = deviceIdMap.get(SDKInfoCache.OAID);
                vaid = deviceIdMap.get(SDKInfoCache.VAID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requires setPointDataProxy to have been called first, since the proxy is used without a
        // null check.
        imei = SDKInfoCache.getInstance().getPointDataProxy().getCurrentImei(context);
        uuid = SDKInfoCache.getInstance().getPointDataProxy().getFirstUUID(context);
        androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // Each key is added only for a non-empty value, so with no identifiers at all the
            // result is an empty object, not null.
            if (null != aaid && aaid.length() > 0) {
                json.put("aaid", aaid);
            }
            if (imei != null && imei.length() > 0) {
                json.put("imei", imei);
            }
            if (oaid != null && oaid.length() > 0) {
                json.put("oaid", oaid);
            }
            if (uuid != null && uuid.length() > 0) {
                json.put("uuid", uuid);
            }
            if (vaid != null && vaid.length() > 0) {
                json.put("vaid", vaid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public String toString() {
        return "AndroidDeviceId [aaid=" + aaid
                + ", oaid=" + oaid
                + ", vaid=" + vaid
                + ", imei=" + imei
                + "uuid=" + uuid + "]";
    }

    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject jsonObjSub) {
    }

    private final String SHORT_NAME = "androidDeviceId";
}
