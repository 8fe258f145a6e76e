/*
 * Each of the three private string fields has a plain getter and setter; all start as null and no
 * value is checked.
 */
package com.torrevan.baselib.data;

/**
 * 验证码结果 {randstr, ticket, ret}
 */
public class RequestLimit {
    private String randstr;
    private String ticket;
    private String ret;

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
