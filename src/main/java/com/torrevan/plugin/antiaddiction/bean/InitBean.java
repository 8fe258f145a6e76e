package com.torrevan.plugin.antiaddiction.bean;

/**
 * Real-name info of the logged-in user: the login's realNameInfo and the data of the real-name
 * query. birthday is epoch milliseconds as a string.
 */
public class InitBean {
    private String realNameStatus;
    private String realNameId;
    private String birthday;
    private String antiAddictState;

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAntiAddictState() {
        return antiAddictState;
    }
}
