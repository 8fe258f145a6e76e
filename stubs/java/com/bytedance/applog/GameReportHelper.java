// Stand-in for ByteDance AppLog's game events (not the real library): hands each event to AppLog's call list.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.calls.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
        AppLog.calls.add("purchase " + currency + " " + isSuccess + " " + amount);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.calls.add("level " + level);
    }

    public static void onEventCreateGameRole(String name) {
        AppLog.calls.add("createRole " + name);
    }
}
