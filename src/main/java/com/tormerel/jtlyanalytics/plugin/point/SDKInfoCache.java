/*
 * Holds process-wide SDK state in a lazily created singleton: the MSA device identifiers stored
 * under fixed keys, and the PointDataProxy that device-info entities query.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import java.util.HashMap;

/**
 * SDK信息缓存类
 */
public class SDKInfoCache {
    public String sdkVersion;
    public String SDK_BUILD_VERSION;

    private static SDKInfoCache instance;

    private PointDataProxy pointDataProxy;

    // oaid key
    public static final String OAID = "MSA_OAID";
    // 匿名设备标识符
    public static final String VAID = "MSA_VAID";
    // 应用匿名标识符
    public static final String AAID = "MSA_AAID";

    private HashMap<String, String> msaDeviceIds;

    private SDKInfoCache() {
        msaDeviceIds = new HashMap<>();
    }

    /**
     * Creates the instance on the first call without locking; later calls return the same object.
     */
    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy, so readers see later initDeviceIdentity updates.
     */
    public HashMap<String, String> getMSADeviceId() {
        return msaDeviceIds;
    }

    /**
     * 增加移动安全联盟参数
     */
    public void initDeviceIdentity(String aaid, String oaid, String vaid) {
        // A null id is stored under its key as null, and AndroidDeviceId then omits it from its
        // JSON.
        msaDeviceIds.put(OAID, oaid);
        msaDeviceIds.put(VAID, vaid);
        msaDeviceIds.put(AAID, aaid);
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }
}
