// Stand-in for the Gism analytics SDK (not the real library): keeps the config and the calls it is handed.
package com.elsavia.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    /** the calls handed in, e.g. "onLaunchApp" or an event's text */
    public static final List<String> calls = new ArrayList<>();
    public static GismConfig config;

    public static void init(GismConfig config) {
        GismSDK.config = config;
    }

    public static void onLaunchApp() {
        calls.add("onLaunchApp");
    }

    public static void onEvent(GismEventBuilder.Event event) {
        calls.add(event.toString());
    }

    public static void onExitApp() {
        calls.add("onExitApp");
    }
}
