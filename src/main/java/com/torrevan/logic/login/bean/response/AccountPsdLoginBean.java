package com.torrevan.logic.login.bean.response;

import com.torrevan.logic.login.bean.RealNameInfo;

/**
 * The data of every login answer: the user's token, id, sign and login time, the bound mobile and
 * the real-name state.
 */
public class AccountPsdLoginBean {

    private String userToken;

    private long userId;

    private long loginTime;

    private String sign;

    private String mobile;

    private boolean newProductUser;

    private RealNameInfo realNameInfo;

    private boolean agreeAgreement;

    public String getUserToken() {
        return userToken;
    }

    public long getUserId() {
        return userId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }
}
