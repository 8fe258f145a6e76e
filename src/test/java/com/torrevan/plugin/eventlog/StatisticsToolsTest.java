/*
 * Checks that each StatisticsTools call reaches four tracker libraries, whose test builds record
 * calls in static lists such as GDTAction.calls. It also checks that each call is mirrored through
 * Point to the game's own server, where Stub.points returns the stored points for an account mark.
 * A second test edits the app's manifest meta-data to show that the GDT and Turbo wrappers stay
 * uninitialised without it.
 */
package com.torrevan.plugin.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.bytedance.applog.AppLog;
import com.elsavia.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.PointTest;
import com.tormerel.jtlyanalytics.Stub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StatisticsToolsTest {

    @Test
    public void eachCallReachesEveryTrackerAndIsMirroredToPoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A nanoTime mark sets this run's points apart from points that earlier runs left on the
        // server.
        String mark = "acct" + System.nanoTime();
        PointTest.account = mark;
        // Point is started first, with PointTest's proxy and the mark set as account, so the
        // points the trackers mirror are stored under this mark.
        Point.init(app, "1.5.0", "2022-09-21_09-25", PointTest.PROXY);
        Activity activity = Robolectric.setupActivity(Activity.class);

        StatisticsTools.init(app);
        StatisticsTools.setTouTiaoInit(app, "device-1");
        StatisticsTools.start();
        StatisticsTools.register("Account");
        StatisticsTools.purchase(true, 6.5f, "order-1");
        StatisticsTools.onPause(activity);
        StatisticsTools.onResume(activity);
        StatisticsTools.onGameUpgradeRole(7);
        StatisticsTools.onGameCreateRole("hero");
        StatisticsTools.onPassKeyGameCard();
        StatisticsTools.onVipLevelUp(3);
        StatisticsTools.exit();

        // The 6.5 purchase reaches GDT as "CNY 650", that is 6.5 × 100 in fen, while AppLog below
        // gets 6 and Gism and Turbo get 6.5.
        assertTrue(GDTAction.calls.containsAll(Arrays.asList("START_APP", "REGISTER", "PURCHASE CNY 650 true",
                "UPDATE_LEVEL 7", "CREATE_ROLE hero")));
        assertTrue(GismSDK.calls.containsAll(Arrays.asList("onLaunchApp", "register success=true type=Account",
                "pay success=true amount=6.5", "upgrade level=7", "role", "onExitApp")));
        assertTrue(TurboAgent.calls.containsAll(Arrays.asList("onAppActive", "onRegister", "onPay 6.5",
                "onPagePause", "onPageResume", "onGameUpgradeRole 7", "onGameCreateRole hero", "onPassKeyGameCard", "onVipLevelUp 3")));
        assertTrue(AppLog.calls.containsAll(Arrays.asList("init 100001 1", "register Account true",
                "purchase ¥ true 6", "onPause", "onResume", "level 7", "createRole hero")));
        // The "device-1" given to setTouTiaoInit does not become AppLog's user unique id, which
        // stays empty.
        assertEquals("", AppLog.userUniqueId);

        // tracker/event pairs mirrored to the own server: GDT 5, Gism 4, Turbo 3, TT 2; purchases with their fen
        List<String> expected = Arrays.asList("2/2", "2/4/650", "2/6", "2/7", "2/8", "2/9",
                "3/1", "3/2", "3/4/650", "3/6", "3/7", "3/8", "3/9",
                "4/1", "4/2", "4/4/650", "4/6", "4/7",
                "5/1", "5/2", "5/4/650", "5/6", "5/7");
        // A sorted set ignores order and repeats; the final equality also fails on any pair that
        // was not expected.
        Set<String> seen = new TreeSet<>();
        // Polls at most 150 times, 100 ms apart, which is about 15 seconds, and stops early once
        // as many distinct pairs as expected are seen.
        for (int i = 0; i < 150 && seen.size() < expected.size(); i++) {
            Thread.sleep(100);
            JSONArray points = Stub.points(mark);
            for (int j = 0; j < points.length(); j++) {
                JSONObject data = points.getJSONObject(j).getJSONObject("data");
                JSONObject ext = data.getJSONObject("ext");
                // The key is action/eventType, with zfMn added only for eventType 4; the purchase
                // therefore gives pairs such as "2/4/650".
                seen.add(data.getInt("action") + "/" + ext.getInt("eventType") + (ext.getInt("eventType") == 4 ? "/" + ext.getInt("zfMn") : ""));
            }
        }
        assertEquals(new TreeSet<>(expected), seen);
    }

    @Test
    public void manifestWithoutTheirMetaDataLeavesTrackersIdle() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets the test edit the meta-data that the wrappers read when
        // init runs.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.remove("TurboSDKAppName");
        TurboSDKtools turbo = new TurboSDKtools();
        turbo.init(app);
        assertFalse("no app name, no Turbo init", turbo.isinit);

        // With no meta-data at all, both init calls return without throwing and neither wrapper
        // marks itself initialised.
        info.metaData = null;
        GDTSDKtools gdt = new GDTSDKtools();
        gdt.init(app);
        turbo.init(app);
        assertFalse(gdt.isinit || turbo.isinit);
    }
}
