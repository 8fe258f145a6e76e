/*
 * Checks that the AppsFlyer and HMS uploaders pass login, registration, payment and role events to
 * their SDKs with the expected event names and parameters. The SDK classes here keep each event as
 * a text line in a public list. Each test notes that list's size first and reads only the lines it
 * added, as earlier tests may already have added some.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A role with a fixed name and level; its action decides which event an uploader sends.
     */
    private static UserExtraData role(String action) {
        UserExtraData role = new UserExtraData();
        role.setAction(action);
        role.setRoleName("hero");
        role.setRoleLevel("12");
        return role;
    }

    @Test
    public void appsFlyerHandsEventsToItsSdk() {
        AppsFlyer flyer = AppsFlyer.getInstance();
        List<String> events = AppsFlyerLib.getInstance().events;
        int n = events.size();
        // With no key, loginPoint must add nothing to the list.
        AppsFlyer.setAFKEY(null);
        flyer.loginPoint(app, "Account");
        assertEquals("no key, no events", n, events.size());

        AppsFlyer.setAFKEY("af-dev-key");
        // init hands the key to the SDK and starts it.
        flyer.init(app);
        assertEquals("af-dev-key", AppsFlyerLib.getInstance().devKey);
        assertTrue(AppsFlyerLib.getInstance().started);
        flyer.loginPoint(app, "Account");
        flyer.registPoint(app, "Phone");
        flyer.payPoint(app, new ActionData("EV-Zf", "7", "r1", "order-9", 6.0));
        flyer.doPointRole(app, role(UserExtraData.TYPE_LEVEL_UP));
        flyer.doPointRole(app, role(UserExtraData.TYPE_CREATE_ROLE));
        // Five events in call order: login, registration, purchase, level-up and role creation,
        // each checked for one of its parameters.
        assertTrue(events.get(n).startsWith("af_login {af_param_1=Account"));
        assertTrue(events.get(n + 1).contains("af_complete_registration {af_registration_method=Phone"));
        assertTrue(events.get(n + 2).startsWith("af_purchase") && events.get(n + 2).contains("af_order_id=order-9"));
        assertTrue(events.get(n + 3).startsWith("af_level_achieved") && events.get(n + 3).contains("af_level=12"));
        assertTrue(events.get(n + 4).startsWith("af_createrole") && events.get(n + 4).contains("af_param_2=hero"));
    }

    @Test
    public void hmsHandsEventsToItsSdk() {
        HMSCoreAnalysis hms = HMSCoreAnalysis.getInstance();
        List<String> events = HiAnalytics.getInstance(app).events;
        int n = events.size();
        hms.init(app);
        assertTrue(HiAnalyticsTools.logEnabled);
        // init sets two policies on the analytics instance.
        assertEquals(2, HiAnalytics.getInstance(app).policies.size());
        hms.loginPoint(app, "acct-1");
        hms.payPoint(app, new ActionData("EV-Zf", "7", "r1", "order-9", 6.0));
        hms.doPointRole(app, role(UserExtraData.TYPE_VIP_LEVELUP));
        hms.doPointRole(app, role(UserExtraData.TYPE_LEVEL_UP));
        hms.doPointRole(app, role(UserExtraData.TYPE_FINISH_GUIDE));
        // The VIP level-up, level-up and guide roles map to three different event names, in call
        // order.
        assertTrue(events.get(n).startsWith("hms_login") && events.get(n).contains("hms_params_1=acct-1"));
        assertTrue(events.get(n + 1).startsWith("hms_pay") && events.get(n + 1).contains("$OrderId=order-9"));
        assertTrue(events.get(n + 2).startsWith("hms_viplevel_achieved"));
        assertTrue(events.get(n + 3).startsWith("hms_level_achieved") && events.get(n + 3).contains("$Level=12"));
        assertTrue(events.get(n + 4).startsWith("hms_tutorial_completion"));
    }
}
