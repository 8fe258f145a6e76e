package com.torrevan.logic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.utils.WMToast;
import com.google.gson.Gson;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.MainActivity;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.util.LoginUtils;
import com.wm.sdk.WMSDKShanXunInsideTest;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The game page's side of a run: the started game, a signed-in user, the server's test state. */
public class Player {

    static {
        // Robolectric's Toast.makeText does not take the null text the framework's toast starts with
        ReflectionHelpers.setStaticField(WMToast.class, "mToast", Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
    }

    public final MainActivity main = start();
    public final EgretNativeAndroid page = WMSDKShanXunInsideTest.player(main);
    public final String token = "tok-" + UUID.randomUUID();

    /** Starts the game. */
    static MainActivity start() {
        SdkConfig.clearSession(); // a new process: no session of an earlier test
        return WMSDKShanXunInsideTest.startGame();
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sets this run's user on the server (e.g. "realNameStatus=NPPA_SUC&age=30"); answers it. */
    public JSONObject user(String params) throws Exception {
        return new JSONObject(get("http://sdkapi.example/_stub/user?token=" + token + "&" + params));
    }

    /** The page's H5Init and H5Login, answered as the SDK's login server answers a verified adult. */
    public Player signIn() throws Exception {
        JSONObject user = user("realNameStatus=NPPA_SUC&age=30");
        page.externalInterfaces.get("H5Init").callback("");
        SdkConfig.isAutoLoginEnabled = false; // no account of an earlier test signs in by itself
        page.externalInterfaces.get("H5Login").callback("");
        AppDriver.runUntil(() -> false, 300);
        AccountPsdLoginBean bean = new Gson().fromJson("{\"userToken\":\"" + token + "\",\"userId\":" + user.getString("userId")
                + ",\"loginTime\":" + System.currentTimeMillis() / 1000 + ",\"sign\":\"s\",\"realNameInfo\":{\"realNameStatus\":\"NPPA_SUC\","
                + "\"realNameId\":\"r1\",\"birthday\":\"" + user.getString("birthday") + "\",\"antiAddictState\":\"NORMAL\"}}", AccountPsdLoginBean.class);
        LoginUtils.saveLoginAccount("13900000000", 1, bean);
        assertTrue(AppDriver.runUntil(() -> !WMApp.wm_user.getString("wm_token", "").isEmpty(), 10000));
        return this;
    }

    /** Waits for an activity of the given class started from the given one, and opens it; null if none. */
    public static <T extends Activity> T opened(Activity from, Class<T> type, long millis) {
        Intent[] found = {null};
        AppDriver.runUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, millis);
        return found[0] == null ? null : Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
