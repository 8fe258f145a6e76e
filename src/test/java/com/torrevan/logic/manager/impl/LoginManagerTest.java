package com.torrevan.logic.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.wmframwork.utils.WMToast;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.GamePageTest;
import com.solsarix.wmhd.MainActivity;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.view.PassView;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.wm.sdk.WMSDKShanXunInsideTest;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

/** Each way to log in, from the page's H5Login to its SendH5Login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    MainActivity main;
    EgretNativeAndroid player;

    /** Calls the stand-in server's /_stub switch or reading; answers its JSON. */
    static JSONObject stub(String pathAndQuery) {
        try (InputStream in = new URL("http://sdkapi.example" + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void startGame() {
        // the app's one toast is made with no text, which Robolectric's toast can't take: make it with some
        ReflectionHelpers.setStaticField(WMToast.class, "mToast", Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
        stub("/_stub/login/newUsers?realNameStatus=NPPA_SUC&age=30");
        main = WMSDKShanXunInsideTest.startGame();
        player = WMSDKShanXunInsideTest.player(main);
    }

    @After
    public void tearDown() {
        AntiAddictionManager.getInstance().clear(main);
        stub("/_stub/login/newUsers");
    }

    void page(String call) {
        player.externalInterfaces.get(call).callback("");
    }

    /** Opens the activity the app started last. */
    static Activity open() {
        Intent next = AppDriver.startedActivity(Robolectric.buildActivity(Activity.class).get());
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static String mobile() {
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
    }

    /** The last SendH5Login the page got, waiting for one. */
    static JSONObject reply() throws Exception {
        AppDriver.runUntil(() -> GamePageTest.sentToPage().contains("SendH5Login "), 15000);
        String[] lines = GamePageTest.sentToPage().split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("SendH5Login ")) return new JSONObject(lines[i].substring(12));
        }
        throw new AssertionError("no SendH5Login in\n" + GamePageTest.sentToPage());
    }

    static void assertLoggedIn() throws Exception {
        JSONObject reply = reply();
        assertEquals(reply.toString(), "loginSuccess", reply.getString("type"));
        assertTrue(reply.toString(), reply.getString("uid").endsWith("_" + SdkConfig.lastActionTime));
        assertTrue(reply.toString(), reply.getString("token").length() > 0);
    }

    /** On the phone page: agrees to the terms, enters the number and asks for the code. */
    static void sendCode(Activity container, String mobile) {
        CheckBox terms = view(container, "edf_login_tail_privacy_check");
        terms.setChecked(true);
        ((EditText) view(container, "other_number_input")).setText(mobile);
        view(container, "other_number_next_step").performClick();
        AppDriver.runUntil(() -> view(container, "verification_code_pass_view") != null, 5000);
    }

    /** Opens the code page's keypad and types the code. */
    static void typeCode(Activity container, String code) {
        PassView keys = view(container, "verification_code_pass_view");
        view(container, "text_box1").performClick();
        for (char c : code.toCharArray()) keys.appendDigit(String.valueOf(c));
    }

    static String sms(String mobile, String type) {
        return stub("/_stub/sms?mobile=" + mobile + "&type=" + type).optString("code");
    }

    @Test
    public void phoneNumberAndSmsCode() throws Exception {
        page("H5Login");
        Activity container = open();
        String mobile = mobile();
        sendCode(container, mobile);
        typeCode(container, sms(mobile, "LOGIN"));
        assertLoggedIn();
        assertEquals(mobile, SdkConfig.pendingOrderId);
    }
}
