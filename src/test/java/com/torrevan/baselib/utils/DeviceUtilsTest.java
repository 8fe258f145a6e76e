/*
 * Checks the device data the SDK sends. A stored device id feeds both the device map and the
 * common block of a serialised request body, and an id made on one call is kept for the next.
 * Phone ids are read once the phone-state permission is granted. The resources returned by DevUtil
 * do not follow the system font scale.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void buildsCommonBlock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The id is saved before init, and the assertions below expect init to pick up this value.
        SharedPreferencesUtils.saveValueToXML(context, "edfdeviceids", "deviceId", "dev-7");
        DeviceUtils.init(context);
        Map<String, String> ids = new HashMap<>();
        ids.put("oaId", "oa-1");
        // oaid comes from the caller's map under its oaId key, while uuid comes from the stored
        // device id.
        Map<String, String> msg = DeviceUtils.getDeviceMsg(context, ids);
        assertEquals("dev-7", msg.get("uuid"));
        assertEquals("oa-1", msg.get("oaid"));

        // A fresh MRequestBase is serialised through Gson, so the checks see the JSON names that
        // go on the wire rather than the Java field names.
        JSONObject common = new JSONObject(new Gson().toJson(new MRequestBase())).getJSONObject("common");
        assertEquals("dev-7", common.getString("deviceId"));
        assertEquals(context.getPackageName(), common.getString("packageName"));
        assertEquals("ANDROID", common.getString("platform"));
        assertEquals("1", common.getString("channelSortId"));
        assertEquals("1.4.4", common.getJSONObject("client").getString("version"));
        assertTrue(common.getJSONObject("client").getString("os").startsWith("android"));
    }

    @Test
    public void keepsAGeneratedDeviceIdAndReadsThePhoneWithItsPermission() {
        Application context = RuntimeEnvironment.getApplication();
        Map<String, String> ids = new HashMap<>();
        // The two calls must agree on the uuid, so an id made on the first call is kept for the
        // second.
        String uuid = DeviceUtils.getDeviceMsg(context, ids).get("uuid");
        assertEquals(uuid, DeviceUtils.getDeviceMsg(context, ids).get("uuid"));

        // The permission is granted first and the shadow TelephonyManager is given one id, which
        // the list must then hold as its only item.
        shadowOf(context).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals(List.of("860000000000001"), SimInfoUtils.getImeiList(context));
        // An unknown colour name gives 0 rather than an exception.
        assertEquals(0, GetResUtils.getColor(context, "no_such_colour"));
    }

    @Test
    public void fixesTheFontScaleOnEveryCall() {
        RuntimeEnvironment.setFontScale(1.3f);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Called twice on the same resources. After the second call scaledDensity must equal
        // density, so the font scale of 1.3 is undone: density 2 gives scaledDensity 2 rather than
        // 2.6.
        DevUtil.getResources(RuntimeEnvironment.getApplication(), resources);
        Resources fixed = DevUtil.getResources(RuntimeEnvironment.getApplication(), resources);
        assertEquals(fixed.getDisplayMetrics().density, fixed.getDisplayMetrics().scaledDensity, 0.001f);
    }
}
