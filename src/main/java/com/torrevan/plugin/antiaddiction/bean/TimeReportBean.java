/*
 * A play-time report built on the request base it extends, holding real-name and user identifiers,
 * a limit type, an interval and an extension object. Strings and the extension read as null and
 * ints as 0 until set; nothing validates or links the fields.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class TimeReportBean extends MRequestBase {

    private String realNameId;
    private int limitType;   //限制类型
    private String userId;
    private int intervalTs;  //上报间隔时长
    private ExtendParamBean extendParam;

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIntervalTs() {
        return intervalTs;
    }

    public void setIntervalTs(int intervalTs) {
        this.intervalTs = intervalTs;
    }

    public ExtendParamBean getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(ExtendParamBean extendParam) {
        this.extendParam = extendParam;
    }

    /**
     * Declares no fields, so an instance adds no data beyond being present rather than null.
     */
    public static class ExtendParamBean {
    }
}
