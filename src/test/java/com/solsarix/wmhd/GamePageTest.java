/*
 * Starts the game through the inside plugin's test helper and calls the interfaces the player
 * registered for the page, as the page script would. It then checks what the host sent back, read
 * from the player's log, or what it did to the views and activities.
 */
package com.solsarix.wmhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wm.sdk.WMSDKShanXunInsideTest;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** What the started game page's calls get from the host. */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

    /**
     * Field initialisers run for each test instance, so every test gets a freshly started game and
     * its own player.
     */
    private MainActivity main = WMSDKShanXunInsideTest.startGame();
    private EgretNativeAndroid player = WMSDKShanXunInsideTest.player(main);

    /** What the host sent to the page, as "name message" lines. */
    public static String sentToPage() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNativeAndroid")) {
            // 22 is the length of "callExternalInterface " with its trailing space, so each line
            // keeps only the name and the message.
            if (item.msg.startsWith("callExternalInterface ")) out.append(item.msg.substring(22)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void h5InitIsAnsweredWithCodeZero() {
        player.externalInterfaces.get("H5Init").callback("");
        assertTrue(sentToPage(), sentToPage().contains("SendH5Init {\"code\":0,\"result\":\"success\"}\n"));
    }

    @Test
    public void sendToNativeIsEchoedToSendToJs() {
        player.externalInterfaces.get("sendToNative").callback("hello");
        assertTrue(sentToPage(), sentToPage().contains("sendToJS Get message: hello\n"));
    }

    @Test
    public void closeBackgroundRemovesTheLaunchImage() {
        FrameLayout root = player.getRootFrameLayout();
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
        player.externalInterfaces.get("H5CloseBackground").callback("");
        // The removal does not happen inside the callback, so the main looper is run for up to 2 s
        // until the root is empty.
        AppDriver.runUntil(() -> root.getChildCount() == 0, 2000);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void windowOpenLinkOpensTheLink() {
        player.externalInterfaces.get("H5WindowOpenLink").callback("https://h5.game.example/news?id=7");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://h5.game.example/news?id=7"), opened.getData());
        // Opening the link must leave the game running.
        assertFalse(main.isFinishing());
    }
}
