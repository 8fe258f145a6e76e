package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

/**
 * Adds saved and read events to the debug counters.
 */
public class MonitorReport {
    public static void reportSaved(HashMap<String, Integer> events) {
        for (Integer count : events.values()) {
            MonitorStats.saveCount += count;
        }
    }

    public static void report(List<String> files) {
        MonitorStats.getCount += files.size();
    }
}
