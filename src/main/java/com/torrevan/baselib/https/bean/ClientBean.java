/*
 * The constructor sets all eight private fields, and the class has no getters or setters. Once
 * built, the values are fixed and can be read only from inside the class or by reflection, such as
 * a field-based JSON library.
 */
package com.torrevan.baselib.https.bean;

/**
 * 请求公共参数中的版本信息 client
 */
public class ClientBean {
    private String version;
    private String buildNo;
    private String os;
    private String area;
    private String language;
    private String sdkServerType;
    private String sdkPackageType;
    private String sdkUiType;

    public ClientBean(String version, String buildNo, String os, String area, String language,
                      String sdkServerType, String sdkPackageType, String sdkUiType) {
        this.version = version;
        this.buildNo = buildNo;
        this.os = os;
        this.area = area;
        this.language = language;
        this.sdkServerType = sdkServerType;
        this.sdkPackageType = sdkPackageType;
        this.sdkUiType = sdkUiType;
    }
}
