/*
 * Static hooks for an Application subclass to call from its own attachBaseContext and onCreate.
 * attachBaseContext publishes the application in WMApp and loads plugins in every process. It
 * installs MultiDex only when the process name equals the package name.
 */
package com.example.wmframwork;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.example.wmframwork.utils.DeviceUtils;

public class WMSDKApplication {

    public static void attachBaseContext(Application application,Context base) {
            WMApp.application = application;
         WMParameter.initData();
         // isMainProcess answers true when the lookup throws, so MultiDex is still installed if
         // the process name cannot be read.
         if (isMainProcess(base)){
            try {
                MultiDex.install(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onCreate(Application app) {
        DeviceUtils.initMsa(app);
    }

    private static boolean isMainProcess(Context context) {
        try {
            String currentProcessName = getCurrentProcessName(context);
            String pkgName = context.getPackageName();
            if (pkgName.equals(currentProcessName)) {
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
        return false;
    }


    /**
     * Returns "" when no running process has this pid, which makes isMainProcess false.
     */
    private static String getCurrentProcessName(Context context) {
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
