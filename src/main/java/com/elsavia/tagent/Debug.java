/*
 * Global switch; while it is true, RecordEventTask also counts each event in
 * MonitorStats.eventCount.
 */
package com.elsavia.tagent;

public class Debug {
    public static boolean enabled = false;
}
