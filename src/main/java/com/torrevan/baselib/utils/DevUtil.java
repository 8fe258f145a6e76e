package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 关于适配的一些方法工具
 */
public class DevUtil {
    /**
     * 固定使用的字体缩放比例
     */
    private static float fontScale = 1.0f;

    /**
     * 检查权限申请情况
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在attachBaseContext()中固定字体缩放
     *
     * @param context
     * @return
     */
    public static Context attachBaseContext(Context context) {

        // createConfigurationContext exists only from API 17, so older devices keep the system
        // font scale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context;
        }

        // Changes a copy of the Configuration returned by getResources, so the context's own
        // configuration keeps its values, and builds the new context from it.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    /**
     * 重写getResources()
     *
     * @param resources
     * @return
     */
    public static Resources getResources(Context context, Resources resources) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return resources;
        }

        Configuration configuration = new Configuration(resources.getConfiguration());
        // A new context is built only when the scale differs, so resources already at 1.0 are
        // returned unchanged; the copy leaves the given resources' configuration as it is.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            return context.createConfigurationContext(configuration).getResources();
        }

        return resources;
    }

    /**
     * 重建Activity
     *
     * @param activity
     */
    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
