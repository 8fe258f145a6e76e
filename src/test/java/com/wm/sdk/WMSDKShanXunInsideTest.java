/*
 * Walks the game's start through AppDriver. Agreeing to the privacy dialog starts the Egret player
 * on a game URL that carries device, package, platform and version parameters. The tests also
 * cover a failing page-variables reply, refusing consent, which opens the exit dialog and reports
 * a point, and the SDK manager holding the launched activity. The static helpers are public so
 * other tests can reuse startGame.
 */
package com.wm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.wmframwork.WMApp;
import com.solsarix.wmhd.AppDriver;
import com.solsarix.wmhd.MainActivity;
import com.tormerel.jtlyanalytics.Stub;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyDialog;
import com.torrevan.logic.manager.impl.EdfSDKManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** The game's start through the plugin: privacy consent, SDK init, page variables, the player. */
@RunWith(RobolectricTestRunner.class)
public class WMSDKShanXunInsideTest {

    public static Dialog privacyDialog() {
        // The wait's result is not checked; the method returns whichever dialog is latest once the
        // wait ends.
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog, 10000);
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, String idName) {
        // The id is looked up by name in the dialog's package at run time, so the test needs no
        // compiled R class for the plugin's layouts.
        View button = dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        button.performClick();
    }

    public static EgretNativeAndroid player(MainActivity main) {
        // Reads MainActivity's private nativeAndroid field; it stays null until consent starts the
        // player.
        return ReflectionHelpers.getField(main, "nativeAndroid");
    }

    /** Launches the app, agrees to the privacy texts and waits for the player to load the game page. */
    public static MainActivity startGame() {
        MainActivity main = AppDriver.launch().get();
        // No player exists before the privacy dialog is answered.
        assertNull(player(main));
        click(privacyDialog(), "edf_privacy_agree_btn");
        // The game counts as loaded only once the player exists and has a url, within 20000.
        assertTrue(AppDriver.runUntil(() -> player(main) != null && player(main).url != null, 20000));
        return main;
    }

    @Test
    public void agreeingStartsThePlayerOnTheGameUrlUnderTheLaunchImage() throws Exception {
        MainActivity main = startGame();

        String url = player(main).url;
        assertTrue(url, url.startsWith("http://h5.game.example/game/index_local.html?"));
        // The device id is checked URL-encoded and followed by "&", so it must also not be the
        // last parameter.
        assertTrue(url, url.contains("deviceid=" + URLEncoder.encode(WMApp.DEVICE_ID, "UTF-8") + "&"));
        assertTrue(url, url.contains("pack=com.solsarix.wmhd&"));
        assertTrue(url, url.contains("plat=" + WMApp.PLAT + "&"));
        assertTrue(url, url.contains("&localVersion=1.0.0.1&"));
        FrameLayout root = player(main).getRootFrameLayout();
        // The player's root frame must be the first child of the activity's content view.
        assertEquals(root, ((FrameLayout) main.findViewById(android.R.id.content)).getChildAt(0));
        // The last child, drawn on top, is an ImageView: the launch image covering the page while
        // it loads.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void aPageVariablesReplyThatFailsShowsItsTextAndIsFetchedAgain() throws Exception {
        // The server answers the next page-variables request once with the body "busy".
        Stub.get("http://login.game.example/_stub/game/pageVarsOnce?body=busy");
        startGame();
        // startGame still reaches a loaded url after the failed reply, and the latest toast starts
        // with the text shown for the failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("网络异常，正在重新连接..."));
    }

    @Test
    public void thePrivacyDialogShowsTheServersTextAndDecliningOpensTheExitDialogAndReportsTheClick() throws Exception {
        SDKInfoCache.getInstance().setPointDataProxy(null); // a new process: the point SDK not started yet
        // Counts the refusal points already stored, so the later check needs a new one from this
        // run.
        int refusals = Stub.points("EV-CK-LGAP-02").length();
        MainActivity main = AppDriver.launch().get();
        Dialog privacy = privacyDialog();
        WebView text = privacy.findViewById(privacy.getContext().getResources().getIdentifier("edf_privacy_des_web", "id", main.getPackageName()));
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("用户协议与隐私政策："));
        click(privacy, "edf_privacy_refuse_btn");
        // Half a second lets the exit dialog come up before the test checks it.
        AppDriver.runUntil(() -> false, 500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(player(main));
        // Polls the server for up to 15000 until one more refusal point is stored; a failed read
        // is rethrown as an AssertionError because the condition cannot throw checked exceptions.
        assertTrue(AppDriver.runUntil(() -> {
            try {
                return Stub.points("EV-CK-LGAP-02").length() > refusals;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 15000));
    }

    @Test
    public void theActivitysLifecycleReachesTheSdk() {
        ActivityController<MainActivity> controller = AppDriver.launch();
        // Launching alone leaves EdfSDKManager's private mActivity set to the launched
        // MainActivity.
        assertEquals(controller.get(), ReflectionHelpers.getField(EdfSDKManager.getInstance(), "mActivity"));
    }
}
