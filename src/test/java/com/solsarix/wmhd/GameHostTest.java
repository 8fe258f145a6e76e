/*
 * Checks the host app's start-up: the launcher starts MainActivity only once READ_PHONE_STATE is
 * granted, and the framework reads its plugin names and server from config. It also checks that
 * the device info holds every key the game page reads and that the HTTP helper fetches page
 * variables. Tests that need a running app go through AppDriver.launch.
 */
package com.solsarix.wmhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.WMSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {

    @Test
    public void launcherOpensTheGameOnlyOnceThePermissionIsGranted() {
        // setup() runs the launcher's creation, which must already have asked for the permission;
        // the shadow records that request.
        RequestPerActivity launcher = Robolectric.buildActivity(RequestPerActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.READ_PHONE_STATE};

        // A denial must start nothing and leave the launcher open; startedActivity returns null
        // when no intent with a component was started.
        launcher.onRequestPermissionsResult(RequestPerActivity.READ_PHONE_STATE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(AppDriver.startedActivity(launcher));
        assertFalse(launcher.isFinishing());

        // The same request code, now answered with a grant, starts MainActivity.
        launcher.onRequestPermissionsResult(RequestPerActivity.READ_PHONE_STATE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = AppDriver.startedActivity(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startUpReadsThePluginNamesAndTheServerFromConfig() {
        // These hold before launch, so creating the Application alone sets them; the server URL
        // and user are checked only after launch.
        assertEquals(GameApplication.application, WMApp.application);
        assertEquals("[WMSDK_ShanXun_inside]", WMApp.WMPluginList.toString());
        AppDriver.launch();
        assertEquals("https://app.game.example", WMApp.WMHTTPURL);
        assertTrue(WMApp.wm_user != null);
    }

    @Test
    public void deviceInfoCarriesEveryKeyTheGamePageReads() throws Exception {
        AppDriver.launch();
        JSONObject info = WMSDK.getInstance().GetDevInfo();
        // getString throws for a missing key, so each key must be present as well as non-empty.
        for (String key : new String[]{"deviceid", "plat", "pack", "devicetype", "cpuusage", "cpucores", "memorySize", "op", "os"}) {
            assertFalse(key, info.getString(key).isEmpty());
        }
        assertEquals("com.solsarix.wmhd", info.getString("pack"));
        assertEquals(WMApp.DEVICE_ID, info.getString("deviceid"));
        assertTrue(info.getString("cpuusage"), info.getString("cpuusage").matches("\\d+"));
    }

    @Test
    public void pageVariablesComeFromTheServerForTheGivenQuery() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("plat", "wmhd");
        // A space and an ampersand check that query values are encoded and come back unchanged in
        // the reply's data.
        query.put("pack", "a b&c");
        query.put("deviceid", "dev-1");
        JSONObject reply = new JSONObject(WMWEBHRLHttpUtils.httpGet("https://login.game.example/mg/getPageVars", query));
        assertEquals("0", reply.getString("code"));
        assertEquals("a b&c", reply.getJSONObject("data").getString("pack"));
        assertEquals("dev-1", reply.getJSONObject("data").getString("deviceid"));
        // An unknown path gives an empty string rather than an exception.
        assertEquals("", WMWEBHRLHttpUtils.httpGet("https://login.game.example/mg/none", query));
    }
}
