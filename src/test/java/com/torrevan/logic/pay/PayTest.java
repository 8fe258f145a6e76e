/*
 * Pay tests: a Player signs in and fires H5Pay with the PAY message, then waits for the
 * WebManagerCenterActivity pay screen. On the first plugin, wmPayCallback is swapped by reflection
 * for a listener that records each outcome in results before handing it on to the game's own
 * listener. The pay page's script is imitated by calling the DWebView's native webCallNativeSyn
 * with a method name and content. Server state is read back through Player.get on the stub paths
 * and through Stub.points. The tests cover the order, the paid, unpaid and pending outcomes, minor
 * limits, expired tokens and refused pays.
 */
package com.torrevan.logic.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;

import com.example.wmframwork.WMSDK;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.kwai.monitor.log.TurboAgent;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.R;
import com.tormerel.jtlyanalytics.Stub;
import com.torrevan.logic.Player;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.view.TimeLimitPayTipsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/** Pay from the game page's H5Pay to the plug-in's pay listener, over the pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * %d is replaced by the product price in yuan.
     * aPayMessageMissingAKeyOrAPayWithNoSignInPlacesNoOrder renames "roleId" in this text to send
     * a message that lacks that key.
     */
    static final String PAY = "{\"usdPrice\":0.99,\"contryCode\":\"CN\",\"productId\":\"p60\",\"productName\":\"60 gems\","
            + "\"productDesc\":\"60 gems\",\"productPrice\":%d,\"balance\":0,\"serverId\":1,\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"hero\",\"roleLevel\":10,\"extension\":\"ext-1\"}";

    /**
     * Records one entry per pay outcome in the order they arrive, such as "success", "cancel "
     * followed by the message, or "error " followed by the code.
     */
    final List<String> results = new ArrayList<>();

    /** The page asks to pay; answers the pay screen that opens, with the plug-in's pay listener recorded. */
    WebManagerCenterActivity pay(Player p, int yuan) {
        // The listener is swapped only after the screen has opened. Each recorded outcome is still
        // passed to the game's listener, so the game's own handling also runs.
        p.page.externalInterfaces.get("H5Pay").callback(String.format(PAY, yuan));
        WebManagerCenterActivity screen = Player.opened(p.main, WebManagerCenterActivity.class, 10000);
        Object plugin = ReflectionHelpers.<List<?>>getField(WMSDK.getInstance(), "wmPluginsList").get(0);
        WMPayCallbackListener game = ReflectionHelpers.getField(plugin, "wmPayCallback");
        ReflectionHelpers.setField(plugin, "wmPayCallback", new WMPayCallbackListener() {
            public void paySuccess() { results.add("success"); game.paySuccess(); }
            public void payError(int code, String message) { results.add("error " + code); game.payError(code, message); }
            public void payCancel(String message) { results.add("cancel " + message); game.payCancel(message); }
        });
        return screen;
    }

    static DWebView web(WebManagerCenterActivity screen) {
        return screen.findViewById(R.id.login_user_web_webview);
    }

    /** What the pay page's script passes to the bridge. */
    static String bridge(WebManagerCenterActivity screen, String method, String content) throws Exception {
        // Builds the JSON the page's script sends: method, platform "3" and content as a string.
        // The synchronous call's answer is returned as a String.
        return (String) web(screen).callNative("webCallNativeSyn",
                new JSONObject().put("method", method).put("platform", "3").put("content", content).toString(), null);
    }

    static String orderId(WebManagerCenterActivity screen) {
        // Takes everything after the 8 characters of "orderId=". For example, "…/h5?orderId=A1"
        // gives "A1".
        String url = screen.getIntent().getStringExtra("loadUrl");
        return url.substring(url.indexOf("orderId=") + 8);
    }

    /** The analytics points received so far that hold the text. */
    public static String points(String text) {
        try {
            // Turns any exception from Stub.points into an AssertionError, so it can be called
            // from a runUntil lambda.
            return Stub.points(text).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int queryResult(String orderId) throws Exception {
        // Asks the pay service for the order's state and returns its integer data field.
        return new JSONObject(Player.get("https://api.service.example/charge/pay/queryResult?orderId=" + orderId)).getInt("data");
    }

    @Test
    public void thePayPageReportsUnpaidAsACancelAndOnlyAPaidOrderAsSuccess() throws Exception {
        Player p = new Player().signIn();
        WebManagerCenterActivity screen = pay(p, 6);
        String url = screen.getIntent().getStringExtra("loadUrl");
        assertTrue(url, url.startsWith("https://api.service.example/charge/pay/h5?orderId="));
        assertEquals(url, shadowOf(web(screen)).getLastLoadedUrl());
        String query = new JSONObject(Player.get("http://api.service.example/_stub/pay/last")).getString("query");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. For example, "a&v=1.5.0" splits into "a&" and "", giving exactly one
        // match.
        assertEquals(query, 1, query.split("v=1\\.5\\.0", -1).length - 1);
        assertTrue(query, query.contains("p=com.solsarix.wmhd"));
        JSONObject order = new JSONObject(Player.get("http://api.service.example/_stub/sdk/last?path=/charge/pay/payInit"))
                .getJSONObject("preOrderParam");
        // The payInit request must carry an order id starting with "WM" and the price of 6 given
        // to pay().
        assertTrue(order.toString(), order.getString("cpOrderId").startsWith("WM"));
        assertEquals(6, order.getInt("money"));

        // the billing stand-in answers unpaid, and the page reports what it answers
        String id = orderId(screen);
        // The server reports state 1 for the new order. Passing that state back must record a
        // cancel and close the screen.
        int state = queryResult(id);
        assertEquals(1, state);
        bridge(screen, "zfFinishNotify", "{\"state\":\"" + state + "\",\"orderId\":\"" + id + "\",\"money\":\"6\"}");
        assertEquals(List.of("cancel 未支付"), results);
        assertTrue(screen.isFinishing());

        // the test, as the pay page of a paid order, reports it paid
        screen = pay(p, 6);
        id = orderId(screen);
        // Reporting state 2 must record success and an onPay of 6.0. Within 15 s, an EV-Zf
        // analytics point for this order id must also arrive.
        bridge(screen, "zfFinishNotify", "{\"state\":\"2\",\"orderId\":\"" + id + "\",\"money\":\"6\"}");
        assertEquals(List.of("cancel 未支付", "success"), results);
        assertTrue(TurboAgent.calls.contains("onPay 6.0"));
        String paid = "\"zfId\":\"" + id;
        assertTrue(AppDriver.runUntil(() -> points(paid).contains("EV-Zf"), 15000));

        // a notice with an empty state is unpaid too
        screen = pay(p, 6);
        // An empty state is treated like an unpaid one: another cancel is recorded and the screen
        // closes.
        bridge(screen, "zfFinishNotify", "{\"state\":\"\",\"orderId\":\"" + orderId(screen) + "\"}");
        assertEquals(List.of("cancel 未支付", "success", "cancel 未支付"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backToGameIsAPendingPayAndAnExpiredTokenAsksTheGameToSignInAgain() throws Exception {
        Player p = new Player().signIn();
        WebManagerCenterActivity screen = pay(p, 6);
        // The back-to-game button must record a cancel with the pending message and close the
        // screen.
        screen.findViewById(R.id.login_user_web_back_game).performClick();
        assertEquals(List.of("cancel 支付确认中"), results);
        assertTrue(screen.isFinishing());

        screen = pay(p, 6);
        View expired = screen.findViewById(R.id.addiction_tokenExpired);
        // A tokenInvalid call with status 1101 shows the expired view. Its re-login button hides
        // the view again and sends the page a SendH5Login containing loginCancess.
        bridge(screen, "tokenInvalid", "{\"statusCode\":\"1101\"}");
        assertEquals(View.VISIBLE, expired.getVisibility());
        screen.findViewById(R.id.addiction_reLogin).performClick();
        assertEquals(View.GONE, expired.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("EgretNativeAndroid").stream()
                .anyMatch(l -> l.msg.startsWith("callExternalInterface SendH5Login") && l.msg.contains("loginCancess")));
    }

    @Test
    public void theServersMinorLimitsShowThePayTips() throws Exception {
        Player p = new Player().signIn();
        // With the user changed to age 13, paying 60 must bring up TimeLimitPayTipsDialog within
        // 10 s.
        p.user("age=13");
        p.page.externalInterfaces.get("H5Pay").callback(String.format(PAY, 60));
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TimeLimitPayTipsDialog, 10000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With an unverified real name, paying 6 must show the "notice" dialog fragment and open
        // no pay screen.
        p.user("realNameStatus=NPPA_NOT");
        p.page.externalInterfaces.get("H5Pay").callback(String.format(PAY, 6));
        assertTrue(AppDriver.runUntil(() -> p.main.getFragmentManager().findFragmentByTag("notice") != null, 10000));
        assertTrue(((DialogFragment) p.main.getFragmentManager().findFragmentByTag("notice")).getDialog().isShowing());
        assertNull(Player.opened(p.main, WebManagerCenterActivity.class, 500));
    }

    @Test
    public void aPayMessageMissingAKeyOrAPayWithNoSignInPlacesNoOrder() throws Exception {
        // With init done but no sign-in, H5Pay must show the re-login toast and open no pay
        // screen.
        Player p = new Player();
        p.page.externalInterfaces.get("H5Init").callback("");
        p.page.externalInterfaces.get("H5Pay").callback(String.format(PAY, 6));
        AppDriver.runUntil(() -> false, 1500);
        assertTrue(ShadowToast.showedToast("请重新登录！"));
        assertNull(Player.opened(p.main, WebManagerCenterActivity.class, 500));

        p.signIn();
        // After signing in, a message whose roleId key is renamed must still open no pay screen
        // within 1.5 s.
        p.page.externalInterfaces.get("H5Pay").callback(String.format(PAY, 6).replace("\"roleId\"", "\"role\""));
        assertNull(Player.opened(p.main, WebManagerCenterActivity.class, 1500));
    }
}
