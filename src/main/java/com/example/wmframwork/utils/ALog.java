/*
 * Logs each message at error level under the fixed WMSDK tag.
 */
package com.example.wmframwork.utils;

import android.util.Log;

public class ALog {
    private static final String TAG = "WMSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
