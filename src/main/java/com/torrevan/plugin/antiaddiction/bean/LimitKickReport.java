/*
 * Holds two int play-time counters, one for today and one accumulated, on top of the request base
 * it extends; the accessors store and return values unchanged, so zero or negative values pass
 * through unchecked.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class LimitKickReport extends MRequestBase {
    private int dailyDuration;  //今日已经游戏时长
    private int totalDuration; //累计游戏时长

    public int getDailyDuration() {
        return dailyDuration;
    }

    public void setDailyDuration(int dailyDuration) {
        this.dailyDuration = dailyDuration;
    }


    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
