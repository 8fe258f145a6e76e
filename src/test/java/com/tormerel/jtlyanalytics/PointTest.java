/*
 * Sends each kind of analytics point through Point and checks, through Stub's queries, that the
 * server received it with the expected fields. Each test tags its data with its own mark so
 * lookups find only its entries in the server's shared history. The failure path is covered too:
 * while the server refuses points, a point lands in the PointDBHelper queue and is flushed once
 * sending works again. setUp resets the singletons and initialises Point with PROXY, and tearDown
 * switches refusal off.
 */
package com.tormerel.jtlyanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.tormerel.jtlyanalytics.plugin.point.PointDataProxy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointDBHelper;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointGetDataImpl;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

    /** the account the proxy answers */
    public static String account = "player1";

    /**
     * Fixed device and user answers, also used by other tests that need a proxy. account is read
     * on every call, so a test can change the reported account.
     */
    public static final PointDataProxy PROXY = new PointDataProxy() {
        public String getCurrentImei(Context context) { return "imei-1"; }
        public String getUserAccount(Context context) { return account; }
        public int getUserId(Context context) { return 4242; }
        public String getIMSI(Context context) { return "imsi-1"; }
        public String getNetworkTypeName(Context context) { return "WIFI"; }
        public String getFirstUUID(Context context) { return null; }
        public String getWebViewUA(Context context) { return "ua"; }
        public String getPhoneMod(Context context) { return "model"; }
    };

    private Application app;
    /**
     * Unique per test instance; the server keeps what every earlier test sent, so lookups by this
     * mark match only this test's entries.
     */
    private final String mark = "m" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset because the field is static and a test may have changed it.
        account = "player1";
        // the point singletons keep the first Application they met; each test has its own
        ReflectionHelpers.setStaticField(PointReq.class, "instance", null);
        ReflectionHelpers.setStaticField(PointDBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PointGetDataImpl.class, "mInstance", null);
        // Must follow the resets so the singletons are rebuilt around this test's Application.
        Point.init(app, "1.5.0", "2022-09-21_09-25", PROXY);
    }

    @After
    public void tearDown() throws Exception {
        // Runs even after a failed test, so later tests can reach the server again.
        Stub.get("http://log.example/_stub/point/fail?on=0");
    }

    @Test
    public void thirdPartyEventReachesServer() throws Exception {
        Point.doThirdPartyEvent(app, new ThirdPartyEventData(app, ThirdPartyEventData.THIRD_TYPE_GDT,
                ThirdPartyEventData.EVENT_TYPE_START, mark));
        JSONObject entry = Stub.point(mark);
        assertEquals("5", entry.getString("dataType"));
        JSONObject ext = entry.getJSONObject("data").getJSONObject("ext");
        // The account comes from PROXY, though only the mark was passed in.
        assertEquals("player1", ext.getString("userAccount"));
        assertEquals(ThirdPartyEventData.EVENT_TYPE_START, ext.getInt("eventType"));
    }

    @Test
    public void clickReachesServerAndTellsCallback() throws Exception {
        final CountDownLatch saved = new CountDownLatch(1);
        Point.doCLICK(app, new ClickData("EV-CK-" + mark, "4242"), new Point.DataSaveCallBack() {
            public void state() { saved.countDown(); }
        });
        // The callback may come from another thread, so a latch waits up to 15 s before the server
        // is queried.
        assertTrue(saved.await(15, TimeUnit.SECONDS));
        JSONObject data = Stub.point(mark).getJSONObject("data");
        assertEquals("EV-CK-" + mark, data.getString("action"));
        assertEquals("4242", data.getString("userId"));
    }

    @Test
    public void actionReachesServer() throws Exception {
        Point.doPoint(app, new ActionData("EV-Login", mark, 20, true));
        JSONObject entry = Stub.point(mark);
        assertEquals("EV-Login", entry.getJSONObject("data").getString("action"));
        assertEquals(20, entry.getJSONObject("data").getInt("age"));
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        UserExtraData role = new UserExtraData();
        role.setAction(UserExtraData.TYPE_LEVEL_UP);
        role.setUserId("4242");
        role.setRoleName(mark);
        role.setRoleLevel("12");
        Point.doPointRole(app, role);
        JSONObject data = Stub.point(mark).getJSONObject("data");
        assertEquals("EV-RoleLevelUp", data.getString("action"));
        assertEquals("12", data.getString("roleLevel"));
    }

    @Test
    public void timeStatisticIsSentAtItsEnd() throws Exception {
        Point.doTimeStatisc(app, new TimeStatisticData("UI-" + mark, "4242", 1000L));
        Point.doTimeStatiscEnd(app, "UI-" + mark, 4500L);
        JSONObject entry = Stub.point(mark);
        assertEquals("2", entry.getString("dataType"));
        assertEquals(4500L, entry.getJSONObject("data").getLong("endTime"));
        // timeValue is end minus start: 4500 - 1000 = 3500 ms.
        assertEquals(3500L, entry.getJSONObject("data").getLong("timeValue"));
        // Ending the timing removes its entry from timeEventMap.
        assertFalse(Point.timeEventMap.containsKey("UI-" + mark));
    }

    @Test
    public void failedSendIsQueuedAndFlushedLater() throws Exception {
        // From here the server refuses points, so this send fails and should be stored.
        Stub.get("http://log.example/_stub/point/fail?on=1");
        Point.doPoint(app, new ActionData("EV-Register", mark));
        PointDBHelper db = PointDBHelper.getDatabaseInstance(app);
        // Polls for up to 15 s (150 x 100 ms), because saving happens off the test thread.
        for (int i = 0; i < 150 && !queued(db); i++) Thread.sleep(100);
        assertTrue("refused point is queued", queued(db));

        Stub.get("http://log.example/_stub/point/fail?on=0");
        // Advances the main looper by 30 s so any delayed task posted to it runs before the queue
        // is checked again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        for (int i = 0; i < 150 && queued(db); i++) Thread.sleep(100);
        assertTrue("flushed point leaves the queue", !queued(db));
        assertEquals(2, Stub.points(mark).length());
    }

    @Test
    public void cachedRecordWithoutDataListIsBatchedWithoutCrash() {
        PointDBHelper db = PointDBHelper.getDatabaseInstance(app);
        // One record has a dataList and one is an empty object; batching both must not throw and
        // must return a result.
        db.insertData("{\"dataList\":[{\"dataType\":\"1\"}]}");
        db.insertData("{}");
        assertNotNull(db.createPointByCount(10));
    }

    private boolean queued(PointDBHelper db) {
        // Each stored value's text is searched for the mark, so records from other tests do not
        // count.
        SparseArray<?> all = db.getAllData();
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.valueAt(i)).contains(mark)) return true;
        }
        return false;
    }
}
