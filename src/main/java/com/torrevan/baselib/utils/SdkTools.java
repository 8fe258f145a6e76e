/*
 * Android helpers: find the Activity behind a context, convert dp to pixels through
 * AndroidSystemUtils, and hide the system bars.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class SdkTools {

    /**
     * context 所属的 Activity，没有时为 null
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so it is checked before unwrapping; a chain
            // ending in a non-wrapper base, or a null context, gives null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        return AndroidSystemUtils.dp2px(context, dpValue);
    }

    /**
     * 隐藏底部导航栏
     */
    public static void hideBottomUIMenu(Activity activity) {
        // Sticky immersive mode lets a swipe show the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
