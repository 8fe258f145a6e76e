/*
 * Public fields only; the user id is a long, the login type an int.
 */
package com.torrevan.baselib.data;

/**
 * 最近登录的账号信息
 */
public class AccountBean {
    public String mUserName;
    public String mUserToken;
    public String mUserPsd;
    public int mLoginType;
    public long mUserId;
}
