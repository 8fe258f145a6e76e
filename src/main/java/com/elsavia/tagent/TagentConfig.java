/*
 * Plain settings holder; toString prints every field except key, so a logged config leaves the key
 * out.
 */
package com.elsavia.tagent;

/**
 * 配置：应用、上传地址、设备及缓存条数（达到即写文件）和上传间隔（毫秒）
 */
public class TagentConfig {
    public String appId;
    public String serverUrl;
    public String deviceId;
    public String version;
    public String region;
    public String key;
    public String channel;
    /**
     * Compared with the sum of all event counts, not the number of distinct keys, so three records
     * of one event count as three.
     */
    public int cacheLimit;
    public long uploadInterval;

    @Override
    public String toString() {
        return "TagentConfig{appId=" + appId + ", serverUrl=" + serverUrl + ", deviceId=" + deviceId
                + ", version=" + version + ", region=" + region + ", channel=" + channel
                + ", cacheLimit=" + cacheLimit + ", uploadInterval=" + uploadInterval + "}";
    }
}
