/*
 * Sends POSTs through HttpManger to the server's echo endpoint and checks where the reply lands. A
 * 200 reaches onFinish with a typed ResultBean, other codes reach onFailure, and captcha and limit
 * codes open screens whose answers resend the request. The server's control endpoints force one
 * reply code for the next echo call and report the last body received. post resets the outcome
 * fields and await pumps the main looper until a callback sets them, so each post is followed by
 * await or nextStarted.
 */
package com.torrevan.baselib.https.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.JsToAndroidUtil;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    private static final String ECHO = "https://sdkapi.example/_stub/sdk/echo";

    private Application app;
    /** what the callback received: "finish" or "failure", and the reply */
    private String outcome;
    /**
     * Set by handle; null until a callback arrives.
     */
    private ResultBean<RequestLimit> reply;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads one of the same server's control endpoints as UTF-8 text, to force codes and read back
     * request bodies.
     */
    static String stub(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("https://sdkapi.example" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Posts like the SDK's callers do: a raw callback whose handlers name the reply type. */
    private void post(android.content.Context context, String body, boolean notShowLoading) {
        // Cleared so that await and the null checks see only this request's callback.
        outcome = null;
        reply = null;
        HttpManger.request(context, new Request.Builder().setUrl(ECHO).setContext(context).setParams(body)
                .setRequestType(Request.RequestType.POST).setNotShowLoading(notShowLoading).builder(), new GsonCallback() {
            @Override
            public void onFinish(Object o) {
                outcome = "finish";
                handle((ResultBean) o);
            }

            @Override
            public void onFailure(Object o) {
                outcome = "failure";
                handle((ResultBean) o);
            }

            // Both handlers store the reply here as ResultBean<RequestLimit>, whose data carries
            // the ticket the tests read.
            public void handle(ResultBean<RequestLimit> result) {
                reply = result;
            }
        });
    }

    private void await() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so callbacks
        // posted to it can run.
        for (int i = 0; i < 500 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", outcome);
    }

    @Test
    public void encryptedPostReachesServerAndTypedReplyReachesOnFinish() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        post(activity, "{\"common\":{\"deviceId\":\"d1\"},\"ticket\":\"t1\",\"randstr\":\"r1\"}", true);
        // Checked before await, because a loading dialog would show as soon as the request starts.
        assertNull("notShowLoading=true shows no loading", ShadowDialog.getLatestDialog());
        await();
        assertEquals("finish", outcome);
        assertEquals(200, reply.getCode());
        assertEquals("t1", reply.getData().getTicket());
        // The echo endpoint's last body holds the sent deviceId, so the body reached the server
        // intact.
        assertTrue(stub("/_stub/sdk/last?path=/_stub/sdk/echo").contains("\"deviceId\":\"d1\""));

        // With notShowLoading false, a loading dialog shows while the request runs and is closed
        // once the reply arrives.
        post(activity, "{\"ticket\":\"t2\"}", false);
        assertTrue("the default shows the loading dialog", ShadowDialog.getLatestDialog().isShowing());
        await();
        assertEquals("t2", reply.getData().getTicket());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherCodeReachesOnFailure() throws Exception {
        // The next echo call answers 1101, which must reach onFailure with that code.
        stub("/_stub/sdk/once?path=/_stub/sdk/echo&code=1101");
        post(app, "{\"ticket\":\"t\"}", true);
        await();
        assertEquals("failure", outcome);
        assertEquals(1101, reply.getCode());
    }

    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        // Polls the app's started activities for about 10 s, since a screen starts only after the
        // reply comes back.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        return started;
    }

    /** Opens the captcha page the started intent names and answers as its script would. */
    private void solve(Intent started, String result) {
        assertEquals(CaptchaWebActivity.class.getName(), started.getComponent().getClassName());
        CaptchaWebActivity page = Robolectric.buildActivity(CaptchaWebActivity.class, started).setup().get();
        WebView web = page.findViewById(GetResUtils.getId(page, "captcha_tencent_webview"));
        // The page must load the captcha script with the configured app id.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("new TencentCaptcha(\"app-1\""));
        ((JsToAndroidUtil) shadowOf(web).getJavascriptInterface("JsToAndroidUtil")).jsSuccessCallBack(result);
        // Answering closes the captcha page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void captchaRetryPassesOnlyWithAnIssuedTicket() throws Exception {
        CaptchaLimitingManager.getInstance().setCaptchaAppId("app-1");
        // 6001 opens the captcha page instead of calling back.
        stub("/_stub/sdk/once?path=/_stub/sdk/echo&code=6001");
        post(app, "{\"common\":{\"deviceId\":\"d1\"}}", true);
        // A ticket the service never issued: the server answers 6001 again, so no callback arrives
        // and another captcha page starts.
        solve(nextStarted(), "{\"ret\":0,\"ticket\":\"app-1_made-up\",\"randstr\":\"rs9\"}");
        Intent again = nextStarted();
        assertNull("a made-up ticket is answered 6001 again", outcome);
        // the service's script gets the ticket of a passed challenge from the service
        String js;
        try (InputStream in = new URL("https://turing.captcha.qcloud.com/captcha/ticket?appid=app-1&callback=f").openStream()) {
            js = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The reply is script wrapped around a JSON object; two characters are cut from each end
        // to reach it, and ret is set to 0 as in the first answer.
        JSONObject issued = new JSONObject(js.substring(2, js.length() - 2)).put("ret", 0);
        solve(again, issued.toString());
        await();
        assertEquals("finish", outcome);
        // The resent request carries the issued ticket.
        assertTrue(stub("/_stub/sdk/last?path=/_stub/sdk/echo").contains(issued.getString("ticket")));
    }

    @Test
    public void limitCodesOpenLimitScreenWhoseRetrySendsAgain() throws Exception {
        // Each case holds the forced code, the expected viewType extra and the id of the retry
        // view on that screen.
        String[][] cases = {{"429", "1", "limiting_tips_reconnect"}, {"9007", "2", "error_message_refresh_img"}};
        for (String[] c : cases) {
            stub("/_stub/sdk/once?path=/_stub/sdk/echo&code=" + c[0]);
            post(app, "{\"ticket\":\"again\"}", true);
            Intent started = nextStarted();
            assertEquals(LimitingTipsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[1]), started.getIntExtra("viewType", 0));
            // The limit screen holds the request, so no callback has come yet.
            assertNull(outcome);
            LimitingTipsActivity screen = Robolectric.buildActivity(LimitingTipsActivity.class, started).setup().get();
            // Clicking retry closes the screen and sends the same body again, which now succeeds.
            screen.findViewById(GetResUtils.getId(screen, c[2])).performClick();
            assertTrue(screen.isFinishing());
            await();
            assertEquals("finish", outcome);
            assertEquals("again", reply.getData().getTicket());
        }
    }
}
