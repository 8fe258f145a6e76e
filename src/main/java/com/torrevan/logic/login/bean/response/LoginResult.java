/*
 * Holds a user id, sign, timestamp, mobile and new-user flag, each with a getter and a setter, and
 * has no logic of its own.
 */
package com.torrevan.logic.login.bean.response;

/**
 * Login result handed to the game, built from the server's login data.
 */
public class LoginResult {

    /**
     * Public as well as reachable through getUserId and setUserId, so it can also be written
     * directly.
     */
    public long userId;

    private String sign;

    /**
     * A long; this class fixes no unit or time base for it.
     */
    private long timestamp;

    private String mobile;

    /**
     * A primitive, so it reads false until set.
     */
    private boolean newProductUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }
}
