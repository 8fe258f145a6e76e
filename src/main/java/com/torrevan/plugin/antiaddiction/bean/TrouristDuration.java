/*
 * Records play time for the current day and in total, plus the timestamp of the count, on top of
 * the request base it extends; all three are unchecked longs.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class TrouristDuration extends MRequestBase {
    /**
     * 当天游客游戏时长
     */
    private long curDayDuration;
    /**
     * 累计游客游戏时长
     */
    private long totalDuration;
    /**
     * 统计时间点的时间戳
     */
    private long currentTime;

    /**
     * As the only constructor it removes the implicit no-argument one, so each instance starts
     * with all three values supplied; the setters may replace them later.
     */
    public TrouristDuration(long curDayDuration, long totalDuration, long currentTime) {
        this.curDayDuration = curDayDuration;
        this.totalDuration = totalDuration;
        this.currentTime = currentTime;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public void setCurDayDuration(long curDayDuration) {
        this.curDayDuration = curDayDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
