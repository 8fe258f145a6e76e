/*
 * Lazily created singleton that keeps config, SDK type and version, user id and real-name info in
 * static fields and starts a periodic statistics task through StatisticsUtil. init and
 * updateRealNameInfo must run before startStatisticsTask, which starts nothing while config or
 * real-name info is missing or the report interval is zero. Instance methods write static fields,
 * so every caller sees the same state.
 */
package com.tormerel.jtlyanalytics.addiction;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tormerel.jtlyanalytics.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalytics.addiction.entity.AddictionRealNameInfo;

public class AddictionUtil {
    public static final int TYPE_CMGE = 1;
    public static final int TYPE_LIANYUN = 2;
    public static final int TYPE_TOUFAN = 3;
    /**
     * Stays TYPE_CMGE until init gives another value.
     */
    public static int sdkType = TYPE_CMGE;
    public static int sdkVersion = 0;
    public static String uid;
    public static String packageName;
    public static AddictionCallBackInterface addictionCallBackInterface;
    private static Activity mActivity;
    public static AddictionConfig addictionConfig;
    public static AddictionRealNameInfo addictionRealNameInfo;

    private static AddictionUtil instance;

    private AddictionUtil() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AddictionUtil getInstance() {
        if (instance == null) {
            instance = new AddictionUtil();
        }
        return instance;
    }

    /**
     * Each call overwrites the values stored by the one before.
     */
    public void init(AddictionConfig addictionConfig, int sdkType, int sdkVersion) {
        this.addictionConfig = addictionConfig;
        this.sdkType = sdkType;
        this.sdkVersion = sdkVersion;
    }

    public void updateRealNameInfo(String uid,AddictionRealNameInfo addictionRealNameInfo) {
        // A null info throws NullPointerException here, before anything is stored.
        Log.i("updateRealNameInfo",addictionRealNameInfo.toString());
        this.uid = uid;
        this.addictionRealNameInfo = addictionRealNameInfo;
    }

    /**
     * Keeps the uid from any earlier call.
     */
    public void updateRealNameInfo(AddictionRealNameInfo addictionRealNameInfo) {
        Log.i("updateRealNameInfo",addictionRealNameInfo.toString());
        this.addictionRealNameInfo = addictionRealNameInfo;
    }

    public void setCallBack(AddictionCallBackInterface addictionCallBackInterface) {
        this.addictionCallBackInterface = addictionCallBackInterface;
    }

    public void startStatisticsTask(Activity context) {
        // The activity and package name are stored even when the checks below stop the task from
        // starting.
        mActivity = context;
        packageName = context.getPackageName();

        if (addictionConfig == null) {
            return;
        }

        if(addictionRealNameInfo==null){
            return;
        }

        // An interval of zero means no statistics task is started.
        if (addictionConfig.gameTimeReportInterval == 0) {
            return;
        }

        StatisticsUtil.getInstance().startStatisticsTask(context,addictionConfig.gameTimeReportInterval);


    }

    /**
     * Delegates whether or not a task was started.
     */
    public void stopStatisticsTask(Context context) {
        StatisticsUtil.getInstance().stopStatisticsTask(context);
    }

    public static String getRequestUrl() {
        return "";
    }
}
