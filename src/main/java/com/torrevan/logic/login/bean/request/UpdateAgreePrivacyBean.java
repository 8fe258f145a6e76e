/*
 * Carries the agreement choice as an int flag on an MRequestBase request; when never set it reads
 * 0.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class UpdateAgreePrivacyBean extends MRequestBase {

    private int agreeAgreement; // 1同意 0不同意

    public int getAgreeAgreement() {
        return agreeAgreement;
    }

    public void setAgreeAgreement(int agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }
}
