/*
 * Holds the real-name and play-time limit settings as switches, numeric limits and strings, with
 * plain getters and setters and no validation. Unset booleans read as false, unset ints as 0 and
 * unset strings as null, so an empty instance has every switch off and every limit at zero. No
 * field is tied to another: a time limit is kept even when its matching switch is false, so
 * callers must check the switch themselves.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameConfigBean {
    private boolean openLoginRealName;   //是否开启登录实名
    private boolean openChargeRealName;   //是否开启充值实名
    private boolean openGameTimeLimit;   //是否开启游戏时长限制
    private boolean openShowFloat;  //是否开启悬浮窗
    private boolean resetNoAuthLimit;   //未实名用户游戏时长限制是否重置
    /**
     * Neither limit has a unit or range enforced here, and a stored 0 cannot be told apart from a
     * field that was never set.
     */
    private int noAuthLimitGameTime;  //限制游戏时长（未实名）
    private int minorLimitGameTime;  //限制游戏时长（未成年人）
    /**
     * Kept as raw text and never parsed in this class, so its format is not checked here.
     */
    private String minorAntiAddictionTime;  //允许游戏时间段（未成年人）
    /**
     * These intervals are plain ints with no stated unit; nothing prevents 0 or negative values,
     * which callers using them as delays or periods must handle.
     */
    private int reportingInterval;
    private int preTipsGameTime;
    private int showFloatInterval;
    /**
     * Stored exactly as given, with no check that it is well formed and no fallback when it is
     * null.
     */
    private String realNamePageUrl;
    /**
     * Held as a String, so this class implies no numeric ordering between versions.
     */
    private String tipsTextVersion;//文案版本号
    private boolean openManMachine;
    private boolean openPreTipsGame;//是否开启游戏内前置弹框
    /**
     * There are no named constants or range check for this int, so any value, including 0 from an
     * unset field, is accepted and left for the caller to interpret.
     */
    private int gameTimeLimitType;//游戏内时长限制类型

    public boolean isOpenLoginRealName() {
        return openLoginRealName;
    }

    public void setOpenLoginRealName(boolean openLoginRealName) {
        this.openLoginRealName = openLoginRealName;
    }
    public boolean isOpenChargeRealName() {
        return openChargeRealName;
    }
    public void setOpenChargeRealName(boolean openChargeRealName) {
        this.openChargeRealName = openChargeRealName;
    }

    public boolean isOpenGameTimeLimit() {
        return openGameTimeLimit;
    }

    public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
        this.openGameTimeLimit = openGameTimeLimit;
    }

    public int getMinorLimitGameTime() {
        return minorLimitGameTime;
    }

    public void setMinorLimitGameTime(int minorLimitGameTime) {
        this.minorLimitGameTime = minorLimitGameTime;
    }

    public int getReportingInterval() {
        return reportingInterval;
    }

    public void setReportingInterval(int reportingInterval) {
        this.reportingInterval = reportingInterval;
    }

    public String getRealNamePageUrl() {
        return realNamePageUrl;
    }

    public void setRealNamePageUrl(String realNamePageUrl) {
        this.realNamePageUrl = realNamePageUrl;
    }

    public boolean isOpenShowFloat() {
        return openShowFloat;
    }

    public void setOpenShowFloat(boolean openShowFloat) {
        this.openShowFloat = openShowFloat;
    }

    public boolean isResetNoAuthLimit() {
        return resetNoAuthLimit;
    }

    public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
        this.resetNoAuthLimit = resetNoAuthLimit;
    }

    public int getNoAuthLimitGameTime() {
        return noAuthLimitGameTime;
    }

    public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
        this.noAuthLimitGameTime = noAuthLimitGameTime;
    }

    public String getMinorAntiAddictionTime() {
        return minorAntiAddictionTime;
    }

    public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
        this.minorAntiAddictionTime = minorAntiAddictionTime;
    }

    public int getShowFloatInterval() {
        return showFloatInterval;
    }

    public void setShowFloatInterval(int showFloatInterval) {
        this.showFloatInterval = showFloatInterval;
    }

    public int getPreTipsGameTime() {
        return preTipsGameTime;
    }

    public void setPreTipsGameTime(int preTipsGameTime) {
        this.preTipsGameTime = preTipsGameTime;
    }

    public String getTipsTextVersion() {
        return tipsTextVersion;
    }

    public void setTipsTextVersion(String tipsTextVersion) {
        this.tipsTextVersion = tipsTextVersion;
    }

    public boolean isOpenManMachine() {
        return openManMachine;
    }

    public void setOpenManMachine(boolean openManMachine) {
        this.openManMachine = openManMachine;
    }

    public boolean isOpenPreTipsGame() {
        return openPreTipsGame;
    }

    public void setOpenPreTipsGame(boolean openPreTipsGame) {
        this.openPreTipsGame = openPreTipsGame;
    }

    public int getGameTimeLimitType() {
        return gameTimeLimitType;
    }

    public void setGameTimeLimitType(int gameTimeLimitType) {
        this.gameTimeLimitType = gameTimeLimitType;
    }

    /**
     * Prints all sixteen fields in declaration order; only the three String fields are wrapped in
     * single quotes, so a null one appears as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        // String concatenation turns null into the text null instead of throwing, so this works
        // even on a freshly created instance.
        return "RealNameConfigBean{" +
                "openLoginRealName=" + openLoginRealName +
                ", openChargeRealName=" + openChargeRealName +
                ", openGameTimeLimit=" + openGameTimeLimit +
                ", openShowFloat=" + openShowFloat +
                ", resetNoAuthLimit=" + resetNoAuthLimit +
                ", noAuthLimitGameTime=" + noAuthLimitGameTime +
                ", minorLimitGameTime=" + minorLimitGameTime +
                ", minorAntiAddictionTime='" + minorAntiAddictionTime + '\'' +
                ", reportingInterval=" + reportingInterval +
                ", preTipsGameTime=" + preTipsGameTime +
                ", showFloatInterval=" + showFloatInterval +
                ", realNamePageUrl='" + realNamePageUrl + '\'' +
                ", tipsTextVersion='" + tipsTextVersion + '\'' +
                ", openManMachine=" + openManMachine +
                ", openPreTipsGame=" + openPreTipsGame +
                ", gameTimeLimitType=" + gameTimeLimitType +
                '}';
    }
}
