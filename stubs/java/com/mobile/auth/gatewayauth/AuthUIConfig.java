// Stand-in for the one-key number-auth SDK's page style; the values are kept by name.
package com.mobile.auth.gatewayauth;

import android.os.Bundle;

public class AuthUIConfig {

    private final Bundle values = new Bundle();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyOne(String v0, String v1) {
            config.values.putString("AppPrivacyOne", v0 + "," + v1);
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            config.values.putString("AppPrivacyColor", v0 + "," + v1);
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            config.values.putString("UncheckedImgPath", v0);
            return this;
        }

        public Builder setCheckedImgPath(String v0) {
            config.values.putString("CheckedImgPath", v0);
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            config.values.putString("AuthPageActIn", v0 + "," + v1);
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            config.values.putString("AuthPageActOut", v0 + "," + v1);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            config.values.putString("VendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            config.values.putString("VendorPrivacySuffix", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            config.values.putString("LogBtnBackgroundPath", v0);
            return this;
        }

        public Builder setPageBackgroundPath(String v0) {
            config.values.putString("PageBackgroundPath", v0);
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            config.values.putBoolean("PrivacyState", v0);
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            config.values.putBoolean("CheckboxHidden", v0);
            return this;
        }

        public Builder setNavHidden(boolean v0) {
            config.values.putBoolean("NavHidden", v0);
            return this;
        }

        public Builder setNavReturnHidden(boolean v0) {
            config.values.putBoolean("NavReturnHidden", v0);
            return this;
        }

        public Builder setSloganHidden(boolean v0) {
            config.values.putBoolean("SloganHidden", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            config.values.putBoolean("SwitchAccHidden", v0);
            return this;
        }

        public Builder setDialogBottom(boolean v0) {
            config.values.putBoolean("DialogBottom", v0);
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            config.values.putInt("PrivacyOffsetY", v0);
            return this;
        }

        public Builder setCheckBoxWidth(int v0) {
            config.values.putInt("CheckBoxWidth", v0);
            return this;
        }

        public Builder setCheckBoxHeight(int v0) {
            config.values.putInt("CheckBoxHeight", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            config.values.putInt("NavColor", v0);
            return this;
        }

        public Builder setWebNavColor(int v0) {
            config.values.putInt("WebNavColor", v0);
            return this;
        }

        public Builder setLogBtnWidth(int v0) {
            config.values.putInt("LogBtnWidth", v0);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            config.values.putInt("LogBtnMarginLeftAndRight", v0);
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            config.values.putInt("LogoOffsetY", v0);
            return this;
        }

        public Builder setLogoWidth(int v0) {
            config.values.putInt("LogoWidth", v0);
            return this;
        }

        public Builder setLogoHeight(int v0) {
            config.values.putInt("LogoHeight", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            config.values.putInt("LogBtnOffsetY", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            config.values.putInt("NumFieldOffsetY", v0);
            return this;
        }

        public Builder setSwitchOffsetY(int v0) {
            config.values.putInt("SwitchOffsetY", v0);
            return this;
        }

        public Builder setSwitchAccTextSize(int v0) {
            config.values.putInt("SwitchAccTextSize", v0);
            return this;
        }

        public Builder setNumberSize(int v0) {
            config.values.putInt("NumberSize", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            config.values.putInt("LogBtnHeight", v0);
            return this;
        }

        public Builder setLogBtnTextSize(int v0) {
            config.values.putInt("LogBtnTextSize", v0);
            return this;
        }

        public Builder setDialogWidth(int v0) {
            config.values.putInt("DialogWidth", v0);
            return this;
        }

        public Builder setDialogHeight(int v0) {
            config.values.putInt("DialogHeight", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            config.values.putInt("ScreenOrientation", v0);
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
