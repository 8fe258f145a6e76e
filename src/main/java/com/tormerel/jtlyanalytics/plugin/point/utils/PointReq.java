/*
 * Turns an event into a request body and either posts it straight away or queues it in the local
 * database, and resends queued bodies later. request handles new events. doCache and doCaches
 * resend stored bodies, one row or a merged batch, and delete the rows only when the server
 * replies with code 200.
 */
package com.tormerel.jtlyanalytics.plugin.point.utils;

import android.content.Context;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.entity.DasicData;
import com.tormerel.jtlyanalytics.plugin.point.entity.JsonParseInterface;
import com.torrevan.plugin.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointReq {
private static PointReq instance;
private DasicData dasicData;
public static Context mContext;

private PointReq(Context context) {
    mContext = context.getApplicationContext();
    dasicData = new DasicData(context);
}

public static synchronized PointReq getInstance(Context context) {
    // The instance is also rebuilt whenever the public static mContext has been cleared.
    if (instance == null || mContext == null) {
        instance = new PointReq(context);
    }
    return instance;
}

public void request(String url, JsonParseInterface pointData, boolean isRequest) {
    try {
        Logger.e("   URL:::::::::::::" + url + "doThirdPartyEvent2 = " + pointData + isRequest);
        String json = createRequestJson(pointData);
        Logger.d("doThirdPartyEvent3");
        // When isRequest is false the body is only queued; when true, doRequest queues it itself
        // if the send fails.
        if (isRequest) {
            Logger.d("埋点上传上报数据 Request_Jason：" + json);
            String resultJson = PointGetDataImpl.getInstance(mContext).doRequest(url, json);
            Logger.d("埋点响应数据 Result_Jason：" + resultJson);
        } else {
            PointDBHelper.getDatabaseInstance(mContext).insertData(json);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * 创建埋点需要提交的数据
 *
 * @throws JSONException
 */
private String createRequestJson(JsonParseInterface pointData) throws JSONException {
    // Produces {basic-data short name: basic fields, "dataList": [{"dataType": ..., event short
    // name: event fields}]}, the one-event dataList that createPointByCount later merges into
    // batches.
    JSONObject requestJson = new JSONObject();
    DasicData mDasicData = new DasicData(mContext);
    requestJson.put(mDasicData.getShortName(), mDasicData.buildJson());
    JSONArray datasJson = new JSONArray();
    JSONObject data = new JSONObject();
    data.put("dataType", pointData.getDataType());
    data.put(pointData.getShortName(), pointData.buildJson());
    datasJson.put(data);
    requestJson.put("dataList", datasJson);
    return requestJson.toString();
}

public void doCache(String fileId, String data) {
    try {
        JSONObject requestJson = new JSONObject(data);
        Logger.d("埋点上传上报数据 Request_Jason：" + requestJson.toString());
        // isReUpload is true so a failed resend leaves the existing row in place instead of adding
        // a copy.
        String resultJson = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), requestJson.toString(), true);
        Logger.d("埋点响应数据 Result_Jason：" + resultJson);
        if (PointGetDataImpl.getResultState(resultJson)) {
            PointDBHelper.getDatabaseInstance(mContext).deleteDataById(fileId);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}

/**
 * Deletes every id in fileIds together, and only after one successful send of data, so a failed
 * batch leaves all its rows queued.
 */
public void doCaches(List<String> fileIds, String data) {
    try {
        JSONObject requestJson = new JSONObject(data);
        Logger.d("埋点上传上报数据 Request_Jason：" + requestJson.toString());
        String resultJson = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), requestJson.toString(), true);
        if (PointGetDataImpl.getResultState(resultJson)) {
            PointDBHelper.getDatabaseInstance(mContext).deleteData(fileIds);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}


}
