/*
 * Reports a phone-binding state as a boolean plus the bound number string.
 */
package com.torrevan.logic.login.bean.response;

public class BindPhoneResult {

    /**
     * 是否绑定手机
     */
    private boolean isBindPhone;

    /**
     * 绑定的手机号
     */
    private String bindPhoneNumber;

    public boolean isBindPhone() {
        return isBindPhone;
    }

    /**
     * Named setBindPhone to pair with isBindPhone(), so JavaBeans introspection sees one property
     * called bindPhone.
     */
    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public String getBindPhoneNumber() {
        return bindPhoneNumber;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }
}
