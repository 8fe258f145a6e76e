/*
 * Carries a single CommonBean reference through plain accessors; it stays null until setCommon is
 * called.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.https.bean.CommonBean;

public class GetTipsPrivacyBean {

    private CommonBean common;

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

}
