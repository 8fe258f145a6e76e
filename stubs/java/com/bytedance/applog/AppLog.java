// Stand-in for ByteDance AppLog (not the real library): keeps the config, user id and calls it is handed.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    /** the calls handed in, e.g. "onPause" */
    public static final List<String> calls = new ArrayList<>();
    public static InitConfig config;
    public static String userUniqueId;

    public static void init(Context context, InitConfig config) {
        AppLog.config = config;
        calls.add("init " + config.aid + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onResume(Context context) {
        calls.add("onResume");
    }
}
