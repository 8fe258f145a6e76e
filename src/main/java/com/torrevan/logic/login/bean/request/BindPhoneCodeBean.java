package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Request binding a mobile number to the logged-in user with its SMS code.
 */
public class BindPhoneCodeBean extends MRequestBase {

    private MobileAccountParamsBean mobileAccountParams;

    public BindPhoneCodeBean(MobileAccountParamsBean mobileAccountParams) {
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
