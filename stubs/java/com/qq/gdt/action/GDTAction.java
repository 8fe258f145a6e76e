// Stand-in for the Tencent GDT action SDK (not the real library): keeps the set id, key and actions it is handed.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    /** the actions handed in, e.g. "START_APP" */
    public static final List<String> calls = new ArrayList<>();
    public static String userActionSetId, appSecretKey;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        GDTAction.userActionSetId = userActionSetId;
        GDTAction.appSecretKey = appSecretKey;
    }

    public static void logAction(String action) {
        calls.add(action);
    }
}
