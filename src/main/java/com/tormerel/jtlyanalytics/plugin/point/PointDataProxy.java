/*
 * Declares the device and user lookups an embedding SDK supplies through SDKInfoCache, each taking
 * a Context; AndroidDeviceId reads the IMEI and first UUID from it.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;

public interface PointDataProxy {
    String getCurrentImei(Context context);

    String getUserAccount(Context context);

    int getUserId(Context context);

    String getIMSI(Context context);

    String getNetworkTypeName(Context context);

    String getFirstUUID(Context context);

    String getWebViewUA(Context context);

    String getPhoneMod(Context context);

}
