/*
 * Shows short toasts through one shared Toast object and posts to the main looper when called from
 * another thread. A new message replaces the text of the toast on screen instead of stacking a
 * second one.
 */
package com.example.wmframwork.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class WMToast {

    /**
     * Created on first display with the context passed at that time, then reused for all later
     * messages.
     */
    private static Toast mToast = null;

    /**
     * 防止toast多次弹出
     *
     * @param context
     * @param text
     */
    public static void show(final Context context, final String text) {
        if(null != context) {
            safeShow(context, text, Toast.LENGTH_SHORT);
        }
    }

    public static void show(final Context context, final int resId) {
       // Resolves the string resource and delegates to the text overload.
       show(context, context.getString(resId));
    }

    /**
     * 在主线程中弹出toast
     *
     * @param text
     */
    private static void safeShow(final Context context, final String text, final int length) {
        // Toasts are shown on the main thread; when called from another thread, the call is posted
        // and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, length);
                }
            });
        } else {
            showToast(context, text, length);
        }
    }

    private static void showToast(final Context context, final String text, final int length) {
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        }
        // Duration and text are set again on each call because the same instance is reused.
        mToast.setDuration(length);
        mToast.setText(text);
        mToast.show();
    }
}
