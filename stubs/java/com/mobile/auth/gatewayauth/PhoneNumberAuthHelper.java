// Stand-in for the one-key number-auth SDK's helper: the SIM's own number stands for the carrier gateway's answer.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

    /** The number the carrier would give: the SIM's own, when the phone knows it. */
    private static String number(Context context) {
        try {
            return ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Whether the environment could give a number: not known before a token request. */
    public boolean checkEnvAvailable(int type) {
        return false;
    }

    /** Hands the listener a token for the SIM's number ("number:nonce"), or reports that none can be had. */
    public void getLoginToken(Context context, int timeout) {
        String number = number(context);
        if (secret == null || secret.isEmpty() || number == null || number.isEmpty()) {
            String msg = secret == null || secret.isEmpty() ? "no SDK secret" : "no number from the carrier";
            listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"" + msg + "\"}");
            return;
        }
        listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + number + ":" + UUID.randomUUID() + "\"}");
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
