/*
 * Caches the ANDROID_ID in a static field. getDeviceId reads it only while the cache is null, and
 * refresh rereads it whenever it is given a context. A null context reads nothing, so the cache
 * stays as it was.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

public class TagentUtils {
    private static String deviceId;

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Reads the device id again before an upload.
     */
    public static void refresh(Context context) {
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            refresh(context);
        }
        return deviceId;
    }
}
