/*
 * Contract each tracker implements so StatisticsTools can fan one game event out to all of them;
 * purchase takes a float amount that trackers multiply by 100 for Point.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;

public interface StatisticsInterface {
    public void init(Application mApplication);
    public void start();
    public void register(String type,boolean isLogin);
    public void purchase(boolean isSuccess, float amount, String currentOrderId);
    public void onPause(Activity context);
    public void onResume(Activity context);
    public void onGameUpgradeRole(int level);
    public void onGameCreateRole(String name);
    public void exit();
}
