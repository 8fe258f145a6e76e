/*
 * Holds the width and height reported in a captcha-loaded message; with no setters, the values
 * stay 0 or null unless set by reflection.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 验证码加载完成 {"sdkView":{"width","height"}}
 */
public class CaptchaLoadingSuccessBean {
    private SdkViewBean sdkView;

    public SdkViewBean getSdkView() {
        return sdkView;
    }

    public static class SdkViewBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
