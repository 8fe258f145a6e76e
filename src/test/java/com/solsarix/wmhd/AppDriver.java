package com.solsarix.wmhd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.WMSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, for the start and the tests: launcher, permission, screens. */
public class AppDriver {

    /**
     * Robolectric makes a new Application for each test in one process, and each one loads the
     * plugins into the one WMSDK again: keep only those the current Application loaded.
     */
    public static void keepCurrentPlugins() {
        try {
            java.lang.reflect.Field field = WMSDK.class.getDeclaredField("wmPluginsList");
            field.setAccessible(true);
            java.util.List<?> plugins = (java.util.List<?>) field.get(WMSDK.getInstance());
            plugins.subList(0, Math.max(0, plugins.size() - WMApp.WMPluginList.size())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher on a device on Wi-Fi (Robolectric's default network has no type name, a
     * phone's always has), grants READ_PHONE_STATE when it asks, and opens what it starts.
     */
    public static ActivityController<MainActivity> launch() {
        keepCurrentPlugins();
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        RequestPerActivity launcher = Robolectric.buildActivity(RequestPerActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher.onRequestPermissionsResult(RequestPerActivity.READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        return Robolectric.buildActivity(MainActivity.class, startedActivity(launcher)).setup();
    }

    /** The next activity the given one started, passing over the system's permission screen. */
    public static Intent startedActivity(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Runs the main looper (and lets worker threads answer) until the condition holds or time is up. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper until what the screen shows stops changing for a while. */
    public static void settle(Activity activity, long quietMillis, long maxMillis) {
        final String[] last = {""};
        final long[] since = {System.currentTimeMillis()};
        runUntil(() -> {
            String now = screen(activity);
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > quietMillis;
        }, maxMillis);
    }

    /** What the screen shows: the top activity, its visible texts and any open dialog's texts. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        Activity top = activity;
        Intent started = shadowOf(activity).peekNextStartedActivity();
        out.append("activity: ").append(top.getClass().getName());
        if (started != null && started.getComponent() != null) {
            out.append(" (started on top: ").append(started.getComponent().getClassName()).append(')');
        }
        out.append('\n');
        texts(top.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl();
            out.append("  web: ").append(page == null ? "" : page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The app's log lines so far. */
    public static String logs() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            out.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return out.toString();
    }
}
