// Stand-in for the QQ Connect SDK's entry: sign-in needs the QQ app, else the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.getOpenId() != null && token.getAccessToken() != null;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    /** Starts the QQ app's sign-in; the answer comes back through onActivityResultData. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        if (token.getAppId() == null || token.getAppId().isEmpty() || intent == null) {
            listener.onError(new UiError(-6, "QQ is not available"));
            return -1;
        }
        intent.putExtra("qq_app_id", token.getAppId());
        intent.putExtra("qq_scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    static final int REQUEST_LOGIN = 11101;

    /** The sign-in answer is the JSON in the result's "qq_response" extra. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("qq_response")));
        } catch (JSONException | NullPointerException e) {
            listener.onError(new UiError(-4, "bad answer"));
        }
        return true;
    }
}
