package com.example.wmframwork.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device information for the game's start parameters. Every value is non-null: what the device
 * does not tell is "unknown" or "0".
 */
public class SDKTools {

    /** The language as lang_COUNTRY, e.g. zh_CN. */
    public static String getDevLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The SIM's operator name, or "unknown". */
    public static String getCellularOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null || name.isEmpty() ? "unknown" : name;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** WIFI, MOBILE and so on, or NONE without a connection. */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean checkEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static String GetSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The total memory as text, e.g. "3.5 GB". */
    public static String getTotalMemory(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    /** The memory in use as text, e.g. "1.2 GB". */
    public static String getusedMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return Formatter.formatFileSize(context, Math.max(0, info.totalMem - info.availMem));
    }

    /** The percentage of CPU time not idle since boot, from /proc/stat, e.g. "12"; "0" if unreadable. */
    public static String getCPURateDesc_All() {
        String line = readLine("/proc/stat", "cpu ");
        if (line == null) {
            return "0";
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += Long.parseLong(parts[i]);
        }
        long idle = parts.length > 4 ? Long.parseLong(parts[4]) : 0;
        return (total == 0 ? 0 : (total - idle) * 100 / total) + "";
    }

    /** The CPU's name from /proc/cpuinfo, else the board's hardware name. */
    public static String getCPUName() {
        for (String key : new String[]{"Hardware", "model name", "Processor"}) {
            String line = readLine("/proc/cpuinfo", key);
            if (line != null && line.contains(":")) {
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return Build.HARDWARE;
    }

    /** The first CPU's highest frequency in kHz, or "0" if the device does not tell. */
    public static String getCPUMaxFreqKHz() {
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
        return line == null ? "0" : line.trim();
    }

    public static String getNumberOfCPUCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** The first line of the file that starts with the prefix, or null. */
    private static String readLine(String file, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
