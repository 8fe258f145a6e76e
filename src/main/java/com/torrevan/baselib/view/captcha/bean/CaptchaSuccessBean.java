/*
 * Read-only holder of a captcha result; ret keeps its int default 0 when never set, which is the
 * same value as success.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 验证码验证结果 {ret, ticket, randstr}，ret 0 为成功，2 为用户关闭
 */
public class CaptchaSuccessBean {
    private int ret;
    private String ticket;
    private String randstr;

    public int getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
