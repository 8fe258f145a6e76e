/*
 * Persists the OAID, VAID and AAID device identifiers in a private SharedPreferences file and
 * reads them back as a map. initialize stores the Application and starts an MsaIdListener request.
 * That listener later calls saveIds on the shared instance, so the Application must be set first
 * or the save is dropped. getIds can be called at any time and returns empty strings for every key
 * while no Application is set.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.torrevan.baselib.utils.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * oaid, vaid, aaid 存储工具
 */
public class DeviceIds {

    /**
     * oaid key
     */
    public static final String KEY_OAID = "MSA_OAID";
    /**
     * vaid key
     */
    public static final String KEY_VAID = "MSA_VAID";
    /**
     * aaid key
     */
    public static final String KEY_AAID = "MSA_AAID";

    // sp 存储文件名
    private final String prefsName = "edfadeviceids";
    // Application 上下文
    private static Application application;
    // DeviceIds 单例
    private static DeviceIds instance;
    // 最近一次读取的结果
    private HashMap<String, String> cachedIds = null;

    /**
     * DeviceIds 单例
     */
    public static synchronized DeviceIds getInstance() {
        if (instance == null) {
            instance = new DeviceIds();
        }
        return instance;
    }

    public DeviceIds() {
    }

    /**
     * 初始化
     *
     * @param application: Application
     */
    public static void initialize(final Application application) {
        // Stored in a static field so that saveIds and getIds, which run on the singleton, can
        // reach storage without a Context argument.
        DeviceIds.application = application;
        MsaIdListener listener = new MsaIdListener();
        listener.startIdRequest(application.getApplicationContext());
    }

    /**
     * 初始化 JLibrary 入口
     */
    public static void initEntry(Context context) {
        // Failures from JLibrary.InitEntry are only printed, so a caller cannot tell whether the
        // entry point was initialized.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 oaid, vaid, aaid
     *
     * @param oaid oaid
     * @param vaid vaid
     * @param aaid aaid
     */
    public synchronized void saveIds(String oaid, String vaid, String aaid) {
        if (application == null) {
            return;
        }

        // Empty or null values are skipped, so an earlier non-empty identifier stays stored rather
        // than being overwritten with a blank.
        if (!TextUtils.isEmpty(oaid)) {
            SharedPreferencesUtils.saveValueToXML(application, prefsName, KEY_OAID, oaid);
        }
        if (!TextUtils.isEmpty(vaid)) {
            SharedPreferencesUtils.saveValueToXML(application, prefsName, KEY_VAID, vaid);
        }
        if (!TextUtils.isEmpty(aaid)) {
            SharedPreferencesUtils.saveValueToXML(application, prefsName, KEY_AAID, aaid);
        }
    }

    /**
     * 获取 oaid, vaid, aaid
     *
     * @return HashMap<String, String>
     */
    public synchronized HashMap<String, String> getIds() {

        // A new map is built on every call and also kept in cachedIds, so each call replaces the
        // previous result and a map returned earlier is not updated.
        cachedIds = new HashMap<>();
        String oaid = "";
        String vaid = "";
        String aaid = "";

        if (application != null) {
            oaid = SharedPreferencesUtils.getStringValueFormXML(application, prefsName, KEY_OAID);
            vaid = SharedPreferencesUtils.getStringValueFormXML(application, prefsName, KEY_VAID);
            aaid = SharedPreferencesUtils.getStringValueFormXML(application, prefsName, KEY_AAID);
        }
        cachedIds.put(KEY_OAID, oaid);
        cachedIds.put(KEY_VAID, vaid);
        cachedIds.put(KEY_AAID, aaid);
        return cachedIds;
    }
}
