package com.tormerel.jtlyanalytics;

import android.content.Context;
import android.util.Log;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.AbsAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.AppsFlyer;
import com.tormerel.jtlyanalytics.plugin.point.CmgeAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.PointDataProxy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.CrashLogInfoData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static analytics entry point. Calls forward to the CmgeAnalytics singleton; time statistics are
 * kept by name in timeEventMap until their end is reported.
 */
public class Point {
    public static final String AFKEY = "af_key";

    public static Map<String, TimeStatisticData> timeEventMap = new HashMap<>();

    public static final String TYPE_CMGE = "GP";

    /**
     * Used as a key into the map passed to setParams, not as a type value.
     */
    public static final String TYPE_FOR_SDK = "type_sdk";

    public static final String TYPE_DEBUG = "DEBUG";

    public static final String TYPE_OVERSEA = "OS";

    public static final String TYPE_U8 = "U8";

    public static final String TYPE_LIANYUN = "JS";

    public static final String TYPE_TOUFAN_MEETTIIME = "MT";

    public static final String TYPE_TOUFAN_XINRONG = "XR";


    public static List<AbsAnalytics> analyticsList = new ArrayList<>();

    /**
     * 初始化
     *
     * @param context
     * @param sdkVersion      SDK版本号
     * @param sdkBuildVersion SDK构建版本号
     */
    public static void init(Context context, int sdkVersion, String sdkBuildVersion, PointDataProxy pointDataProxy) {
        // The numeric version is passed as its decimal string, e.g. 1024 becomes "1024". Unlike
        // the String overload, this one does not call initCommon.
        CmgeAnalytics.getInstance().init(context, String.valueOf(sdkVersion), sdkBuildVersion,pointDataProxy);
    }

    public static void init(Context context, String sdkVersion, String sdkBuildVersion, PointDataProxy pointDataProxy) {
        CmgeAnalytics.getInstance().init(context, sdkVersion, sdkBuildVersion,pointDataProxy);
        initCommon(context);
    }



    /**
     * 初始化关联配置
     *
     * @param context
     */

    private static void initCommon(Context context) {

    }

    /**
     * 接口参数配置
     *
     * @param params
     */
    public static void setParams(HashMap<String, String> params) {
        // Both values are read by key; a missing key passes null to the setter.
        AppsFlyer.setAFKEY(params.get(Point.AFKEY));
        Config.setSdkServerType(params.get(Point.TYPE_FOR_SDK));
    }

    public static void doThirdPartyEvent(Context context, ThirdPartyEventData eventData) {
        Log.e("ABC_SDK","doThirdPartyEvent");
        CmgeAnalytics.getInstance().doThirdPartyEvent(context,eventData);

    }

    /**
     * 点击信息打点
     *
     * @param context
     * @param clickData
     */
    public static void doCLICK(Context context, ClickData clickData) {
        CmgeAnalytics.getInstance().doCLICK(context, clickData);
    }

    /**
     * 点击信息打点(带回调函数)
     *
     * @param context
     * @param clickData
     * @param dataSaveCallBack
     */
    public static void doCLICK(Context context, ClickData clickData, DataSaveCallBack dataSaveCallBack) {
        CmgeAnalytics.getInstance().doCLICK(context, clickData, dataSaveCallBack);
    }

    /**
     * 角色信息打点
     *
     * @param context
     * @param userExtraData 角色相关数据
     */
    public static void doPointRole(Context context, UserExtraData userExtraData) {
        CmgeAnalytics.getInstance().doPointRoleCmge(context, userExtraData);
    }

    /**
     * 自定义事件打点
     *
     * @param context
     * @param actionData 自定义事件的相关设置
     */
    public static void doPoint(Context context, ActionData actionData) {
        CmgeAnalytics.getInstance().doPoint(context, actionData);
    }

    public static void doCrashReport(Context context, String event, Throwable throwable) {
        // The throwable is turned into stack-trace text here; the third field is passed as null.
        CrashLogInfoData crashLogInfoData = new CrashLogInfoData(event, AssetsUtil.getStackTrace(throwable), null);
        CmgeAnalytics.getInstance().doCrashReport(context,crashLogInfoData);
    }

    public static void doTimeStatisc(Context context, TimeStatisticData eventData) {
        timeEventMap.put(eventData.getTimeStatisticName(), eventData);
    }

    /**
     * Callers pass the end time; an end without a start is dropped.
     */
    public static void doTimeStatiscEnd(Context context, String timeEventName, long endTime) {
        TimeStatisticData eventData = timeEventMap.remove(timeEventName);
        if (eventData != null) {
            eventData.setEndTime(endTime);
            eventData.setTimeValue(endTime - eventData.getStartTime());
            CmgeAnalytics.getInstance().doTimeStatiscEnd(context, eventData);
        }
    }


    /**
     * Callback type taken by the three-argument doCLICK overload.
     */
    public interface DataSaveCallBack {
        void state();
    }

}
