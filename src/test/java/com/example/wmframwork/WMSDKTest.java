/*
 * Runs WMSDK on a launched MainActivity under Robolectric, with AppDriver running queued work
 * until a condition holds. The tests check that login passes the server's user to the listener and
 * stores it in WMApp.wm_user, and that pay without a stored login gives the first plugin no pay
 * callback. They also check that absent meta-data entries read as an empty string, and that a
 * failed login request ends in loginError.
 */
package com.example.wmframwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.utils.WMFileUtils;
import com.example.wmframwork.utils.WMToast;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.MainActivity;
import com.solsarix.wmhd.WMWEBWMFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WMSDKTest {

    /** Records what reaches the login listener. */
    static class Listener implements WMLoginCallbackListener {
        WMUserData user;
        String error;

        /**
         * Only success and error are recorded; the other callbacks are ignored, so a test waiting
         * on them would time out.
         */
        public void loginSuccess(WMUserData userData) { user = userData; }
        public void loginCancess(String message) { }
        public void loginError(String message) { error = message; }
        public void logoutSuccess(String message) { }
        public void exitGame(String message) { }
    }

    private Listener login(Map<String, String> params) {
        MainActivity main = AppDriver.launch().get();
        Listener listener = new Listener();
        WMSDK.getInstance().wmLogin(main, listener, params);
        // Stops once either field is set or after 10000 ms; on timeout both stay null and the
        // caller's assertions fail.
        AppDriver.runUntil(() -> listener.user != null || listener.error != null, 10000);
        return listener;
    }

    @Test
    public void loginHandsTheServersUserToTheListenerAndKeepsIt() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "42");
        params.put("sign", "s1");
        params.put("timestamp", "1700000000");
        Listener listener = login(params);

        // The expected uid is wmhd_ followed by the 42 passed as userId; for the token, only its
        // length of 32 is checked.
        assertEquals("wmhd_42", listener.user.uid);
        assertEquals(32, listener.user.token.length());
        // The same uid and token must also be saved in WMApp.wm_user under the keys wm_user and
        // wm_token.
        assertEquals("wmhd_42", WMApp.wm_user.getString("wm_user", ""));
        assertEquals(listener.user.token, WMApp.wm_user.getString("wm_token", ""));
    }

    @Test
    public void payWithoutAStoredLoginSendsNoOrderToThePlugin() {
        MainActivity main = AppDriver.launch().get();
        // the app's one toast is made with no text, which Robolectric's toast can't take: make it with some
        ReflectionHelpers.setStaticField(WMToast.class, "mToast", Toast.makeText(main, "", Toast.LENGTH_SHORT));
        // commit() writes synchronously, so no earlier login remains when pay starts.
        WMApp.wm_user.edit().clear().commit();
        WMProductData product = new WMProductData();
        product.activity = main;
        product.productPrice = "6";
        WMSDK.getInstance().pay(product, new WMPayCallbackListener() {
            public void paySuccess() { }
            public void payError(int code, String message) { }
            public void payCancel(String message) { }
        });
        // The condition is never true, so this simply runs queued work for the full 2000 ms.
        AppDriver.runUntil(() -> false, 2000);
        // A null wmPayCallback on the first plugin shows that no order was handed to it.
        assertNull(ReflectionHelpers.getField(WMSDK.getInstance().wmPluginsList.get(0), "wmPayCallback"));
    }

    @Test
    public void aMissingMetaDataEntryGivesAnEmptyChannel() {
        MainActivity main = AppDriver.launch().get();
        assertEquals("", WMFileUtils.getMainChannel(main, "NoSuchChannel"));
        assertEquals("", WMWEBWMFileUtils.getMainChannel(main, "NoSuchChannel"));
        // A present key returns its value, which shows that the empty results above come from the
        // missing entry rather than a failed lookup.
        assertEquals("kwai", WMWEBWMFileUtils.getMainChannel(main, "TurboSDKChannel"));
    }

    @Test
    public void aFailedLoginRequestReachesLoginError() {
        String server = WMApp.WMHTTPURL;
        try {
            MainActivity main = AppDriver.launch().get();
            // WMHTTPURL is a static field, so the finally block restores it; otherwise later tests
            // would also send requests to the missing path.
            WMApp.WMHTTPURL = "http://app.game.example/missing";
            Listener listener = new Listener();
            WMSDK.getInstance().wmLogin(main, listener, new HashMap<>());
            AppDriver.runUntil(() -> listener.error != null, 10000);
            assertTrue(listener.error, listener.error.startsWith("登录取消"));
        } finally {
            WMApp.WMHTTPURL = server;
        }
    }
}
