/*
 * Like ClientBean, it sets all seven fields in the constructor and offers no accessors. The
 * version details sit in a nested ClientBean rather than in fields of their own.
 */
package com.torrevan.baselib.https.bean;

/**
 * 请求公共参数 common
 */
public class CommonBean {
    private String deviceId;
    private String packageName;
    private String platform;
    private String projectId;
    private ClientBean client;
    private boolean isGrayVersion;
    private String channelSortId;

    public CommonBean(String deviceId, String packageName, String platform, String projectId,
                      ClientBean client, boolean isGrayVersion, String channelSortId) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.platform = platform;
        this.projectId = projectId;
        this.client = client;
        this.isGrayVersion = isGrayVersion;
        this.channelSortId = channelSortId;
    }
}
