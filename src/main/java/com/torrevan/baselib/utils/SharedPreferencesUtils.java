/*
 * Reads and writes single values in named private SharedPreferences files, one key per call. Each
 * save opens the file by name, puts one value and commits synchronously, so a read that follows
 * sees the value. Each getter supplies its own default for a missing key.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * 获取指定名称的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, String xmlName) {
        return context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
    }

    public static void saveValueToXML(Context context, String xmlName, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes on the calling thread and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static void saveValueToXML(Context context, String xmlName, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveIntValueToXML(Context context, String xmlName, String key, int value) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        // Integer.MIN_VALUE marks a missing key, so a stored MIN_VALUE cannot be told apart from
        // an absent one.
        return sp.getInt(key, Integer.MIN_VALUE);
    }

    public static String getStringValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        // A missing key gives "", which DeviceUtils treats as the signal to create a new device
        // id.
        return sp.getString(key, "");
    }

    public static boolean getBooleanValueFormXML(Context context, String xmlName, String key) {
        SharedPreferences sp = getSharedPreferences(context, xmlName);
        // false is also the result for a missing key.
        return sp.getBoolean(key, false);
    }

}
