/*
 * Calls the SDK's public entry points as the game does. It checks their callback answers, the
 * events passed to the trackers and the point server, and what exit does to the session. Each
 * callback made by record appends one line to answers, so tests read answers by index in the order
 * the calls answer. Immediate answers are asserted at once, and server-backed ones after
 * AppDriver.runUntil. Player's stub server supplies the user and the init settings.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.elsavia.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.R;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.Player;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.pay.PayTest;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.wm.sdk.WMSDKShanXunInsideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The SDK's real-name, role-data, channel and exit calls as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiManagerTest {

    final SdkApiManager sdk = SdkApiManager.getInstance();
    /**
     * Every callback answer in arrival order; the assertions index into it, so the count at each
     * step must match the calls made so far.
     */
    final List<String> answers = new ArrayList<>();

    <T> IGameCallBack<T> record(java.util.function.Function<T, String> show) {
        // Successes are written through show, and failures as code and message joined by a space,
        // e.g. "-1 " followed by the logged-out text.
        return new IGameCallBack<T>() {
            public void onSuccess(T result) { answers.add(show.apply(result)); }
            public void onFailure(int code, String message) { answers.add(code + " " + message); }
        };
    }

    /**
     * Joins status and age, so the user that signIn sets up reads "1 30".
     */
    static String show(RealNameResult r) {
        return r.getRealNameStatus() + " " + r.getAge();
    }

    @Test
    public void realNameAnswersFromTheSessionTheServerAndItsChanges() throws Exception {
        Player p = new Player();
        // Before sign-in the call answers at once with -1 and the logged-out text.
        sdk.gotoRealName(p.main, record(SdkApiManagerTest::show));
        assertEquals(List.of("-1 " + p.main.getString(R.string.login_user_logout_state)), answers);
        answers.clear();

        p.signIn();
        // Both calls answer at once: the real-name info comes from what signIn stored, and the
        // switch reads true.
        sdk.gotoRealName(p.main, record(SdkApiManagerTest::show));
        sdk.queryRealNameSwitch(p.main, record(String::valueOf));
        assertEquals(List.of("1 30", "true"), answers);

        // The server now reports age 20, but only queryRealNameInfo fetches it, so the test waits
        // for the third answer.
        p.user("age=20");
        sdk.queryRealNameInfo(p.main, record(SdkApiManagerTest::show));
        assertTrue(AppDriver.runUntil(() -> answers.size() == 3, 10000));
        assertEquals("1 20", answers.get(2));
        // The query updated the stored info, so gotoRealName now answers with age 20 without
        // waiting.
        sdk.gotoRealName(p.main, record(SdkApiManagerTest::show));
        assertEquals("1 20", answers.get(3));

        p.user("age=17");
        // The callback given here is answered after AntiAddictionManager's query, carrying the
        // server's new age of 17.
        sdk.realNameInfoChange(p.main, record(SdkApiManagerTest::show));
        AntiAddictionManager.getInstance().queryRealNameInfo(p.main);
        assertTrue(AppDriver.runUntil(() -> answers.size() == 5, 10000));
        assertEquals("1 17", answers.get(4));
    }

    @Test
    public void initShowsTheAgreementTheServerAsksToShowWhenNotYetAgreed() throws Exception {
        Player p = new Player();
        // The stub is told not to force the agreement dialog; the finally block sets it back to
        // true so later tests get the default.
        Player.get("http://sdkapi.example/_stub/init?forceAgreementAlert=false");
        try {
            // Marks the agreement as not yet accepted, so init has to show it.
            SharedPreferencesUtils.saveValueToXML(p.main, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE", false);
            // The dialog shown last before init, kept so that a newly shown one can be told apart.
            Dialog consent = ShadowDialog.getLatestDialog();
            sdk.initSdk(p.main, true, record(String::valueOf));
            assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != consent, 10000));
            // Init gives no answer while the agreement is open; clicking its agree button then
            // makes it report success.
            assertTrue(answers.isEmpty());
            WMSDKShanXunInsideTest.click(ShadowDialog.getLatestDialog(), "edf_privacy_agree_btn");
            assertEquals(List.of("SDK INIT SUCCESS"), answers);
        } finally {
            Player.get("http://sdkapi.example/_stub/init?forceAgreementAlert=true");
        }
    }

    @Test
    public void roleDataReachesPointAndTheTrackersAndExitReportsOnlyWhenAsked() throws Exception {
        Player p = new Player().signIn();
        // A role name unique to this run, so points recorded by earlier runs cannot satisfy the
        // wait below.
        String role = "hero" + System.nanoTime();
        for (String action : new String[]{"EV-CreateRole", "EV-RoleLevelUp", "EV-onPassKeyGameCard", "EV-VipLevelUp"}) {
            UserExtraData data = new UserExtraData();
            data.setAction(action);
            data.setRoleName(role);
            data.setRoleLevel("12");
            data.setExt("{\"vipLevel\":3}");
            sdk.submitExtraData(data);
        }
        // The trackers receive the role name on creation, the level 12 on level-up, and the
        // vipLevel 3 taken from the ext JSON on VIP level-up.
        assertTrue(TurboAgent.calls.containsAll(List.of("onGameCreateRole " + role, "onGameUpgradeRole 12",
                "onPassKeyGameCard", "onVipLevelUp 3")));
        // The test polls for up to 15 s until the points for this role include all four actions.
        assertTrue(AppDriver.runUntil(() -> {
            String points = PayTest.points(role);
            return points.contains("EV-CreateRole") && points.contains("EV-RoleLevelUp")
                    && points.contains("EV-onPassKeyGameCard") && points.contains("EV-VipLevelUp");
        }, 15000));

        assertEquals("1", sdk.getChannelSortId(p.main));

        GismSDK.calls.clear();
        // Exit with false keeps the session token and reports nothing to GismSDK; with true it
        // clears the token and reports onExitApp.
        sdk.doExitGame(p.main, false);
        assertEquals(p.token, SdkConfig.authToken);
        assertTrue(GismSDK.calls.isEmpty());
        sdk.doExitGame(p.main, true);
        assertEquals("", SdkConfig.authToken);
        assertTrue(GismSDK.calls.contains("onExitApp"));
    }
}
