/*
 * Carries the three numbers a play-time report returns: today's duration, total duration and the
 * server's current time. The values are fixed at construction and only read afterwards.
 */
package com.tormerel.jtlyanalytics.addiction.entity;

public class DurationTime {
    private long curDayDuration;
    private long totalDuration;
    private long currentTime;

    public DurationTime(long curDayDuration,long totalDuration,long currentTime){
        this.curDayDuration = curDayDuration;
        this.totalDuration = totalDuration;
        this.currentTime = currentTime;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
