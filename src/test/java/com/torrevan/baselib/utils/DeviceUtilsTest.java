package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void buildsCommonBlock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveValueToXML(context, "edfdeviceids", "deviceId", "dev-7");
        DeviceUtils.init(context);
        Map<String, String> ids = new HashMap<>();
        ids.put("oaId", "oa-1");
        Map<String, String> msg = DeviceUtils.getDeviceMsg(context, ids);
        assertEquals("dev-7", msg.get("uuid"));
        assertEquals("oa-1", msg.get("oaid"));

        JSONObject common = new JSONObject(new Gson().toJson(new MRequestBase())).getJSONObject("common");
        assertEquals("dev-7", common.getString("deviceId"));
        assertEquals(context.getPackageName(), common.getString("packageName"));
        assertEquals("ANDROID", common.getString("platform"));
        assertEquals("1", common.getString("channelSortId"));
        assertEquals("1.4.4", common.getJSONObject("client").getString("version"));
        assertTrue(common.getJSONObject("client").getString("os").startsWith("android"));
    }
}
