package com.torrevan.logic.login.bean.response;

/**
 * Answer of the privacy-tips request: the agreement links, the logo switch and the agreement text.
 */
public class GetPrivacyTextBean {

    private String privacyAgreementUrl;

    private String userAgreementUrl;

    private String childRuleUrl;

    private boolean showLogo;

    private String agreement;

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getChildRuleUrl() {
        return childRuleUrl;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public String getAgreement() {
        return agreement;
    }
}
