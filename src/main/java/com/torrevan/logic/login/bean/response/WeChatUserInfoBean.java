package com.torrevan.logic.login.bean.response;

/**
 * WeChat's user-info answer; only the nickname is read.
 */
public class WeChatUserInfoBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
