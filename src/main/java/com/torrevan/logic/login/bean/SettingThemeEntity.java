/*
 * Plain holder for login-screen theme options: four int fields, a flag to hide the logo, image and
 * label strings for the email, WeChat and other login entries, and one free-form extension string.
 * Each getter returns exactly what its setter last stored, with no conversion or checks. Unset
 * ints read as 0, the flag as false and strings as null.
 */
package com.torrevan.logic.login.bean;

/**
 * 设置主题选项
 */
public class SettingThemeEntity {
    // 按钮背景色
    private int btnColorBg;
    // 按钮字体颜色
    private int btnFontColor;
    // 文本颜色
    private int tvColor;
    // 其它文本颜色
    private int tvOtherColor;
    // Logo 是否隐藏
    private boolean isLogoInvisible;
    // 邮箱登录图片
    private String emailLoginImg;
    // 邮箱登录名
    private String emailLoginName;
    // 微信登录图片
    private String wechatLoginImg;
    // 微信登录名
    private String wechatLoginName;
    // 其它登录图片
    private String otherLoginImg;
    // 其它登录名
    private String otherLoginName;
    // 扩展字段
    private String extStr;

    public int getBtnColorBg() {
        return btnColorBg;
    }

    public void setBtnColorBg(int btnColorBg) {
        this.btnColorBg = btnColorBg;
    }

    public int getBtnFontColor() {
        return btnFontColor;
    }

    public void setBtnFontColor(int btnFontColor) {
        this.btnFontColor = btnFontColor;
    }

    public int getTvColor() {
        return tvColor;
    }

    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;
    }

    public int getTvOtherColor() {
        return tvOtherColor;
    }

    public void setTvOtherColor(int tvOtherColor) {
        this.tvOtherColor = tvOtherColor;
    }

    public boolean isLogoInvisible() {
        return isLogoInvisible;
    }

    /**
     * The accessor pair drops the is prefix, so the property pair is isLogoInvisible and
     * setLogoInvisible while the field keeps the prefix.
     */
    public void setLogoInvisible(boolean logoInvisible) {
        isLogoInvisible = logoInvisible;
    }

    public String getEmailLoginImg() {
        return emailLoginImg;
    }

    public void setEmailLoginImg(String emailLoginImg) {
        this.emailLoginImg = emailLoginImg;
    }

    public String getEmailLoginName() {
        return emailLoginName;
    }

    public void setEmailLoginName(String emailLoginName) {
        this.emailLoginName = emailLoginName;
    }

    public String getWechatLoginImg() {
        return wechatLoginImg;
    }

    public void setWechatLoginImg(String wechatLoginImg) {
        this.wechatLoginImg = wechatLoginImg;
    }

    public String getWechatLoginName() {
        return wechatLoginName;
    }

    public void setWechatLoginName(String wechatLoginName) {
        this.wechatLoginName = wechatLoginName;
    }

    public String getOtherLoginImg() {
        return otherLoginImg;
    }

    public void setOtherLoginImg(String otherLoginImg) {
        this.otherLoginImg = otherLoginImg;
    }

    public String getOtherLoginName() {
        return otherLoginName;
    }

    public void setOtherLoginName(String otherLoginName) {
        this.otherLoginName = otherLoginName;
    }

    public String getExtStr() {
        return extStr;
    }

    /**
     * Stored as an opaque string; any structure inside it is up to the callers that write and read
     * it.
     */
    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }
}
