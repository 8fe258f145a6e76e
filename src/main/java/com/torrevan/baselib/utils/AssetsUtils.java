/*
 * Loads a .properties file from the app's assets into a Map of trimmed strings and reads known
 * keys from two fixed config file names. Every accessor goes through getAssetPropConfig, which
 * returns null on any failure, so the accessors pass that on as null or turn it into false.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class AssetsUtils {

    //读取assets目录配置文件实现
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // The file is read as UTF-8 instead of the ISO-8859-1 that Properties.load uses for a raw
        // stream. When two keys trim to the same text, the first one iterated is kept. Any
        // exception, a missing asset included, returns null.
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            Properties properties = new Properties();
            properties.load(inputStreamReader);
            Map<String, String> map = new HashMap<String, String>();
            //使用entrySet将Properties中键值对转存为Map
            Iterator iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取渠道Id
     *
     * @param context
     * @return
     */
    public static String getChannelSortId(Context context) {
        if (context == null) {
            return null;
        }
        String channelSortID = null;
        // Reads jtly_sdk_config.properties, a different file from the one the other two accessors
        // read.
        Map<String, String> configMap = getAssetPropConfig(context, "jtly_sdk_config.properties");
        if (configMap != null) {
            channelSortID = configMap.get("channelSortId");
        }
        return channelSortID;
    }

    /**
     * 判断是不是灰度版本
     *
     * @param context
     * @return
     */
    public static boolean getIsGrayVersion(Context context) {
        if (context == null) {
            return false;
        }
        boolean isGrayVersion = false;
        Map<String, String> configMap = getAssetPropConfig(context, "edf_sdk_config.properties");
        if (configMap != null) {
            // Only the exact lowercase string "true" counts, so "TRUE" or a missing key gives
            // false.
            isGrayVersion = "true".equals(configMap.get("isGrayVersion"));
        }
        return isGrayVersion;
    }

    public static Map<String, String> getPrivacyParams(Context context) {
        if (context == null) {
            return null;
        }
        return getAssetPropConfig(context, "edf_sdk_config.properties");
    }
}
