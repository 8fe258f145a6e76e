/*
 * Drives the anti-addiction manager under Robolectric against an HTTP server that the helpers
 * steer through control URLs. Each test stores a server user for a fresh token and logs in through
 * antiStart. It then checks which dialog fragment opens, which codes reach the anti callback, and
 * whether play-time reports raise the server's totalDuration. setUp runs init with CONFIG and
 * waits for its answer, so every test starts from an initialised manager. tearDown clears the
 * manager and its callbacks, because the manager instance outlives each test.
 */
package com.torrevan.plugin.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.solsarix.wmhd.AppDriver;
import com.tormerel.jtlyanalytics.Point;
import com.solsarix.wmhd.R;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TimeLimitPayTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest {

    /**
     * The tests lean on these numbers: the minor test posts a daily 5399 against
     * minorLimitGameTime 5400, and the query test posts 3600 against noAuthLimitGameTime 3600. The
     * float test swaps "openShowFloat":false and "showFloatInterval":300 by plain text replace, so
     * those substrings must stay exactly as written.
     */
    static final String CONFIG = "{\"openLoginRealName\":true,\"openChargeRealName\":true,\"openGameTimeLimit\":true,"
            + "\"openShowFloat\":false,\"resetNoAuthLimit\":true,\"noAuthLimitGameTime\":3600,\"minorLimitGameTime\":5400,"
            + "\"minorAntiAddictionTime\":\"22-8\",\"reportingInterval\":1,\"preTipsGameTime\":3000,\"showFloatInterval\":300,"
            + "\"realNamePageUrl\":\"https://api.service.example/pages/realname.html\",\"gameTimeLimitType\":1}";

    /**
     * getInstance hands back the same manager to every test, so anything one test leaves set is
     * seen by the next unless tearDown resets it.
     */
    final AntiAddictionManager manager = AntiAddictionManager.getInstance();
    /**
     * Codes heard by the anti callback, in order; tests compare the whole list, so a step must
     * clear it before expecting a fresh code.
     */
    final List<Integer> codes = new ArrayList<>();
    Activity host;
    String token;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A random token per test keeps this test's server user apart from the users that earlier
        // tests left on the server.
        token = "tok-" + UUID.randomUUID();
        // The anti callback is registered before init so that the login result of any later
        // antiStart or query is collected.
        manager.setAntiCallBack((code, message) -> codes.add(code));
        List<Integer> init = new ArrayList<>();
        manager.init(host, CONFIG, "1", (code, message) -> init.add(code));
        // init answers through its callback, possibly later; runUntil waits up to the given 10000
        // and the test fails if no answer arrives.
        assertTrue(AppDriver.runUntil(() -> !init.isEmpty(), 10000));
    }

    @After
    public void tearDown() {
        // Clearing the manager and nulling both callbacks keeps reports and listeners from an
        // earlier test out of the next test's lists.
        manager.clear(host);
        manager.setRealNameQueryCallBackNull();
        manager.setRealNameInfoChangeCallBack(null);
        // screens left open here never end their UI timing
        Point.timeEventMap.clear();
    }

    /** Sets the server's user of this test's token; answers the user as the server keeps it. */
    static JSONObject user(String token, String params) throws Exception {
        // params is pasted onto the query string as given, so callers pass it already URL-encoded;
        // the whole response body is parsed as one JSON object.
        try (InputStream in = new URL("http://sdkapi.example/_stub/user?token=" + token + "&" + params).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds the realNameInfo JSON that antiStart takes, with realNameId fixed to id1; the
     * arguments are inserted unescaped, so they must not contain quotes.
     */
    static String info(String status, String state, String birthday) {
        return "{\"realNameStatus\":\"" + status + "\",\"realNameId\":\"id1\",\"birthday\":\"" + birthday
                + "\",\"antiAddictState\":\"" + state + "\"}";
    }

    /** Logs the server's user in with the given real-name info, as the login does; answers the host. */
    Activity start(JSONObject user, String realNameInfo) throws Exception {
        // A fresh activity per login means a fragment found on it afterwards came from this call
        // alone.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The userId comes from the server's user, which ties the login to the record that user()
        // set for this token.
        manager.antiStart(activity, token, user.getString("userId"), realNameInfo, "", "", "", "", "", "", false);
        // Idling the main looper runs the tasks the login posted, so a dialog it shows is attached
        // before shown() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Posts the real-name page's form with the bridge's token to its endpoint, as the page's script does; answers the code. */
    static int submit(DWebView web, String name, String idCard) throws Exception {
        // The page's script gets its token from the bridge's getSDKInfo reply under content.token,
        // and this reads it the same way.
        String info = (String) web.callNative("webCallNativeSyn", "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}", null);
        String form = "token=" + new JSONObject(info).getJSONObject("content").getString("token")
                + "&name=" + URLEncoder.encode(name, "UTF-8") + "&idCard=" + idCard;
        // The path is resolved against the URL the web view last loaded, so the form goes to the
        // host that served the real-name page.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(shadowOf(web).getLastLoadedUrl()), "/login/realName/auth").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Only the name is URL-encoded; the ID numbers used here are digits and an X and need no
        // encoding.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
        }
    }

    /** Makes the server's next call of the path answer the code once. */
    static void once(String path, int code) throws Exception {
        // Only the next call of that path gets the forced code; calls after it get the server's
        // normal answer again.
        new URL("http://sdkapi.example/_stub/sdk/once?path=" + path + "&code=" + code).openStream().close();
    }

    /**
     * Gives null when no fragment with that tag is attached to the activity's fragment manager.
     */
    static DialogFragment shown(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void initFetchesTheTipsAndAnswersFromTheCacheWhileTheVersionIsTheSame() throws Exception {
        // The stored tip text still holds its ${remainTime} placeholder, so values are filled in
        // only when a tip is shown.
        assertTrue(ParseTextUtils.getRealnametext(host, "NoRealNameTipsRemaining10Minutes").contains("${remainTime}"));
        assertEquals("1", ParseTextUtils.getRealnametext(host, "version"));
        List<Integer> again = new ArrayList<>();
        // With version "1" already cached, init answers INIT_SUCCESS before it returns: the list
        // is checked with no wait.
        assertTrue(manager.init(host, CONFIG, "1", (code, message) -> again.add(code)));
        assertEquals(List.of(AntiAddictionManager.INIT_SUCCESS), again);

        // no new version beside the cached one fetches the tips; tips without data answer a failure
        assertTrue(manager.init(host, CONFIG, null, (code, message) -> again.add(code)));
        assertTrue(AppDriver.runUntil(() -> again.size() == 2, 10000));
        // The next getTips call is answered with 200, and the version "2" init that follows gets
        // the failure the comment above describes.
        once("/login/user/getTips", 200);
        assertTrue(manager.init(host, CONFIG, "2", (code, message) -> again.add(code)));
        assertTrue(AppDriver.runUntil(() -> again.size() == 3, 10000));
        assertEquals(List.of(AntiAddictionManager.INIT_SUCCESS, AntiAddictionManager.INIT_SUCCESS, AntiAddictionManager.INIT_FAIL), again);

        // After ParseTextUtils.clear removes the cached texts, init with an empty version returns
        // false.
        ParseTextUtils.clear(host);
        assertFalse(manager.init(host, CONFIG, "", (code, message) -> again.add(code)));
    }

    @Test
    public void antiStartOpensTheScreenThatFitsTheUser() throws Exception {
        JSONObject user = user(token, "realNameStatus=NPPA_NOT");
        // An unverified user in NORMAL state gets the "notice" fragment, while
        // NO_AUTH_GAME_TIME_LIMIT gets "tourist" instead.
        assertNotNull(shown(start(user, info("NPPA_NOT", "NORMAL", "")), "notice"));
        assertNotNull(shown(start(user, info("NPPA_NOT", "NO_AUTH_GAME_TIME_LIMIT", "")), "tourist"));

        JSONObject minor = user(token, "realNameStatus=NPPA_SUC&age=15");
        // The birthday is taken from the server's 15-year-old user, so the local info agrees with
        // the age the server holds.
        DialogFragment child = shown(start(minor, info("NPPA_SUC", "MINOR_DAILY_LIMIT", minor.getString("birthday"))), "child");
        // Switch account on the child screen shown at login gives code 201, unlike the 202 heard
        // when the limit is reached later in play.
        child.getDialog().findViewById(R.id.addction_switchAccount).performClick();
        assertEquals(List.of(201), codes);
        codes.clear();

        JSONObject adult = user(token, "realNameStatus=NPPA_SUC&age=30");
        start(adult, info("NPPA_SUC", "NORMAL", adult.getString("birthday")));
        assertEquals(List.of(200), codes);
        // A verified adult hears 200 at once; a totalDuration above zero on the server shows that
        // at least one play-time report arrived.
        assertTrue(AppDriver.runUntil(() -> totalDuration() > 0, 10000));
    }

    /**
     * The server read is wrapped so it fits in a runUntil condition, which cannot throw checked
     * exceptions.
     */
    long totalDuration() {
        try {
            return user(token, "").getLong("totalDuration");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void clearStopsThePlayTimeReports() throws Exception {
        JSONObject adult = user(token, "realNameStatus=NPPA_SUC&age=30");
        start(adult, info("NPPA_SUC", "NORMAL", adult.getString("birthday")));
        assertTrue(AppDriver.runUntil(() -> totalDuration() > 0, 10000));

        manager.clear(host);
        token = "tok-" + UUID.randomUUID();
        // The new unverified login opens only the notice, so the test expects nothing to be added
        // to the new token's total.
        start(user(token, "realNameStatus=NPPA_NOT"), info("NPPA_NOT", "NORMAL", ""));
        // A runUntil whose condition is always false is simply a 500 wait that keeps the driver
        // running.
        AppDriver.runUntil(() -> false, 500);
        // Five seconds of main-looper time, with real waits on each side, give any report timer
        // still running time to fire before the total is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppDriver.runUntil(() -> false, 500);
        assertEquals(0, totalDuration());
    }

    @Test
    public void showNoticeViewOpensTheRealNamePageWhoseVerifyingLetsTheLoginGoOnWithPlayTimeReports() throws Exception {
        JSONObject user = user(token, "realNameStatus=NPPA_NOT");
        Activity activity = start(user, info("NPPA_NOT", "NORMAL", ""));

        manager.showNoticeView(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RealNameActivity> page = Robolectric.buildActivity(RealNameActivity.class, intent).setup();

        DWebView web = page.get().findViewById(R.id.addiction_realName);
        // The server answers 4402 to the first ID number and 200 to the second; the two differ
        // only in their last character.
        assertEquals(4402, submit(web, "张三", "110105194912310021"));
        assertEquals(200, submit(web, "张三", "11010519491231002X"));
        // The page's completion call through the bridge finishes RealNameActivity, as the next
        // assertion checks.
        web.callNative("webCallNativeSyn", "{\"method\":\"realNameAuthComplete\",\"platform\":\"3\"}", null);
        assertTrue(page.get().isFinishing());
        // The page is taken through pause and stop before the test waits for the login result of
        // 200.
        page.pause().stop();
        assertTrue(AppDriver.runUntil(() -> codes.contains(200), 10000));
        assertEquals("NPPA_SUC", manager.getRealNameInfo().getRealNameStatus());
        assertFalse(manager.getRealNameInfo().getBirthday().isEmpty());
        assertTrue(AppDriver.runUntil(() -> totalDuration() > 0, 10000));
        // The server keeps the last body posted to /login/user/online; it must carry RN plus the
        // userId issued on verifying, not the id1 that info() set.
        try (InputStream in = new URL("http://sdkapi.example/_stub/sdk/last?path=/login/user/online").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"realNameId\":\"RN" + user.getString("userId") + "\""));
        }
    }

    @Test
    public void queryRealNameInfoAnswersTheCallbacksAndTheLoginResult() throws Exception {
        JSONObject user = user(token, "realNameStatus=NPPA_NOT&dailyDuration=3600");
        Activity activity = start(user, info("NPPA_NOT", "NORMAL", ""));
        List<InitBean> answers = new ArrayList<>();
        manager.setRealNameQueryCallBack(answers::add);
        manager.queryRealNameInfo(activity);
        assertTrue(AppDriver.runUntil(() -> !answers.isEmpty(), 10000));
        // With the server's daily 3600 against CONFIG's limit of 3600, the answer is
        // NO_AUTH_GAME_TIME_LIMIT, and the login hears 205 as well.
        assertEquals("NO_AUTH_GAME_TIME_LIMIT", answers.get(0).getAntiAddictState());
        assertEquals(List.of(205), codes);

        codes.clear();
        List<InitBean> changes = new ArrayList<>();
        // With the query callback removed and a change callback set, a changed status goes to the
        // change listener and the login code instead.
        manager.setRealNameQueryCallBackNull();
        manager.setRealNameInfoChangeCallBack(changes::add);
        user(token, "realNameStatus=NPPA_SUC&age=30");
        manager.queryRealNameInfo(activity);
        assertTrue(AppDriver.runUntil(() -> !codes.isEmpty(), 10000));
        assertEquals(List.of(200), codes);
        assertEquals("NPPA_SUC", changes.get(0).getRealNameStatus());
        // The first list is still at one entry, which shows the removed query callback was not
        // called.
        assertEquals(1, answers.size());

        // a failed query answers the query callback with no info
        manager.setRealNameQueryCallBack(answers::add);
        once("/login/realName/query", 500);
        manager.queryRealNameInfo(activity);
        assertTrue(AppDriver.runUntil(() -> answers.size() == 2, 10000));
        // A query forced to 500 hands the query callback null instead of info.
        assertNull(answers.get(1));
        // without one, the login hears that the real name is not verified
        codes.clear();
        manager.setRealNameQueryCallBackNull();
        once("/login/realName/query", 500);
        manager.queryRealNameInfo(activity);
        assertTrue(AppDriver.runUntil(() -> !codes.isEmpty(), 10000));
        // With no query callback, the same failure reaches the login as code 207.
        assertEquals(List.of(207), codes);
    }

    @Test
    public void theFloatInDailyModeShowsTodaysTimeLeft() throws Exception {
        // Init is run again with the float turned on and its interval cut from 300 to 1 so the
        // float view can appear within the wait.
        manager.init(host, CONFIG.replace("\"openShowFloat\":false", "\"openShowFloat\":true")
                .replace("\"showFloatInterval\":300", "\"showFloatInterval\":1"), "1", (code, message) -> { });
        JSONObject adult = user(token, "realNameStatus=NPPA_SUC&age=30");
        Activity activity = start(adult, info("NPPA_SUC", "NORMAL", adult.getString("birthday")));
        // the server now has the user unverified: a short day, a lifetime total past the limit
        user(token, "realNameStatus=NPPA_NOT&realNameId=&dailyDuration=60&totalDuration=7200");
        manager.setRealNameQueryCallBack(bean -> { });
        manager.queryRealNameInfo(activity);
        // A lifetime total of 7200 is already past the 3600 no-auth limit while the day's 60 is
        // not; the float still has to show up on the activity.
        assertTrue(AppDriver.runUntil(() -> activity.findViewById(R.id.addiction_timeTips) != null, 10000));
    }

    @Test
    public void timeLimitPayTipsShowsTheTipOfEachLimitCode() {
        String[] keys = {"ChargeLimitTipsUnder12Age", "ChargeLimitTipsAge12_16Single", "ChargeLimitTipsAge16_18Single",
                "ChargeLimitTipsAge12_16Month", "ChargeLimitTipsAge16_18Month"};
        for (int i = 0; i < keys.length; i++) {
            // Code 4406 + i picks keys[i]: 4406 is the under-12 tip and 4410 the 16–18 monthly
            // tip.
            manager.timeLimitPayTips(host, 4406 + i, 300);
            TimeLimitPayTipsDialog dialog = (TimeLimitPayTipsDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // limitType follows the code minus 4405: 4406 gives 1 and 4410 gives 5.
            assertEquals(i + 1, ParseTextUtils.limitType);
            WebView web = dialog.findViewById(R.id.pay_tips_content_webview);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The expected HTML is the stored text with the bare link word made into an https URL
            // and ${monthMoney} replaced by the 300 passed in.
            String expected = ParseTextUtils.getRealnametext(host, keys[i])
                    .replace("minorRechargeLimitDesc", "https://minorRechargeLimitDesc").replace("${monthMoney}", "300");
            assertEquals(expected, html);
            dialog.findViewById(R.id.pay_tips_all_btn).performClick();
            assertFalse(dialog.isShowing());
        }
        // The stored monthly text keeps its placeholder after all five dialogs, so filling in the
        // amount works on a copy of the text.
        assertTrue(ParseTextUtils.getRealnametext(host, "ChargeLimitTipsAge16_18Month").contains("${monthMoney}"));
        // a limit code whose tip text is not stored shows no tip
        ParseTextUtils.clear(host);
        manager.timeLimitPayTips(host, 4406, 0);
        // With the texts cleared, the latest dialog is not showing after the call.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Code 4405 does not open a pay tip; after idling, the host shows the "notice" fragment.
        manager.timeLimitPayTips(host, 4405, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(host, "notice"));
    }

    @Test
    public void aPlayTimeReportPastTheMinorLimitOpensTheLimitScreen() throws Exception {
        // The server starts the 15-year-old at a daily 5399 against the 5400 minor limit, so the
        // first play-time report crosses it.
        JSONObject minor = user(token, "realNameStatus=NPPA_SUC&age=15&dailyDuration=5399");
        Activity activity = start(minor, info("NPPA_SUC", "NORMAL", minor.getString("birthday")));
        assertEquals(List.of(200), codes);
        assertTrue(AppDriver.runUntil(() -> shown(activity, "child") != null, 10000));
        shown(activity, "child").getDialog().findViewById(R.id.addction_switchAccount).performClick();
        // Switch account on the limit screen reached during play gives 202, after the 200 heard at
        // login.
        assertEquals(List.of(200, 202), codes);
    }
}
