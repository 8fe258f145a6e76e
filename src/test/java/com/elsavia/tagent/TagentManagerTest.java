/*
 * Drives TagentManager end to end under Robolectric: it applies a config with cacheLimit 3,
 * records three events, then polls a stub server until a body for its device arrives. It checks
 * that the body's single data entry decrypts with the same TagentCrypto into one line per distinct
 * event, that the event cache ends empty, and that the files under tagent/app1 are removed after
 * sending.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.tormerel.jtlyanalytics.Stub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {

    @Test
    public void recordsFlushesAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        TagentCrypto crypto = new TagentCrypto("TAGENT_KEY_16BYT");
        TagentManager manager = new TagentManager(app, crypto);
        // A nanoTime suffix makes the device id unique, so bodies left on the stub by other runs
        // are not matched.
        String device = "dev" + System.nanoTime();
        TagentConfig config = new TagentConfig();
        config.appId = "app1";
        config.serverUrl = "https://tagent.example/tagent/upload";
        config.deviceId = device;
        config.version = "1.0";
        config.cacheLimit = 3;
        manager.applyConfig(app, config);

        HashMap<String, String> login = new HashMap<>();
        login.put("type", "account");
        HashMap<String, String> pay = new HashMap<>();
        pay.put("amount", "6");
        manager.recordEvent("login", login);
        manager.recordEvent("login", login);
        // The repeated login with identical params is expected to merge into one line with
        // ev_vl=2, giving two lines for three records.
        manager.recordEvent("pay", pay);

        JSONObject body = null;
        // Polls up to 100 times at 100 ms, about 10 s; if nothing arrives, body stays null and the
        // first assertion fails with a NullPointerException.
        for (int i = 0; i < 100 && body == null; i++) {
            Thread.sleep(100);
            JSONArray bodies = new JSONArray(Stub.get("http://tagent.example/_stub/tagent/bodies"));
            for (int j = 0; j < bodies.length(); j++) {
                if (device.equals(bodies.getJSONObject(j).optString("deviceId"))) body = bodies.getJSONObject(j);
            }
        }
        assertEquals("1.0", body.getString("version"));
        assertEquals(1, body.getJSONArray("data").length());
        TreeSet<String> lines = new TreeSet<>();
        for (String line : crypto.decrypt(body.getJSONArray("data").getString(0)).split("\n")) {
            // The stm value is a time, so it is replaced by T to make lines comparable; the
            // TreeSet makes line order irrelevant.
            lines.add(line.replaceAll("stm=\\d+`$", "stm=T`"));
        }
        assertEquals(new TreeSet<>(Arrays.asList("ev_id=login`type=account`ev_vl=2`stm=T`",
                "ev_id=pay`amount=6`ev_vl=1`stm=T`")), lines);
        assertTrue(manager.eventCache.getEvents().isEmpty());

        File dir = new File(app.getFilesDir(), "tagent/app1");
        // Deletion may lag the upload, so this waits up to 50 passes of 100 ms before checking.
        for (int i = 0; i < 50 && dir.list().length > 0; i++) Thread.sleep(100);
        assertEquals("sent files are dropped", 0, dir.list().length);
    }
}
