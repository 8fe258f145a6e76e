/*
 * Forwards debug, info, warning and error messages to android.util.Log only while DebugHelper
 * reports its debug flag or its log flag as true. Each form without a tag checks the flags and
 * then delegates to its tagged form with a null tag. The tagged form checks again and falls back
 * to LOG_TAG. Messages go through String.valueOf, so in d, i and w a null object is logged as the
 * text "null", while every e form drops a null message before checking anything.
 */
package com.torrevan.baselib.log;

import android.util.Log;

public class LogUtils {
    /**
     * All members are static, so no instance is needed.
     */
    private LogUtils()  {
    }
    /**
     * Used whenever the tag passed in is null.
     */
    private static String LOG_TAG = "WM_SDK";

    public static void d(Object object) {
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            d(null, object);
        }
    }

    public static void d(String tag, Object object) {
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.d(LOG_TAG, String.valueOf(object));
            } else {
                Log.d(tag, String.valueOf(object));
            }
        }

    }

    public static void i(Object object) {
        // The flags are read on every call, so a change made through DebugHelper.setDebugValues
        // applies to the next message.
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            i(null, String.valueOf(object));
        }
    }

    public static void i(String tag, Object object) {
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.i(LOG_TAG, String.valueOf(object));
            } else {
                Log.i(tag, String.valueOf(object));
            }
        }

    }

    public static void w(Object object) {
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            w(null, String.valueOf(object));
        }
    }

    public static void w(String tag, Object object) {
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.w(LOG_TAG, String.valueOf(object));
            } else {
                Log.w(tag, String.valueOf(object));
            }
        }

    }

    public static void e(Object object) {
        if (object == null) {
            return;
        }
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {
            e(null, String.valueOf(object));
        }
    }

    public static void e(String tag, Object object) {
        if (object == null) {
            return;
        }
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {

            if (tag == null) {
                Log.e(LOG_TAG, String.valueOf(object));
            } else {
                Log.e(tag, String.valueOf(object));
            }
        }

    }

    /**
     * Passes t to Log.e, so its stack trace is appended after the message text.
     */
    public static void e(Throwable t, String tag, Object object) {
        if (object == null) {
            return;
        }
        if (DebugHelper.getInstance().isDebugOn()
                || DebugHelper.getInstance().getLogValues()) {

            if (tag == null) {
                Log.e(LOG_TAG, String.valueOf(object), t);
            } else {
                Log.e(tag, String.valueOf(object), t);
            }
        }

    }

}
