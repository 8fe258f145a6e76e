/*
 * RecordEventTask and MonitorReport bump the public counters directly. The write helpers need init
 * first, since every write is skipped without notice until dir is set.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

/**
 * Debug counters of recorded, saved and read events, and their log files under files/tagent_monitor.
 */
public class MonitorStats {
    public static int eventCount, saveCount, getCount;
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
    }

    public static int getEventCount() {
        return eventCount;
    }

    public static int getSaveCount() {
        return saveCount;
    }

    public static int getGetCount() {
        return getCount;
    }

    public static void recordLog(String fileName, String record) {
        // Appends one line per call, so the file grows as a log.
        write(fileName, record + "\n", true);
    }

    public static void recordCount(String fileName, int count) {
        // Overwrites the file with the bare number, so it holds only the latest count.
        write(fileName, String.valueOf(count), false);
    }

    private static void write(String fileName, String text, boolean append) {
        if (dir == null) return;
        try (FileWriter writer = new FileWriter(new File(dir, fileName), append)) {
            writer.write(text);
        } catch (Exception e) {
            // Failures are printed here and never thrown to the caller.
            e.printStackTrace();
        }
    }
}
