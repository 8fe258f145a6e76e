package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorStats;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts one event on the worker thread. At the cache limit it flushes the cache to a file and
 * schedules an upload after the upload interval.
 */
public class RecordEventTask implements Runnable {
    private final TagentManager manager;
    private final HashMap<String, String> params;
    private final String eventId;

    public RecordEventTask(TagentManager manager, HashMap<String, String> params, String eventId) {
        this.manager = manager;
        this.params = params;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        // The key is the event and its parameters, each "name=value`", so one line reads
        // "ev_id=a`k=v`ev_vl=3`stm=T`".
        StringBuilder key = new StringBuilder("ev_id=").append(eventId).append('`');
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                key.append(entry.getKey()).append('=').append(entry.getValue()).append('`');
            }
        }
        HashMap<String, Integer> events = manager.eventCache.getEvents();
        Integer count = events.get(key.toString());
        events.put(key.toString(), count == null ? 1 : count + 1);
        if (Debug.enabled) MonitorStats.eventCount++;

        if (manager.eventCache.size() >= manager.cacheLimit) {
            manager.workerHandler.post(manager.flushTask);
            manager.workerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.dispatchAction(2);
                }
            }, manager.uploadInterval);
        }
    }
}
