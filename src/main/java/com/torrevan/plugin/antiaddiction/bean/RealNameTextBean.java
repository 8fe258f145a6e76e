/*
 * Holds the display texts for the agreement, the payment limits and the real-name and play-time
 * reminders as independent Strings, each returned exactly as stored. No field has a default, so
 * any text that was never set is null, and no accessor trims, formats or falls back to another
 * text. Choosing the message that fits a user's age band or state is left entirely to callers;
 * this class only stores the texts.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameTextBean {
    private String agreement;   //实名制用户协议
    private String chargeLimitTip;  //充值限制提示
    /**
     * The payment texts come as Month and Single variants for the 12_16 and 16_18 bands, plus
     * separate under-12 and no-real-name texts; nothing here selects among them, so the caller
     * must call the getter that matches the case.
     */
    private String chargeLimitTipsAge12_16Month;
    private String chargeLimitTipsAge12_16Single;
    private String chargeLimitTipsAge16_18Month;
    private String chargeLimitTipsAge16_18Single;
    private String chargeLimitTipsNoRealName;
    private String chargeLimitTipsUnder12Age;


    private String noRealNameTips;  // 未实名提醒
    private String noRealNameTipsExpires; // 未实名游戏时长到期提醒
    private String noRealNameTipsRemaining10Minutes; // 未实名剩余10分钟提醒
    /**
     * This text and the under-age variant below are separate fields, so setting one never fills in
     * the other.
     */
    private String realNameTips;
    private String realNameTipsUnderAge; // 未成年实名提醒
    private String underAgeExpires;   // 未成年游戏时长到期提醒
    private String underAgeNonGameHours; // 未成年非游戏时间段提醒

    /**
     * The accessors are not in field order: the agreement and the 12_16 and under-12 payment texts
     * come last, after the reminder texts.
     */
    public String getChargeLimitTip() {
        return chargeLimitTip;
    }

    public void setChargeLimitTip(String chargeLimitTip) {
        this.chargeLimitTip = chargeLimitTip;
    }

    public String getChargeLimitTipsAge16_18Month() {
        return chargeLimitTipsAge16_18Month;
    }

    public void setChargeLimitTipsAge16_18Month(String chargeLimitTipsAge16_18Month) {
        this.chargeLimitTipsAge16_18Month = chargeLimitTipsAge16_18Month;
    }

    public String getChargeLimitTipsAge16_18Single() {
        return chargeLimitTipsAge16_18Single;
    }

    public void setChargeLimitTipsAge16_18Single(String chargeLimitTipsAge16_18Single) {
        this.chargeLimitTipsAge16_18Single = chargeLimitTipsAge16_18Single;
    }

    public String getChargeLimitTipsNoRealName() {
        return chargeLimitTipsNoRealName;
    }

    public void setChargeLimitTipsNoRealName(String chargeLimitTipsNoRealName) {
        this.chargeLimitTipsNoRealName = chargeLimitTipsNoRealName;
    }

    public String getNoRealNameTips() {
        return noRealNameTips;
    }

    public void setNoRealNameTips(String noRealNameTips) {
        this.noRealNameTips = noRealNameTips;
    }

    public String getNoRealNameTipsExpires() {
        return noRealNameTipsExpires;
    }

    public void setNoRealNameTipsExpires(String noRealNameTipsExpires) {
        this.noRealNameTipsExpires = noRealNameTipsExpires;
    }

    /**
     * The 10 is part of the name only; this class holds no minute count or threshold tied to the
     * text.
     */
    public String getNoRealNameTipsRemaining10Minutes() {
        return noRealNameTipsRemaining10Minutes;
    }

    public void setNoRealNameTipsRemaining10Minutes(String noRealNameTipsRemaining10Minutes) {
        this.noRealNameTipsRemaining10Minutes = noRealNameTipsRemaining10Minutes;
    }

    public String getRealNameTips() {
        return realNameTips;
    }

    public void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }

    public String getRealNameTipsUnderAge() {
        return realNameTipsUnderAge;
    }

    public void setRealNameTipsUnderAge(String realNameTipsUnderAge) {
        this.realNameTipsUnderAge = realNameTipsUnderAge;
    }

    public String getUnderAgeExpires() {
        return underAgeExpires;
    }

    public void setUnderAgeExpires(String underAgeExpires) {
        this.underAgeExpires = underAgeExpires;
    }

    public String getUnderAgeNonGameHours() {
        return underAgeNonGameHours;
    }

    public void setUnderAgeNonGameHours(String underAgeNonGameHours) {
        this.underAgeNonGameHours = underAgeNonGameHours;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getChargeLimitTipsAge12_16Single() {
        return chargeLimitTipsAge12_16Single;
    }

    public void setChargeLimitTipsAge12_16Single(String chargeLimitTipsAge12_16Single) {
        this.chargeLimitTipsAge12_16Single = chargeLimitTipsAge12_16Single;
    }

    public String getChargeLimitTipsAge12_16Month() {
        return chargeLimitTipsAge12_16Month;
    }

    public void setChargeLimitTipsAge12_16Month(String chargeLimitTipsAge12_16Month) {
        this.chargeLimitTipsAge12_16Month = chargeLimitTipsAge12_16Month;
    }

    /**
     * Returns null when no under-12 text was set; like every getter here, it does not fall back to
     * the general payment limit text.
     */
    public String getChargeLimitTipsUnder12Age() {
        return chargeLimitTipsUnder12Age;
    }

    public void setChargeLimitTipsUnder12Age(String chargeLimitTipsUnder12Age) {
        this.chargeLimitTipsUnder12Age = chargeLimitTipsUnder12Age;
    }
}
