/*
 * Nests a mobile number and SMS code in mobileAccountParams on top of MRequestBase's fields. This
 * MobileAccountParamsBean is a separate class from BindPhoneCodeBean's one of the same shape, so
 * changing one leaves the other alone.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Mobile number and SMS code login request.
 */
public class PhoneCodeLogin extends MRequestBase {

    private MobileAccountParamsBean mobileAccountParams;

    public PhoneCodeLogin(MobileAccountParamsBean mobileAccountParams) {
        this.mobileAccountParams = mobileAccountParams;
    }

    public static class MobileAccountParamsBean {
        private String mobile;
        private String verifyCode;

        public MobileAccountParamsBean(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }
}
