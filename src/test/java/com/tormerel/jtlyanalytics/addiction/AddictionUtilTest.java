/*
 * Drives AddictionUtil's timed play-time report for a tourist and a juvenile. reportAfter seeds
 * the server with seconds already played and starts the report. It then finds the timer's own
 * looper thread, advances it past one 60 s cycle and waits for the dialog the report brings. The
 * tests check that dialog's text and buttons and the callbacks recorded in calls.
 */
package com.tormerel.jtlyanalytics.addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalytics.PointTest;
import com.tormerel.jtlyanalytics.Stub;
import com.tormerel.jtlyanalytics.addiction.entity.AddictionConfig;
import com.tormerel.jtlyanalytics.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddictionUtilTest {

    /**
     * Callback names in firing order, so a test checks both which one fired and that no other did.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    /** Starts the timed report for a user the server already counts the given seconds for, runs one cycle and returns the dialog it brings. */
    private Dialog reportAfter(long seconds, AddictionRealNameInfo info) throws Exception {
        SDKInfoCache.getInstance().setPointDataProxy(PointTest.PROXY);
        activity = Robolectric.setupActivity(Activity.class);
        AddictionConfig config = new AddictionConfig();
        // Times in seconds: reports every 60 s, a tourist warned at 600 and stopped at 3600, a
        // juvenile stopped at 5400.
        config.gameTimeLimitSwitch = 1;
        config.gameTimeReportInterval = 60;
        config.resetTouristGameTime = 1;
        config.touristAlertGameTime = 600;
        config.touristLimitGameTime = 3600;
        config.juvenileLimitGameTime = 5400;
        config.juvenileLimitDatetime = Long.MAX_VALUE;
        config.textBeforeKickTouristForGameTime = "<b>10 minutes left</b>";
        // A fresh user id per call, so counts the server keeps from other tests don't add up.
        String uid = "u" + System.nanoTime();
        // The server counts both today's and the total play time as the given seconds for this
        // user.
        Stub.get("http://log.example/_stub/online/set?userId=" + uid + "&curDay=" + seconds + "&total=" + seconds);
        AddictionUtil util = AddictionUtil.getInstance();
        util.init(config, AddictionUtil.TYPE_CMGE, 1);
        util.updateRealNameInfo(uid, info);
        util.setCallBack(new AddictionCallBackInterface() {
            public void exit(int type) { calls.add("exit " + type); }
            public void continuegame() { calls.add("continue"); }
            public void toreal() { calls.add("toreal"); }
        });
        // The task runs its timer on a thread named countdownTime, which the loop below waits up
        // to 5 s (100 x 50 ms) to find alive.
        util.startStatisticsTask(activity);

        Looper timer = null;
        for (int i = 0; i < 100 && timer == null; i++) {
            Thread.sleep(50);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("countdownTime".equals(looper.getThread().getName()) && looper.getThread().isAlive()) timer = looper;
            }
        }
        assertNotNull("the timer runs on its own thread", timer);
        Thread.sleep(200);
        // 61 s is just past one 60 s report interval, so one report falls due.
        shadowOf(timer).idleFor(Duration.ofSeconds(61));
        // The dialog appears only after the report's reply, so the main looper is idled for up to
        // 15 s until one exists.
        for (int i = 0; i < 150 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the report brings a dialog", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static ShadowLooper shadowOf(Looper looper) {
        return org.robolectric.Shadows.shadowOf(looper);
    }

    private View view(Dialog dialog, String name) {
        // Resolves the view id by name in the app's package at run time.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void touristPastAlertTimeIsWarnedOnce() throws Exception {
        // 590 s counted plus the 60 s cycle gives 650 s, past the 600 s alert time but below the
        // 3600 s limit.
        Dialog dialog = reportAfter(590, new AddictionRealNameInfo(false, -1));
        assertTrue(dialog.isShowing());
        // The configured text's bold tags are gone, so the dialog renders it as HTML.
        assertEquals("10 minutes left", ((TextView) view(dialog, "rating_warn_dialog_view_content")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "rating_warn_dialog_view_ok").getVisibility());
        Button cancel = (Button) view(dialog, "rating_warn_dialog_view_cancel");
        assertEquals("继续游戏", cancel.getText().toString());
        cancel.performClick();
        assertEquals("[continue]", calls.toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void juvenileOverDailyLimitIsSentOut() throws Exception {
        // 5390 + 60 = 5450 s passes the 5400 s juvenile limit, so exit is called with type 2 and
        // the OK button is hidden.
        Dialog dialog = reportAfter(5390, new AddictionRealNameInfo(true, 15));
        assertEquals("[exit 2]", calls.toString());
        assertEquals(View.GONE, view(dialog, "rating_warn_dialog_view_ok").getVisibility());
        Button cancel = (Button) view(dialog, "rating_warn_dialog_view_cancel");
        assertEquals("退出游戏", cancel.getText().toString());
        cancel.performClick();
        // Quitting kills the app's own process, which Robolectric records instead of dying.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void cycleLeftUnfinishedReportsTheTimePlayedInIt() throws Exception {
        // 15 s of a 60 s cycle were left when the last session stopped: 45 s played, then one full cycle
        RuntimeEnvironment.getApplication().getSharedPreferences("GameDurationStatistics", 0).edit().putLong("costTime", 15000).commit();
        // 5300 + 45 + 60 = 5405 s passes 5400; without the carried-over 45 s, 5360 s would not.
        Dialog dialog = reportAfter(5300, new AddictionRealNameInfo(true, 15));
        assertEquals("[exit 2]", calls.toString());
        view(dialog, "rating_warn_dialog_view_cancel").performClick();
    }
}
