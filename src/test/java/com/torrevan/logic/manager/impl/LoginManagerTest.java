/*
 * Drives each login flow end to end under Robolectric, from the game page's call to the reply the
 * page gets. Each test fires a page call such as H5Login or H5Logout on the Egret player's
 * external interfaces, opens the activity the app started, works its views by resource-id name,
 * and then reads the latest SendH5Login reply. Server-side state is set and read through the
 * /_stub endpoints via stub(). reset() clears the static session, the open login and the saved
 * accounts both before and after each test, because those statics outlive a single test. The
 * helpers phoneLogin and chooseWay are built from sendCode, typeCode, sms and assertLoggedIn, and
 * SessionTest reuses them.
 */
package com.torrevan.logic.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wmframwork.utils.WMToast;
import com.google.gson.Gson;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.GamePageTest;
import com.solsarix.wmhd.MainActivity;
import com.solsarix.wmhd.wxapi.WXEntryActivity;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.LoginTypeBar;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.PassView;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.wm.sdk.WMSDKShanXunInsideTest;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

/** Each way to log in, from the page's H5Login to its SendH5Login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Set by startGame. Tests use it as the context and as the activity whose started intents
     * open() and the sign-in tests read.
     */
    MainActivity main;
    /**
     * The Egret player whose externalInterfaces page() looks up, so the tests can call the app the
     * way the game page would.
     */
    EgretNativeAndroid player;

    /** Calls the stand-in server's /_stub switch or reading; answers its JSON. */
    static JSONObject stub(String pathAndQuery) {
        // Reads the whole body as UTF-8 and parses it as one JSON object, so every stub endpoint
        // must answer a JSON object.
        try (InputStream in = new URL("http://sdkapi.example" + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Wrapping every failure in AssertionError keeps callers free of checked exceptions
            // and turns an unreachable or malformed stub call into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Order matters here. The toast field is set before anything can show a toast, and reset()
     * runs before the game starts so startup finds no session. The newUsers stub is set before
     * startGame so that users created in the test get realNameStatus NPPA_SUC and age 30.
     */
    @Before
    public void startGame() {
        // the app's one toast is made with no text, which Robolectric's toast can't take: make it with some
        ReflectionHelpers.setStaticField(WMToast.class, "mToast", Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
        // reset() is static so that SessionTest and the other helpers can return to the same
        // starting state.
        reset();
        stub("/_stub/login/newUsers?realNameStatus=NPPA_SUC&age=30");
        main = WMSDKShanXunInsideTest.startGame();
        player = WMSDKShanXunInsideTest.player(main);
    }

    /** The process ends with the test: no session, saved account or open login is left for the next. */
    @After
    public void tearDown() {
        // Anti-addiction state is cleared while main is still available. The session and accounts
        // are then reset, and newUsers is called again without the parameters startGame gave it.
        AntiAddictionManager.getInstance().clear(main);
        reset();
        stub("/_stub/login/newUsers");
    }

    /** What a new process starts with, whatever an earlier test left. */
    static void reset() {
        // Every value below is static, so it would otherwise carry over from the previous test in
        // the same JVM.
        SdkConfig.clearSession();
        // Turned back on because aSignInWithoutRealNameInfoFailsTheLogin switches it off.
        SdkConfig.isAutoLoginEnabled = true;
        SdkConfig.lastSmsPhone = "";
        // Set through reflection to 0L so that no click time from an earlier test carries into
        // this one.
        ReflectionHelpers.setStaticField(LoginUtils.class, "lastClickTime", 0L);
        // Closes any login left open, so the next H5Login starts from no page.
        LoginViewManager.getInstance().exitLogin();
        // Deletes every saved account by its userId, so neither the history page nor the
        // auto-login dialog finds an account from an earlier test.
        for (DBHelper.SdkAccount saved : AccountHelper.getDbAccountsList(RuntimeEnvironment.getApplication())) {
            AccountHelper.deleteAccountMsg(RuntimeEnvironment.getApplication(), String.valueOf(saved.userId));
        }
    }

    /**
     * Passes an empty string as the argument, the same way every test in these files fires a page
     * call.
     */
    void page(String call) {
        player.externalInterfaces.get(call).callback("");
    }

    /** Opens the activity the app started last. */
    Activity open() {
        // A one-element array lets the lambda store the intent, because a lambda can capture only
        // effectively final locals.
        Intent[] next = {null};
        // Waits up to 5 s for main to have started an activity. If none is started, next[0] stays
        // null and the next line fails with a NullPointerException.
        AppDriver.runUntil(() -> (next[0] = AppDriver.startedActivity(main)) != null, 5000);
        try {
            // Loads the class named by the intent's component and builds it with that same intent.
            // setup() then takes it through create, start and resume, so its views can be found
            // and clicked.
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks the id up by name in the activity's own package. The result is null when that view is
     * not in the current layout, which the tests use to poll for a page to appear. The generic
     * return type spares callers a cast.
     */
    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * nextInt(90000000) gives 0 to 89,999,999, and adding 10,000,000 always yields exactly eight
     * digits, so the number always has 11 digits. For example, a draw of 5 gives "13910000005". A
     * random number makes it unlikely that two tests use the same phone.
     */
    static String mobile() {
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
    }

    /** The last SendH5Login the page got, waiting for one. */
    static JSONObject reply() throws Exception {
        // Waits up to 15 s for any SendH5Login line. It then scans from the end so the latest
        // reply wins over earlier ones. substring(12) drops the 12 characters of "SendH5Login "
        // (11 letters plus the space), leaving the JSON.
        AppDriver.runUntil(() -> GamePageTest.sentToPage().contains("SendH5Login "), 15000);
        String[] lines = GamePageTest.sentToPage().split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].startsWith("SendH5Login ")) return new JSONObject(lines[i].substring(12));
        }
        // Reached only when the wait timed out with no reply. The message carries everything sent,
        // to show what the page got instead.
        throw new AssertionError("no SendH5Login in\n" + GamePageTest.sentToPage());
    }

    /**
     * The uid must end with "_" followed by the current SdkConfig.userId; for example, userId 7
     * requires a uid ending in "_7". Each assertion's message is the whole reply.
     */
    static void assertLoggedIn() throws Exception {
        JSONObject reply = reply();
        assertEquals(reply.toString(), "loginSuccess", reply.getString("type"));
        assertTrue(reply.toString(), reply.getString("uid").endsWith("_" + SdkConfig.userId));
        assertTrue(reply.toString(), reply.getString("token").length() > 0);
    }

    /** On the phone page: agrees to the terms, enters the number and asks for the code. */
    static void sendCode(Activity container, String mobile) {
        // The terms box is checked before the number is entered and sent.
        CheckBox terms = view(container, "edf_login_tail_privacy_check");
        terms.setChecked(true);
        ((EditText) view(container, "other_number_input")).setText(mobile);
        view(container, "other_number_next_step").performClick();
    }

    /** Once the code page shows, opens its keypad and types the code. */
    static void typeCode(Activity container, String code) {
        // Fails unless the code page appears within 5 s. Clicking text_box1 opens the keypad, and
        // each character is then appended on its own, so code must consist only of digits.
        assertTrue(AppDriver.runUntil(() -> view(container, "verification_code_pass_view") != null, 5000));
        PassView keys = view(container, "verification_code_pass_view");
        view(container, "text_box1").performClick();
        for (char c : code.toCharArray()) keys.appendDigit(String.valueOf(c));
    }

    /**
     * Reads the code the server issued for this number and purpose; the callers pass "LOGIN" or
     * "BIND". optString gives an empty string when the answer has no code.
     */
    static String sms(String mobile, String type) {
        return stub("/_stub/sms?mobile=" + mobile + "&type=" + type).optString("code");
    }


    /** Logs in by phone as a user would; answers the number. */
    String phoneLogin() throws Exception {
        // The steps must run in this order: open the login, send the code, wait for the code page,
        // fetch the issued code, type it, then check the reply.
        page("H5Login");
        Activity container = open();
        String mobile = mobile();
        sendCode(container, mobile);
        // The result of this wait is not checked, because typeCode waits again and asserts.
        AppDriver.runUntil(() -> view(container, "verification_code_pass_view") != null, 5000);
        typeCode(container, sms(mobile, "LOGIN"));
        assertLoggedIn();
        return mobile;
    }

    /** From the first page the login opens, picks a way of the type bar or of the "other" page. */
    Activity chooseWay(String way) {
        // Searches the whole window by tag. The terms box is checked first, because the ways
        // depend on it being accepted.
        page("H5Login");
        Activity container = open();
        ((CheckBox) view(container, "edf_login_tail_privacy_check")).setChecked(true);
        View item = container.getWindow().getDecorView().findViewWithTag(way);
        // Ways that are not on the type bar sit behind the OTHER item, which is clicked to reveal
        // them. If the way is still missing after that, item stays null and the click below
        // throws.
        if (item == null) {
            container.getWindow().getDecorView().findViewWithTag("OTHER").performClick();
            item = container.getWindow().getDecorView().findViewWithTag(way);
        }
        item.performClick();
        return container;
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * The nanoTime value in base 36 gives a short name that is new on every call. For example,
     * 1295 is 35×36+35 and becomes "uzz".
     */
    static String accountName() {
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    @Test
    public void phoneNumberAndSmsCode() throws Exception {
        // The returned number must also be the mobile that the session records.
        String mobile = phoneLogin();
        assertEquals(mobile, SdkConfig.userMobile);
    }

    @Test
    public void accountAndPassword() throws Exception {
        String name = accountName();
        // Asks the stub server for an account with this name and password. The UI then logs in
        // with the same pair.
        stub("/_stub/account?userName=" + name + "&password=secret1");
        Activity container = chooseWay("CUSTOMER");
        type(container, "account_psd_input", name);
        type(container, "account_input_psd", "secret1");
        view(container, "account_psd_login").performClick();
        assertLoggedIn();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Goes from the account page to registration with a matching password and its
        // confirmation. It waits up to 10 s for the success page, whose go-to-login button must
        // then sign the new account in.
        Activity container = chooseWay("CUSTOMER");
        view(container, "account_go_register").performClick();
        type(container, "sign_up_account_input", accountName());
        type(container, "sign_up_password_input", "secret2");
        type(container, "sign_up_confirm_psd_input", "secret2");
        view(container, "sign_up_confirm").performClick();
        assertTrue(AppDriver.runUntil(() -> view(container, "edf_state_regist_success_goLogin") != null, 10000));
        view(container, "edf_state_regist_success_goLogin").performClick();
        assertLoggedIn();
    }

    @Test
    public void oneKeyWithTheSimsNumber() throws Exception {
        String mobile = mobile();
        shadowOf((TelephonyManager) main.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(mobile);
        chooseWay("ONE_KEY");
        assertLoggedIn();
        assertEquals(mobile, SdkConfig.userMobile);
    }

    /** Makes an installed app of the package, which the sign-in stand-ins start. */
    static void install(String packageName) {
        // Registers both the package and a launcher ResolveInfo for an activity named package +
        // ".Main". With that, a MAIN/LAUNCHER query limited to the package resolves, so the app
        // finds the package installed and launchable.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        pm.addResolveInfoForIntent(launch, resolve);
    }

    @Test
    public void weChat() throws Exception {
        // The com.tencent.mm package must be present before WECHAT is chosen, and the intent the
        // app started must be addressed to it.
        install("com.tencent.mm");
        chooseWay("WECHAT");
        Intent toWeChat = AppDriver.startedActivity(main);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // WeChat answers the app's WXEntryActivity with the sign-in code of its user
        Intent answer = new Intent().setClassName(main, main.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("wx_type", toWeChat.getIntExtra("wx_type", 0))
                .putExtra("wx_code", stub("/_stub/wechat/authorize?nickname=wei").getString("code"));
        // setup() delivers the answer intent to WXEntryActivity. That is what carries the code
        // back into the login.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertLoggedIn();
    }

    @Test
    public void aFailedWeChatTokenRequestFailsTheLogin() throws Exception {
        // Same flow as weChat, except the authorize stub is given fail=true. The test then waits
        // up to 10 s for the failure toast text.
        install("com.tencent.mm");
        chooseWay("WECHAT");
        Intent toWeChat = AppDriver.startedActivity(main);
        Intent answer = new Intent().setClassName(main, main.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra("wx_type", toWeChat.getIntExtra("wx_type", 0))
                .putExtra("wx_code", stub("/_stub/wechat/authorize?nickname=wei&fail=true").getString("code"));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertTrue(AppDriver.runUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void qqWithNoNicknameInItsAnswer() throws Exception {
        // The QQ way is started for a result on main, so the answer returns through receiveResult,
        // with the authorize stub's JSON in the qq_response extra.
        install("com.tencent.mobileqq");
        chooseWay("QQ");
        ShadowActivity.IntentForResult toQq = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQq.intent.getComponent().getPackageName());
        // QQ's answer has no nickname: the app asks QQ's user info for it
        shadowOf(main).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("qq_response",
                stub("/_stub/qq/authorize?nickname=qi").toString()));
        assertLoggedIn();
    }

    @Test
    public void tourist() throws Exception {
        // The VISITOR way asks for confirmation in a dialog. Clicking login_sure must log in and
        // also close that dialog.
        chooseWay("VISITOR");
        Dialog confirm = ShadowDialog.getLatestDialog();
        WMSDKShanXunInsideTest.click(confirm, "login_sure");
        assertLoggedIn();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aSavedTokenLogsInAgainThroughTheAutoLoginDialog() throws Exception {
        // The phone login leaves a saved account with its token. The next H5Login must then show
        // LoginAutoLoginDialog and log the same userId back in without any input.
        phoneLogin();
        long userId = SdkConfig.userId;
        ShadowLog.clear();
        page("H5Login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginAutoLoginDialog);
        assertLoggedIn();
        assertEquals(userId, SdkConfig.userId);
    }

    @Test
    public void historyPicksAndDeletesSavedAccounts() throws Exception {
        // Logging out keeps the saved account, so H5Login opens the history page. The list in the
        // popup is populated before the click, because its rows do not exist until then. Picking
        // row 0 and logging in must restore the same user.
        phoneLogin();
        long userId = SdkConfig.userId;
        page("H5Logout");
        ShadowLog.clear();
        page("H5Login");
        Activity history = open();
        ((CheckBox) view(history, "edf_login_tail_privacy_check")).setChecked(true);
        view(history, "login_account_list_commonly_used").performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(history.getResources().getIdentifier("account_list_lv", "id", history.getPackageName()));
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        view(history, "login_account_login_btn").performClick();
        assertLoggedIn();
        assertEquals(userId, SdkConfig.userId);

        // In the second pass, the footer switches the list to delete mode and row 0's delete
        // button asks for confirmation. After confirming, no saved account may remain.
        page("H5Logout");
        page("H5Login");
        Activity again = open();
        view(again, "login_account_list_commonly_used").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(again.getResources().getIdentifier("footview_del_account_layout", "id", again.getPackageName())).performClick();
        ListView rows = popup.findViewById(again.getResources().getIdentifier("account_list_lv", "id", again.getPackageName()));
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(again.getResources().getIdentifier("login_account_list_delete", "id", again.getPackageName())).performClick();
        WMSDKShanXunInsideTest.click(ShadowDialog.getLatestDialog(), "edf_confirm_dialog_confirm_btn");
        assertTrue(AccountHelper.getDbAccountsList(again).isEmpty());
    }

    @Test
    public void deletingThePickedAccountPicksTheLatestOne() throws Exception {
        // After logout, a second account named "older" is saved next to the phone account. Picking
        // row 1 must show "older", so the list holds the phone account at row 0. Deleting that
        // picked row must then fall back to the phone account, which is displayed masked.
        String mobile = phoneLogin();
        page("H5Logout");
        AccountHelper.updateAccount(main, "older", 42L, "tok-older", 2, true, 1L);
        page("H5Login");
        Activity history = open();
        view(history, "login_account_list_commonly_used").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = popup.findViewById(history.getResources().getIdentifier("account_list_lv", "id", history.getPackageName()));
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(1);
        assertEquals("older", ((TextView) view(history, "login_account_name_tv")).getText().toString());
        view(history, "login_account_list_commonly_used").performClick();
        popup.findViewById(history.getResources().getIdentifier("footview_del_account_layout", "id", history.getPackageName())).performClick();
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(history.getResources().getIdentifier("login_account_list_delete", "id", history.getPackageName())).performClick();
        WMSDKShanXunInsideTest.click(ShadowDialog.getLatestDialog(), "edf_confirm_dialog_confirm_btn");
        // The account popup is dismissed before the name field is read.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(LoginUtils.maskPhoneNumber(mobile), ((TextView) view(history, "login_account_name_tv")).getText().toString());
    }

    @Test
    public void anAutoLoginThatFindsNoNetworkOpensTheHistoryPage() throws Exception {
        // The network is removed only after the auto-login dialog is up. The activity opened next
        // must carry loginType 4, which is the history page according to the test's name.
        phoneLogin();
        page("H5Login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginAutoLoginDialog);
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(4, open().getIntent().getIntExtra("loginType", 0));
    }

    @Test
    public void theLoginPagesShowAgainAndGoBackWithOnePageOrNone() {
        // Showing the current type again must leave exactly one page in the container. The first
        // goBack finds nothing beneath that page, and only the second one finishes the activity.
        page("H5Login");
        LoginContainerActivity container = (LoginContainerActivity) open();
        LoginViewManager.getInstance().showCurrentTypeAgain();
        assertEquals(1, container.getContainerLayout().getChildCount());
        LoginViewManager.getInstance().goBack(); // the one page: nothing beneath to show
        LoginViewManager.getInstance().goBack(); // no page: the login closes
        assertTrue(container.isFinishing());
    }

    @Test
    public void theTypeBarFillsTheRowItIsGivenAlsoWithAWayItHasNoIconFor() {
        // Each bar gets one child per way name it is given: two for MOBILE and EMAIL, and one for
        // QQ. That count holds even for a way with no icon.
        FrameLayout left = new FrameLayout(main), top = new FrameLayout(main);
        LoginTypeBar.getInstance().addLeftIconItems(left, new String[]{"MOBILE", "EMAIL"});
        LoginTypeBar.getInstance().addTopIconItems(top, new String[]{"QQ"});
        assertEquals(2, left.getChildCount());
        assertEquals(1, top.getChildCount());
    }

    @Test
    public void closingTheLoginGivesThePageLoginError() throws Exception {
        // Closing with the title's close button, without logging in, must send the page a
        // loginError reply.
        page("H5Login");
        view(open(), "edf_login_title_close").performClick();
        assertEquals("loginError", reply().getString("type"));
    }

    @Test
    public void aSignInWithoutRealNameInfoFailsTheLogin() {
        // Auto-login is turned off so nothing else signs in. The account is then saved directly
        // from a bean that has a token, a userId, a loginTime and a sign but no real-name fields.
        // This must end in the failure toast and no reply to the page.
        SdkConfig.isAutoLoginEnabled = false;
        page("H5Login");
        LoginUtils.saveLoginAccount("13900000000", 1, new Gson().fromJson(
                "{\"userToken\":\"tok-1\",\"userId\":7,\"loginTime\":1,\"sign\":\"s\"}", AccountPsdLoginBean.class));
        assertTrue(AppDriver.runUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(GamePageTest.sentToPage().contains("SendH5Login"));
    }

    /** The page got no login reply and the toast shows the string. */
    static void assertRefused(Activity activity, String string) {
        // The condition is never true, so runUntil lasts the full 300 ms before the toast is read.
        // The expected text is the string resource looked up by name.
        AppDriver.runUntil(() -> false, 300);
        assertEquals(activity.getString(activity.getResources().getIdentifier(string, "string", activity.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        assertFalse(GamePageTest.sentToPage().contains("SendH5Login"));
    }

    @Test
    public void anEmptyPhoneNumberSendsNoCode() {
        page("H5Login");
        Activity container = open();
        // An empty number must be refused with the not-empty tip, and nothing is sent.
        sendCode(container, "");
        assertRefused(container, "login_phone_not_null_tips");
    }

    @Test
    public void aTooShortPasswordIsRefusedBeforeAnyRequest() {
        Activity container = chooseWay("CUSTOMER");
        type(container, "account_psd_input", accountName());
        // A five-character password must be refused with the wrong-password tip before any login
        // reply.
        type(container, "account_input_psd", "12345");
        view(container, "account_psd_login").performClick();
        assertRefused(container, "login_password_wrong_tips");
    }

    @Test
    public void aWrongSmsCodeLogsNoOneInAndClearsTheDigits() throws Exception {
        page("H5Login");
        Activity container = open();
        String mobile = mobile();
        sendCode(container, mobile);
        assertTrue(AppDriver.runUntil(() -> view(container, "verification_code_pass_view") != null, 5000));
        String code = sms(mobile, "LOGIN");
        // Only the first digit changes: '1' becomes '2' and any other digit becomes '1'. The typed
        // code therefore has the real length but is never the real code; for example, 482913
        // becomes 182913.
        typeCode(container, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        // A refused code must empty the digit boxes within 10 s while the login stays open and the
        // page gets no reply.
        assertTrue(AppDriver.runUntil(() -> ((TextView) view(container, "text_box1")).getText().length() == 0, 10000));
        assertFalse(GamePageTest.sentToPage().contains("SendH5Login"));
        assertFalse(container.isFinishing());
    }

    @Test
    public void aTakenAccountNameIsNotRegisteredAgain() {
        String name = accountName();
        // The name is taken first with one password. Registering it again with another password
        // must show the failure toast, never reach the success page and never reply to the page.
        stub("/_stub/account?userName=" + name + "&password=secret3");
        Activity container = chooseWay("CUSTOMER");
        view(container, "account_go_register").performClick();
        type(container, "sign_up_account_input", name);
        type(container, "sign_up_password_input", "secret4");
        type(container, "sign_up_confirm_psd_input", "secret4");
        view(container, "sign_up_confirm").performClick();
        assertTrue(AppDriver.runUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(view(container, "edf_state_regist_success_goLogin"));
        assertFalse(GamePageTest.sentToPage().contains("SendH5Login"));
    }
}
