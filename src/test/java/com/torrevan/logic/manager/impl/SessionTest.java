/*
 * Covers logout, account switching, phone binding, exit and the debug panel, reusing
 * LoginManagerTest's fixture and helpers through the app instance. Its own startGame and tearDown
 * wrap app's, so the init stub asks for a bound phone for the length of each test and is switched
 * back afterwards. bind() fills in the bind page the app opens, using the same code helpers as the
 * phone login. exit() installs a temporary SecurityManager so that a System.exit from the exit
 * dialog is caught and its status is returned, and the JVM keeps running.
 */
package com.torrevan.logic.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.GamePageTest;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.wm.sdk.WMSDKShanXunInsideTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Logout, account switch, phone binding, exit and the debug panel, with init asking for a bound phone. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    final LoginManagerTest app = new LoginManagerTest();

    @Before
    public void startGame() {
        // Set before app.startGame, so that the init done at startup asks for a bound phone.
        LoginManagerTest.stub("/_stub/init?showBindMobile=true");
        app.startGame();
    }

    @After
    public void tearDown() {
        app.tearDown();
        // Switched back only after app.tearDown, so the next test class does not inherit the
        // request for a bound phone.
        LoginManagerTest.stub("/_stub/init?showBindMobile=false");
    }

    @Test
    public void logoutAndSwitchAccountEndTheSession() throws Exception {
        // Logout must reply logoutSuccess and empty the token. H5SwitchAccount, called after that
        // logout, must reply logoutSuccess as well.
        app.phoneLogin();
        ShadowLog.clear();
        app.page("H5Logout");
        assertEquals("logoutSuccess", LoginManagerTest.reply().getString("type"));
        assertEquals("", SdkConfig.authToken);
        ShadowLog.clear();
        app.page("H5SwitchAccount");
        assertEquals("logoutSuccess", LoginManagerTest.reply().getString("type"));
    }

    @Test
    public void afterLogoutTheNextUsersRealNameIsNotThePreviousUsers() throws Exception {
        // The first user is given age 46. After logout the stub loses those parameters, and a
        // visitor signs in. The real-name answer for this second user must not be "1 46", the
        // first user's status and age.
        LoginManagerTest.stub("/_stub/login/newUsers?realNameStatus=NPPA_SUC&age=46");
        app.phoneLogin();
        app.page("H5Logout");
        LoginManagerTest.stub("/_stub/login/newUsers");
        app.chooseWay("VISITOR");
        WMSDKShanXunInsideTest.click(ShadowDialog.getLatestDialog(), "login_sure");
        // The condition is never true, so this waits the full 2 s.
        AppDriver.runUntil(() -> false, 2000);
        List<String> answers = new ArrayList<>();
        SdkApiManager.getInstance().gotoRealName(app.main, new IGameCallBack<RealNameResult>() {
            public void onSuccess(RealNameResult r) { answers.add(r.getRealNameStatus() + " " + r.getAge()); }
            public void onFailure(int code, String message) { answers.add(code + " " + message); }
        });
        assertFalse(answers.toString(), answers.contains("1 46"));
    }

    /** Binds a new number on the bind page the app opened. */
    void bind(String mobile) {
        // Opens the bind page, waits out its one-tap-a-second limit, sends the code and types the
        // code issued for "BIND".
        Activity bindPage = app.open();
        AppDriver.runUntil(() -> false, 1100); // the page takes one tap a second
        LoginManagerTest.sendCode(bindPage, mobile);
        AppDriver.runUntil(() -> LoginManagerTest.view(bindPage, "verification_code_pass_view") != null, 5000);
        LoginManagerTest.typeCode(bindPage, LoginManagerTest.sms(mobile, "BIND"));
    }

    @Test
    public void aLoginWithoutPhoneBindsOneBeforeThePageHearsOfIt() throws Exception {
        // A visitor with no phone is asked to bind one first. For the full 2 s, the page must get
        // no reply; it only gets one after the bind completes.
        app.chooseWay("VISITOR");
        WMSDKShanXunInsideTest.click(ShadowDialog.getLatestDialog(), "login_sure");
        AppDriver.runUntil(() -> false, 2000);
        assertTrue(GamePageTest.sentToPage(), !GamePageTest.sentToPage().contains("SendH5Login"));
        String mobile = LoginManagerTest.mobile();
        bind(mobile);
        LoginManagerTest.assertLoggedIn();
        // The first saved account must record loginType 1 after the bind.
        assertEquals(1, com.torrevan.baselib.utils.AccountHelper.getDbAccountsList(app.main).get(0).loginType);
    }

    @Test
    public void bindPhoneBindsANumberByItsSmsCode() throws Exception {
        // bindPhone is called while logged in. onSuccess stores the result for the wait below, and
        // any failure fails the test.
        app.phoneLogin();
        BindPhoneResult[] result = {null};
        SdkApiManager.getInstance().bindPhone(app.main, new IGameCallBack<BindPhoneResult>() {
            @Override
            public void onSuccess(BindPhoneResult data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        String mobile = LoginManagerTest.mobile();
        bind(mobile);
        // Waits up to 10 s for onSuccess. The bound number must be the one that was typed.
        assertTrue(AppDriver.runUntil(() -> result[0] != null, 10000));
        assertEquals(mobile, result[0].getBindPhoneNumber());
    }

    /** Answers the exit dialog the page's H5Exit opened; answers the status the process would end with, or -1. */
    int exit(int button) {
        // H5Exit must open an AlertDialog.
        app.page("H5Exit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but records the status of any System.exit and throws instead of
        // exiting. This lets the test observe the exit and continue.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ((AlertDialog) dialog).getButton(button).performClick();
            // Runs any main-looper work the click posted, so that an exit made there also happens
            // inside the try.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restores the earlier manager in finally, so the exit trap does not outlive this
            // call.
            System.setSecurityManager(before);
        }
        // Returns -1 when neither the click nor the looper work called System.exit.
        return exit[0];
    }

    @Test
    public void onlyConfirmingTheExitEndsTheSessionTellsThePageAndEndsTheProcess() throws Exception {
        // Exit must be possible, with status 0, even before any sign-in.
        assertEquals(0, exit(DialogInterface.BUTTON_POSITIVE)); // before any sign-in

        app.phoneLogin();
        String token = SdkConfig.authToken;
        // Cancelling must not exit and must leave the token unchanged. Confirming must exit with
        // status 0, empty the token and send exitGame.
        assertEquals(-1, exit(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(token, SdkConfig.authToken);
        assertEquals(0, exit(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", SdkConfig.authToken);
        assertEquals("exitGame", LoginManagerTest.reply().getString("type"));
    }

    @Test
    public void elevenQuickTapsOnTheVersionOpenTheDebugPanel() {
        app.page("H5Login");
        Activity container = app.open();
        // The eleventh tap on the version label must start the debug panel activity.
        for (int i = 0; i < 11; i++) LoginManagerTest.view(container, "edf_login_sdk_version").performClick();
        Activity panel = app.open();
        assertTrue(panel instanceof DebugPanelActivity);

        // the gray switch, turned on, shows on when the panel opens again
        try {
            // The switch turned on in one panel must show as on in a freshly built panel. The
            // finally block resets ConstantUtils.isGrayVersion to false so later tests do not
            // start with the gray flag set.
            graySwitch(panel).setChecked(true);
            assertTrue(graySwitch(Robolectric.buildActivity(DebugPanelActivity.class).setup().get()).isChecked());
        } finally {
            ConstantUtils.isGrayVersion = false;
        }
    }

    static Switch graySwitch(Activity panel) {
        // The list's rows are populated first, because the switch row only exists once the
        // ListView has made its items.
        shadowOf((ListView) LoginManagerTest.view(panel, "edf_panel_listview")).populateItems();
        return LoginManagerTest.view(panel, "edf_panel_switch");
    }
}
