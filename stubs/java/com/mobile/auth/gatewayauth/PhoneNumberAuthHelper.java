// Stand-in for the one-key number-auth SDK's helper: there is no carrier gateway here, so a token request always fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;

    private final TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;
    private ActivityResultListener activityResultListener;
    private String secret;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        }
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    /** Whether the environment could give a number: never without a carrier gateway. */
    public boolean checkEnvAvailable(int type) {
        return false;
    }

    /** Reports to the listener that no token can be had (no gateway, or no SDK secret). */
    public void getLoginToken(Context context, int timeout) {
        String msg = secret == null || secret.isEmpty() ? "no SDK secret" : "no carrier gateway";
        listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"" + msg + "\"}");
    }

    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void quitLoginPage() {
    }
}
