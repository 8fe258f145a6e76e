package com.elsavia.tagent;

import java.util.HashMap;

/**
 * 事件计数：key 为事件及参数，value 为次数
 */
public class EventCache {
    final HashMap<String, Integer> events = new HashMap<>();

    public HashMap<String, Integer> getEvents() {
        return events;
    }

    /**
     * The number of events counted since the last flush.
     */
    public int size() {
        int size = 0;
        for (Integer count : events.values()) {
            size += count;
        }
        return size;
    }
}
