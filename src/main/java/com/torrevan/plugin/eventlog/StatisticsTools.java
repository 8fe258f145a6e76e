/*
 * Static entry point that fans each game event out to a fixed list of trackers, the GDT, Gism,
 * Turbo and TT tool classes in that order. init must run first: it fills the list, initialises
 * every tracker with the Application and stores it for getProjectId; before that, each dispatch
 * method loops over an empty list and does nothing. A few methods reach one tracker type only
 * through instanceof. setTouTiaoInit stands apart and configures AppLog directly from manifest
 * meta-data rather than through the list.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.torrevan.plugin.utils.Global;
import com.torrevan.plugin.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsTools {
    /**
     * Static fan-out list; trackers are called in the order they were added. Point threads read it
     * while init fills it on the main thread.
     */
    private static List<StatisticsInterface> trackers = new CopyOnWriteArrayList<>();
    private static Application mApplication;

    /**
     * Each call appends four new trackers, so calling init twice would make every event reach each
     * SDK twice.
     */
    public static void init(Application mApplication) {

        trackers.add(new GDTSDKtools());
        trackers.add(new GismSDKtools());
        trackers.add(new TurboSDKtools());
        trackers.add(new TTSDKtools());
        Log.e("examplestudio","示例工作室测试日志："+mApplication.toString());
        for (StatisticsInterface tracker : trackers) {
            tracker.init(mApplication);
        }
        StatisticsTools.mApplication = mApplication;
    }

    public static void start() {
        for (StatisticsInterface tracker : trackers) {
            tracker.start();
        }
    }

    /**
     * Always passes isLogin = false, so trackers report a registration; no method here reports a
     * login.
     */
    public static void register(String type) {
        for (StatisticsInterface tracker : trackers) {
            tracker.register(type, false);
        }
    }
    public static void purchase(boolean isSuccess, float amount, String currentOrderId){
        for(StatisticsInterface tracker:trackers){
            tracker.purchase(isSuccess,amount,currentOrderId);
        }
    }

    public static void onPause(Activity context){
        for(StatisticsInterface tracker:trackers){
            tracker.onPause(context);
        }
    }

    public static void onResume(Activity context){
        for(StatisticsInterface tracker:trackers){
            tracker.onResume(context);
        }
    }

    public static void onGameUpgradeRole(int level){
        for(StatisticsInterface tracker:trackers){
            tracker.onGameUpgradeRole(level);
        }
    }

    public static void onGameCreateRole(String roleName){
        for(StatisticsInterface tracker:trackers){
            tracker.onGameCreateRole(roleName);
        }
    }

    public static void exit(){
        for(StatisticsInterface tracker:trackers){
            tracker.exit();
        }
    }

    /**
     * Only TurboSDKtools entries get this call; the other trackers are skipped.
     */
    public static void onPassKeyGameCard(){
        for(StatisticsInterface tracker:trackers){
            if( tracker instanceof TurboSDKtools){
                ((TurboSDKtools) tracker).onPassKeyGameCard();
            }
        }
    }

    public static void onVipLevelUp(int vipLevel){
        for(StatisticsInterface tracker:trackers){
            if( tracker instanceof TurboSDKtools){
                ((TurboSDKtools) tracker).onVipLevelUp(vipLevel);
            }
        }
    }

    /**
     * Returns the first TT tracker's id, using the Application stored by init; with no TT tracker
     * in the list, as before init, it returns the empty string.
     */
    public static String getProjectId(){
        for(StatisticsInterface tracker:trackers){
            if( tracker instanceof TTSDKtools){
               return ((TTSDKtools) tracker).getProjectId(mApplication);
            }
        }
        return "";
    }

    /**
     * 初始化头条sdk
     * @param deviceId 使用SDK的宿主的设备唯一标识
     */
    public static void setTouTiaoInit(Context context,String deviceId) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager
                    .GET_META_DATA);
            // If the manifest has no meta-data, bundle is null and the next line throws; the
            // generic catch below swallows it, so AppLog is never initialised.
            Bundle bundle = applicationInfo.metaData;
            Integer aid = bundle.getInt("TouTiaoAppId");
            Integer channel = bundle.getInt("TouTiaoChannel");
            Logger.d("TT params = aid="+aid +" channel="+channel);
            Logger.d("deviceId== "+ deviceId);
            // getInt gives 0 for a missing TouTiaoAppId, which ends setup here; a missing channel
            // is passed on as "0".
            if (aid == 0) {
                return;
            }

            // Global.TOUTIAO_AID is set only on this path, so it stays untouched when the id is
            // missing.
            Global.TOUTIAO_AID = String.valueOf(aid);

            final InitConfig config = new InitConfig(String.valueOf(aid), String.valueOf(channel))
                    .setEnablePlay(true);
            config.setUriConfig(0);

            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(context, config);

            // 以设备唯一标识作为用户唯一ID
            AppLog.setUserUniqueID(deviceId);

            Logger.d("TT init success");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
