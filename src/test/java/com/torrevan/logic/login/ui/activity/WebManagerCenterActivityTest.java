/*
 * Drives the user-centre and customer-service screen from the game through Player. A signed-in
 * user opens it on the centre page. The page script's bridge calls go as JSON with method,
 * platform and content through the sync or async handler. Each step checks the screen's answer:
 * token views, reloads, permission status, stored accounts, follow-up activities, real-name
 * results, sign-out and offline fallback pages. Within each test the steps share one screen and
 * session, so their order matters.
 */
package com.torrevan.logic.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.webkit.WebViewClient;

import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.R;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.logic.Player;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** The user centre and customer service screens, and their bridge as the pages' scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class WebManagerCenterActivityTest {

    /**
     * Base address of the pages: center.html is what the user centre loads, and service.html is
     * both the customer-service page and the URL getSDKInfo reports.
     */
    static final String PAGES = "https://api.service.example/pages/";

    static DWebView web(WebManagerCenterActivity screen) {
        return screen.findViewById(R.id.login_user_web_webview);
    }

    /**
     * Builds the request as a page script would and sends it through the sync handler. content
     * goes as text, and a null content leaves the key out because org.json's put removes a key
     * given null. A null answer stays null instead of failing to parse.
     */
    static JSONObject call(WebManagerCenterActivity screen, String method, String content) throws Exception {
        String out = (String) web(screen).callNative("webCallNativeSyn",
                new JSONObject().put("method", method).put("platform", "3").put("content", content).toString(), null);
        return out == null ? null : new JSONObject(out);
    }

    @Test
    public void theUserCentreOpensOnInitsUrlForASignedInUserAndAnswersItsPage() throws Exception {
        Player p = new Player();
        // Before sign-in the user-centre call only shows the logged-out toast, and no screen is
        // started within 300 ms.
        p.page.externalInterfaces.get("H5Init").callback("");
        p.page.externalInterfaces.get("H5ShowUserCenter").callback("");
        assertTrue(ShadowToast.showedToast(p.main.getString(R.string.login_logout_tips)));
        assertNull(Player.opened(p.main, WebManagerCenterActivity.class, 300));

        p.signIn();
        p.page.externalInterfaces.get("H5ShowUserCenter").callback("");
        // After signIn the same call starts the screen; Player.opened waits up to 5 s for its
        // intent and builds the activity from it.
        WebManagerCenterActivity screen = Player.opened(p.main, WebManagerCenterActivity.class, 5000);
        assertEquals(PAGES + "center.html", shadowOf(web(screen)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_user_web_ll).getVisibility());

        JSONObject info = call(screen, "getSDKInfo", null).getJSONObject("content");
        assertEquals(p.token, info.getString("token"));
        assertEquals(PAGES + "service.html", info.getString("customerServiceUrl"));

        // Status 1101 shows the token-expired view and 200 hides it again, so the same view must
        // switch both ways.
        View expired = screen.findViewById(R.id.addiction_tokenExpired);
        call(screen, "tokenInvalid", "{\"statusCode\":\"1101\"}");
        assertEquals(View.VISIBLE, expired.getVisibility());
        call(screen, "tokenInvalid", "{\"statusCode\":\"200\"}");
        assertEquals(View.GONE, expired.getVisibility());

        // Loading about:blank first lets the next assertion tell a reload of the centre page from
        // the page still being shown.
        web(screen).loadUrl("about:blank");
        call(screen, "refreshWebView", null);
        assertEquals(PAGES + "center.html", shadowOf(web(screen)).getLastLoadedUrl());
        // back, then refresh: the page gone back to loads again, not the one left
        shadowOf(web(screen)).pushEntryToHistory(PAGES + "center.html");
        shadowOf(web(screen)).pushEntryToHistory(PAGES + "password.html");
        screen.findViewById(R.id.login_user_web_back).performClick();
        screen.findViewById(R.id.login_user_web_refresh).performClick();
        assertEquals(PAGES + "center.html", shadowOf(web(screen)).getLastLoadedUrl());

        // Without write-storage permission the status is 2; granting the permission makes it 3.
        assertEquals(2, call(screen, "getPhotoLibraryStatus", null).getJSONObject("content").getInt("status"));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(3, call(screen, "getPhotoLibraryStatus", null).getJSONObject("content").getInt("status"));

        // The new phone number replaces the user name of the first stored account.
        call(screen, "changeBindPhone", "{\"newPhone\":\"13811112222\"}");
        assertEquals("13811112222", AccountHelper.getDbAccountsList(screen).get(0).userName);

        call(screen, "bindPhone", null);
        // bindPhone starts the login container with its bindPhone extra set to type 14.
        assertEquals("{\"type\":14}", Player.opened(screen, LoginContainerActivity.class, 2000).getIntent().getStringExtra("bindPhone"));

        // the real-name page opens; its result comes back to the page's pending call
        List<String> answers = new ArrayList<>();
        web(screen).callNative("webCallNativeAsyn", "{\"method\":\"gotoAuthRealNameAuth\",\"platform\":\"3\"}",
                (CompletionHandler<String>) answers::add);
        assertNotNull(Player.opened(screen, RealNameActivity.class, 2000));
        AntiAddictionManager.getInstance().queryRealNameInfo(screen);
        // The async handler is called twice, and once the real-name info has been queried the
        // second answer carries content status 1.
        assertTrue(AppDriver.runUntil(() -> answers.size() == 2, 10000));
        assertEquals(1, new JSONObject(answers.get(1)).getJSONObject("content").getInt("status"));

        // switchAccount clears the session token to an empty string and finishes the screen.
        call(screen, "switchAccount", null);
        assertEquals("", SdkConfig.authToken);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerServiceOpensTheServicePageAndFallsBackToTheOfflinePages() throws Exception {
        Player p = new Player().signIn();
        // showCustomerService opens the same screen, this time on service.html.
        SdkApiManager.getInstance().showCustomerService(p.main);
        WebManagerCenterActivity screen = Player.opened(p.main, WebManagerCenterActivity.class, 5000);
        assertEquals(PAGES + "service.html", shadowOf(web(screen)).getLastLoadedUrl());
        WebViewClient client = shadowOf(web(screen)).getWebViewClient();
        // A connection error for the main page replaces it with the bundled offline index.html.
        client.onReceivedError(web(screen), WebViewClient.ERROR_CONNECT, "", PAGES + "service.html");
        assertEquals("file:///android_asset/local_edf/index.html", shadowOf(web(screen)).getLastLoadedUrl());
        call(screen, "closeWebView", null);
        assertTrue(screen.isFinishing());

        // a page that hides the toolbar gets the offline page without one
        screen = Robolectric.buildActivity(WebManagerCenterActivity.class,
                screen.getIntent().putExtra("loadUrl", PAGES + "service.html?display_mode=8")).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.login_user_web_ll).getVisibility());
        // An error with an empty failing URL still brings in the fallback, here index2.html.
        shadowOf(web(screen)).getWebViewClient().onReceivedError(web(screen), WebViewClient.ERROR_TIMEOUT, "", "");
        assertEquals("file:///android_asset/local_edf/index2.html", shadowOf(web(screen)).getLastLoadedUrl());
    }
}
