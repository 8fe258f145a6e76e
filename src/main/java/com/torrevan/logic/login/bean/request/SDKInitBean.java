/*
 * Holds eight device identifiers and the user agent as strings on top of MRequestBase's fields;
 * with no getters or setters, the constructor is the only way to set them.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * SDK init request: the device's ids and user agent.
 */
public class SDKInitBean extends MRequestBase {

    private String imsi;
    private String oaid;
    private String uuid;
    private String imei;
    private String androidId;
    private String aaid;
    private String idfa;
    private String idfv;
    private String userAgent;

    /**
     * All nine parameters are Strings, so swapped arguments still compile; callers must keep the
     * order imsi, oaid, uuid, imei, androidId, aaid, idfa, idfv, userAgent.
     */
    public SDKInitBean(String imsi, String oaid, String uuid, String imei, String androidId,
                       String aaid, String idfa, String idfv, String userAgent) {
        this.imsi = imsi;
        this.oaid = oaid;
        this.uuid = uuid;
        this.imei = imei;
        this.androidId = androidId;
        this.aaid = aaid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.userAgent = userAgent;
    }
}
