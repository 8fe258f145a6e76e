/*
 * Base for analytics plugins. A plugin counts as enabled only when its SDK is present and its
 * manifest switch allows it, and subclasses guard their uploads with isEnable.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract  class AbsAnalytics implements UpLoadInterface{


    public abstract boolean isSupport();

    public abstract boolean isConfigEnabled(Context context);

    public abstract String getAnalyticsPluginName();

    public  boolean isEnable(Context context){
        // Logs a caller frame and both checks, so isSupport and isConfigEnabled each run twice per
        // call.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        Log.i("egmc", stackTraceElements[3]+"===>");
        Log.i("egmc", getClass().getSimpleName()+"  isSupport = "+isSupport() );
        Log.i("egmc", "isTurnoff = "+isConfigEnabled(context));
        return isSupport() && isConfigEnabled(context);
    }

    public boolean getConfigParams(Context context , String flag){
        boolean enable = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //若是获取不到，默认true
            Object state = appInfo.metaData == null ? null : appInfo.metaData.get(flag);
            // A meta-data value of "true" in any letter case turns the plugin off. A missing key,
            // missing meta-data or unknown package leaves it on.
            if (state != null && state.toString().equalsIgnoreCase("true")){
                enable = false;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return enable;
    }
}
