// Stand-in for the QQ Connect SDK's user-info query: GETs QQ's user/get_user_info for the token's openid
// on a worker thread and hands the profile (or QQ's error) to the listener on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json;
            try (InputStream in = new URL("https://graph.qq.com/user/get_user_info?access_token="
                    + URLEncoder.encode(String.valueOf(token.getAccessToken()), "UTF-8") + "&oauth_consumer_key="
                    + URLEncoder.encode(String.valueOf(token.getAppId()), "UTF-8") + "&openid="
                    + URLEncoder.encode(String.valueOf(token.getOpenId()), "UTF-8") + "&format=json").openStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                json = new JSONObject(Map.of("ret", -2, "msg", String.valueOf(e)));
            }
            JSONObject answer = json;
            main.post(() -> {
                if (answer.optInt("ret", -1) == 0) {
                    listener.onComplete(answer);
                } else {
                    listener.onError(new UiError(answer.optInt("ret", -1), answer.optString("msg")));
                }
            });
        }, "QQ user info").start();
    }
}
