// Stand-in for the Tencent GDT action SDK's helpers (not the real library): hands each action to GDTAction's list.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean isSuccess) {
        GDTAction.calls.add("PURCHASE " + currency + " " + value + " " + isSuccess);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.calls.add("UPDATE_LEVEL " + level);
    }

    public static void onCreateRole(String name) {
        GDTAction.calls.add("CREATE_ROLE " + name);
    }
}
