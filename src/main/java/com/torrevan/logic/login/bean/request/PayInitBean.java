/*
 * Holds payment setup values: two URL strings, an int amount, a nested AntiAddictInfo and a
 * loosely typed monthly limit, all behind plain accessors with no validation.
 */
package com.torrevan.logic.login.bean.request;

public class PayInitBean {

    private String h5Url;
    private String domainUrl;
    private AntiAddictInfo antiAddictInfo;
    /**
     * A primitive int reads 0 when never set, so unlike the other fields it cannot signal absence
     * with null.
     */
    private int money;
    /**
     * Typed Object, so callers must test its runtime type before treating it as a number.
     */
    private Object monthMoneyLimit;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public AntiAddictInfo getAntiAddictInfo() {
        return antiAddictInfo;
    }

    public void setAntiAddictInfo(AntiAddictInfo antiAddictInfo) {
        this.antiAddictInfo = antiAddictInfo;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public Object getMonthMoneyLimit() {
        return monthMoneyLimit;
    }

    public void setMonthMoneyLimit(Object monthMoneyLimit) {
        this.monthMoneyLimit = monthMoneyLimit;
    }

    public static class AntiAddictInfo {

        /**
         * Public as well as wrapped by accessors, so code may write it directly; a String, unlike
         * the int money above.
         */
        public String monthMoney;

        public String getMonthMoney() {
            return monthMoney;
        }

        public void setMonthMoney(String monthMoney) {
            this.monthMoney = monthMoney;
        }
    }
}
