package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * SMS code request: the code's use (see LoginSmsType) and the mobile number.
 */
public class SendVerifyCode extends MRequestBase {

    private String type;

    private String mobile;

    public SendVerifyCode(String type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
