/*
 * Read-only holder of an access token, openid and unionid; the getter with an underscore follows
 * the field's name.
 */
package com.torrevan.logic.login.bean.response;

/**
 * WeChat's OAuth token answer (fields named as WeChat sends them).
 */
public class WeChatAccountBean {

    private String access_token;

    private String openid;

    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        // Prints all three values as they are, the access token included; a null field prints as
        // null.
        return "WeChatAccountBean{access_token='" + access_token + "', openid='" + openid + "', unionid='" + unionid + "'}";
    }
}
