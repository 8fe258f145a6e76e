/*
 * Collects device identifiers: an IMEI when the phone-state permission is granted, the Android ID
 * with a generated fallback, and an OAID delivered asynchronously by the MSA SDK after initMsa
 * runs. getDeviceId picks the first non-empty value of OAID, IMEI and Android ID and stores it in
 * WMApp.DEVICE_ID. It therefore only returns the OAID once the SDK callback has fired.
 */
package com.example.wmframwork.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.example.wmframwork.WMApp;

public class DeviceUtils {
    private static DeviceUtils instance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls create only
     * one.
     */
    public synchronized static DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }



    /**获取当前手机的IMEI，需要“Manifest.permission.READ_PHONE_STATE”权限*/
    @SuppressLint("MissingPermission")
    public static String getCurrentImei(Context context) {
        String imei = "";
        // Without READ_PHONE_STATE the method returns an empty string and never touches
        // TelephonyManager.
        if (PermissionUtils.checkPermission(context,
                Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //获取不到时返回空字符串
            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
        }

        return imei;
    }


    private static String androidIdFallback;

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
            // Fallback when ANDROID_ID is empty: a Base64 value that includes System.nanoTime,
            // made on the first call and kept, so every call returns the same value.
            if (androidIdFallback == null) {
                androidIdFallback = android.util.Base64.encodeToString((Build.TIME + Build.FINGERPRINT + System.nanoTime()).getBytes(), Base64.DEFAULT);
            }
            return androidIdFallback;
        } else {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceId(Context context) {
        // Preference order is OAID, then IMEI, then Android ID. The Android ID step always yields
        // a non-empty value because of its Base64 fallback.
        if (!oaid.equals("")) {
            WMApp.DEVICE_ID = oaid;
        } else if (!getCurrentImei(context).equals("")) {
            WMApp.DEVICE_ID = getCurrentImei(context);
        } else if (!getAndroidId(context).equals("")) {
            WMApp.DEVICE_ID = getAndroidId(context);
        }

        return WMApp.DEVICE_ID;
    }

    /**
     * Empty until the MSA callback stores an OAID. It is volatile because the listener may write
     * it on a different thread from the readers.
     */
    private static volatile String oaid = "";

    //初始化MSA SDK
    public static void initMsa(Application application) {
        //初始化
        try {
            // An init failure is only logged; InitSdk below is still called.
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取OAID
        IIdentifierListener listener = new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // Returns on a null supplier, or skips storing when OAID is unsupported, leaving
                // oaid empty so that getDeviceId falls back to IMEI or Android ID.
                if (supplier == null) {
                    return;
                }
                if (supplier.isSupported()) {
                    Log.e("oaid===", supplier.getOAID());
                    oaid = supplier.getOAID();//这个就是结果
                }
            }
        };
        MdidSdkHelper.InitSdk(application, true, listener);
    }

}
