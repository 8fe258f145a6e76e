/*
 * Holds one named timing measurement for a user. The constructor fixes the name, user and start
 * time and stamps operateTime; endTime and timeValue stay 0 until their setters run. buildJson
 * writes all six values as they stand and does not derive timeValue from startTime and endTime.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗时统计数据：统计名、用户id、开始时间、结束时间及操作时间
 */
public class TimeStatisticData implements JsonParseInterface {

    public static final String SHORT_NAME = "data";

    private String timeStatisticName;
    private String userId;
    private long timeValue;
    private long startTime;
    private long endTime;
    private long operateTime;

    public TimeStatisticData(String timeStatisticName, String userId, long startTime) {
        this.timeStatisticName = timeStatisticName;
        this.userId = userId;
        this.startTime = startTime;
        // Stamped once here rather than inside buildJson, so repeated builds of the same instance
        // carry the same operateTime.
        operateTime = System.currentTimeMillis();

    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timeStatisticName", timeStatisticName);
            // A null userId or timeStatisticName drops that key, since JSONObject.put removes the
            // mapping for a null value.
            jsonObject.put("userId", userId);
            jsonObject.put("timeValue", timeValue);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("operateTime", operateTime);
            json = jsonObject;
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getDataType() {
        // Fixed type code "2".
        return "2";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    public String getTimeStatisticName() {
        return timeStatisticName;
    }

    public void setTimeStatisticName(String timeStatisticName) {
        this.timeStatisticName = timeStatisticName;
    }

    public String getUserID() {
        return userId;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "TimeStatisticData{" +
                "timeStatisticName='" + timeStatisticName + '\'' +
                ", userID='" + userId + '\'' +
                ", timeValue='" + timeValue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
