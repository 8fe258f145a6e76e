// Stand-in for the Kwai Turbo SDK (not the real library): keeps the config and the calls it is handed.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    /** the calls handed in, e.g. "onAppActive" */
    public static final List<String> calls = new ArrayList<>();
    public static TurboConfig config;

    public static void init(TurboConfig config) {
        TurboAgent.config = config;
    }

    public static void onAppActive() {
        calls.add("onAppActive");
    }

    public static void onRegister() {
        calls.add("onRegister");
    }

    public static void onPay(double amount) {
        calls.add("onPay " + amount);
    }

    public static void onPagePause(Activity activity) {
        calls.add("onPagePause");
    }

    public static void onPageResume(Activity activity) {
        calls.add("onPageResume");
    }

    public static void onGameUpgradeRole(int level) {
        calls.add("onGameUpgradeRole " + level);
    }

    public static void onGameCreateRole(String name) {
        calls.add("onGameCreateRole " + name);
    }

    public static void onPassKeyGameCard() {
        calls.add("onPassKeyGameCard");
    }

    public static void onVipLevelUp(int level) {
        calls.add("onVipLevelUp " + level);
    }
}
