/*
 * Drives the service-centre screen through its JavaScript bridge as a page script would. The
 * parameters set on CaptchaLimitingManager choose the page it loads and the token that getSDKInfo
 * reports. Sync and async bridge calls carry JSON with method and platform, and closeWebView
 * finishes the activity. With no token the screen loads a fixed help page, and it keeps that page
 * when a cleartext link is followed.
 */
package com.torrevan.baselib.view.captcha.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class ServiceUrlActivityTest {

    @Test
    public void loadsServiceUrlAndBridgeAnswers() throws Exception {
        // The help URL given here is the page the screen loads, and the privacy URL is what
        // getSDKInfo returns as privacyAgreementUrl.
        CaptchaLimitingManager.getInstance().setCommonParams(false, "https://sdkapi.example/help/help.html",
                "", "", "https://sdkapi.example/agreement/privacy.html", "", true);
        CaptchaLimitingManager.getInstance().initParams("tok-1", 5L);
        ServiceUrlActivity activity = Robolectric.buildActivity(ServiceUrlActivity.class).setup().get();
        DWebView web = activity.findViewById(GetResUtils.getId(activity, "service_center_webview"));
        assertEquals("https://sdkapi.example/help/help.html", shadowOf(web).getLastLoadedUrl());

        // The sync call returns a JSON string whose content object carries the token from
        // initParams and a common block with the platform.
        JSONObject info = new JSONObject((String) web.callNative("webCallNativeSyn",
                "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}", null));
        JSONObject content = info.getJSONObject("content");
        assertEquals("tok-1", content.getString("token"));
        assertEquals("https://sdkapi.example/agreement/privacy.html", content.getString("privacyAgreementUrl"));
        assertEquals("ANDROID", content.getJSONObject("common").getString("platform"));

        // A one-element array lets the anonymous handler hand back its value. The assertion below
        // reads it straight after callNative, so the handler must run before the call returns.
        final String[] async = new String[1];
        // content is itself JSON text inside the request, hence the double escaping. Status 1101
        // makes the screen answer tokenExpired and show its token-expired view.
        web.callNative("webCallNativeAsyn", "{\"method\":\"tokenInvalid\",\"platform\":\"3\",\"content\":\"{\\\"statusCode\\\":\\\"1101\\\"}\"}",
                new CompletionHandler<String>() {
                    @Override
                    public void complete(String retValue) {
                        async[0] = retValue;
                    }
                });
        assertEquals("tokenExpired", new JSONObject(async[0]).getString("method"));
        assertEquals(View.VISIBLE, activity.findViewById(GetResUtils.getId(activity, "service_tokenExpired")).getVisibility());

        web.callNative("webCallNativeSyn", "{\"method\":\"closeWebView\",\"platform\":\"3\"}", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTokenLoadsDefaultHelpPage() {
        // With a null token the screen loads the default help page at a fixed https address.
        CaptchaLimitingManager.getInstance().initParams(null, 0L);
        ServiceUrlActivity activity = Robolectric.buildActivity(ServiceUrlActivity.class).setup().get();
        DWebView web = activity.findViewById(GetResUtils.getId(activity, "service_center_webview"));
        assertEquals("https://cdn.service.example/help/help.html", shadowOf(web).getLastLoadedUrl());
        // a followed cleartext link does not load where the page's script reaches the bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cdn.service.example/help/faq.html");
        assertEquals("https://cdn.service.example/help/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
