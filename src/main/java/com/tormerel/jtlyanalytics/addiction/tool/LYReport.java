/*
 * Reports a user's play time to the server and turns the reply into a DurationTime. reportTime
 * builds the URL and assembles a JSON body through createReportTimeJson, createCommon and
 * createClient. It encrypts the body with SEForReport, posts it through LYHttpUtils, and hands the
 * encrypted reply to parseTimeReport. Every failure path yields null, so callers can treat null as
 * no data.
 */
package com.tormerel.jtlyanalytics.addiction.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.addiction.StatisticsUtil;
import com.tormerel.jtlyanalytics.addiction.entity.DurationTime;
import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;
import com.torrevan.plugin.utils.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {

	/**
	 * Returns null without sending anything when userId is empty or the literal "0"; any exception
	 * thrown while building, sending or parsing is also caught here and gives null.
	 */
	public static DurationTime reportTime(Activity context, String userId, String packageName, int sdkVersion, int intervalTs) {
		//网络请求参数
		if(TextUtils.isEmpty(userId) || "0".equals(userId)){
			return null;
		}
		DurationTime durationTime =null;
		try {
			// Goes into the query as z, beside the SDK version v and the package name p, so each
			// request URL differs.
			String randomGet = randomGet();


			//设置我们自己服务器接口地址.
			String baseUrl = Config.getTimeReportPath() +"v="+sdkVersion+"&z=" +randomGet+ "&p=" + packageName;
			// 生成 HTTP 消息 json 数据体
			String reportJson = createReportTimeJson(context,userId, intervalTs);
			byte[] response = LYHttpUtils.httpPostByte(baseUrl, SEForReport.DO_ENCRYPT(reportJson));

			//log检测数据包体数据
			Logger.print_red("reportTime Json = " + reportJson);
			durationTime = parseTimeReport(response);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return durationTime;
		
	}
	/*
	* 32位长度的随机串
	* */
	public static String randomGet() {
		// UUID.toString gives 36 characters including four hyphens; removing them leaves 32 hex
		// digits.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 生成数据体json数据
	 * 
	 * @param userId
	 */
	private static String createReportTimeJson(Context context,String userId, int intervalTs) {
		JSONObject reportTimeJson = new JSONObject();
		try {
			reportTimeJson.put("userId",userId);
			// A zero or negative interval falls back to the countdown time held by StatisticsUtil,
			// so callers can pass 0 to use it.
			if(intervalTs<=0){
				reportTimeJson.put("intervalTs", StatisticsUtil.getInstance().getCountdownTime());
			}else{
				reportTimeJson.put("intervalTs",intervalTs);
			}
			reportTimeJson.put("ExtendParamBean","");
			reportTimeJson.put("common", createCommon(context));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reportTimeJson.toString();
	}
	
	/**
	 * 生成 共有字段对象
	 * 
	 * @return
	 */
	private static JSONObject createCommon(Context context) {
		JSONObject common = new JSONObject();
		try {
			common.put("deviceId", SDKInfoCache.getInstance().getPointDataProxy().getCurrentImei(context));
			common.put("packageName", context.getPackageName());
			common.put("platform", "ANDROID");
			common.put("client", createClient());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return common;
	}

	//版本信息
	private static JSONObject createClient() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("version", SDKInfoCache.getInstance().sdkVersion);
			jsonObject.put("buildNo",SDKInfoCache.getInstance().SDK_BUILD_VERSION);
			jsonObject.put("os", Config.OS);
			jsonObject.put("language", "CHINA");
			jsonObject.put("sdkServerType", Config.SDKSERVERTYPE);
			jsonObject.put("sdkPackageType","STANDARD");
			jsonObject.put("sdkUiType", "MAINLAND");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * A null response decrypts to an empty string, which JSONObject rejects with a JSONException,
	 * giving null. Only code 200 produces a DurationTime, and missing numeric fields read as 0
	 * through optLong. A reply with no data object throws outside this catch, and reportTime's
	 * catch turns that into null.
	 */
	private static DurationTime parseTimeReport(byte[] response) {
		String result = SEForReport.DO_DECRYPT(response);
		Logger.print_red("resultstr =  "+ SEForReport.DO_DECRYPT(response));
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.optInt("code");
			if(code == 200){
				JSONObject data = jsonObject.optJSONObject("data");
				long curDayDuration = data.optLong("curDayDuration");
				long totalDuration = data.optLong("totalDuration");
				long currentTime = data.optLong("currentTime");
				return new DurationTime(curDayDuration,totalDuration,currentTime);
			}else{
				Logger.print_red("reportTime fail");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
