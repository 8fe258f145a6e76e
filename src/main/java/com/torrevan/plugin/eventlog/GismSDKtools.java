/*
 * Forwards game lifecycle events to the Gism SDK and mirrors most of them as Point third-party
 * events of type GISM. init reads app id, name and channel from manifest meta-data, returns if any
 * is missing, then builds a GismConfig, initialises GismSDK, sets isinit and creates an
 * EventDataHelper with those values and no secret key. Each reporting method runs only when the
 * Gism classes are present and isinit is true. Exit is reported to Gism alone, and pause and
 * resume are no-ops.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.plugin.utils.Logger;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;

public class GismSDKtools implements StatisticsInterface {
    boolean isinit = false;
    private Application mContext;
    private EventDataHelper eventDataHelper;

    /**
     * Checked by reflection on every call, so the Gism classes are referenced only after this
     * returns true.
     */
    private boolean isSupportGismSDK() {
        try {
            Class.forName("com.elsavia.sdk.GismSDK");
            return true;
        } catch (ClassNotFoundException e1) {
            Logger.d("Gism UnSupport");
            return false;
        }

    }

    @Override
    public void init(Application application) {
        this.mContext = application;
        if (isSupportGismSDK()) {
            Logger.d("Gism init");
            try {
                PackageManager packageManager = application.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager
                        .GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // A manifest without meta-data gives no bundle, and then nothing to init with.
                if (bundle == null) {
                    return;
                }
                // getInt yields 0 for a missing key, so an absent id or channel becomes the string
                // "0", which the check below treats as missing; an absent name defaults to the
                // empty string.
                String appID = bundle.getInt("GismSDKAppID") + "";
                String appName = bundle.getString("GismSDKAppName", "");
                String appChannel = bundle.getInt("GismSDKChannel") + "";
                Logger.d("GismSDKAppName = " + appName);
                // Any missing value returns before isinit is set, so the tracker stays silent for
                // the rest of the run.
                if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appChannel) || "0".equals(appID) || "0".equals(appChannel)|| TextUtils.isEmpty(appName)) {
                    return;
                }
                GismConfig gismConfig = GismConfig.newBuilder(application)
                        .appID(appID)
                        .appName(appName)
                        .appChannel(appChannel)
                        .build();
                GismSDK.init(gismConfig);
                isinit = true;
                // Created only after GismSDK.init, so the isinit guard in each method also means
                // the helper exists.
                eventDataHelper = new EventDataHelper(application,appID,appName,appChannel,null);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        Logger.d("Gism start init = " + isinit);
        if (isSupportGismSDK() && isinit) {
            GismSDK.onLaunchApp();
            Logger.d("Gism start done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                    ThirdPartyEventData.EVENT_TYPE_START));
        }
    }

    @Override
    public void register(String type, boolean isLogin) {
        Logger.d("Gism register, init = " + isinit);
        if (isSupportGismSDK() && isinit) {
            // Gism always receives a successful registration with the given type, for both login
            // and registration; the Point event type is what separates them.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(type)
                    .build());
            Logger.d("Gism register done");
            if (isLogin) {//冷启动登录
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                        ThirdPartyEventData.EVENT_TYPE_LOGIN));
            } else {
                //首次开始游戏注册
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                        ThirdPartyEventData.EVENT_TYPE_REGIEST));
            }
        }
    }

    @Override
    public void purchase(boolean isSuccess, float amount, String currentOrderId) {
        Logger.d("Gism purchase, init = " + isinit + " state = " + isSuccess + " amount = " + amount + " currentOrderId = " + currentOrderId);
        // isSuccess is part of the guard, so a failed purchase, an absent SDK or a missing init
        // all go to the else branch and its log.
        if (isSupportGismSDK() && isinit && isSuccess) {
            Logger.d("purchase report  currentOrderId = " + currentOrderId);
            Logger.d("Gism purchase start");
            // Gism gets the raw float, while the Point report gets fen: 6.5 gives 6.5 here and
            // 650 there.
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(isSuccess)
                    .payAmount(amount)
                    .build());
            // Math.round(float) returns an int; 12.34f * 100 may come out a hair under 1234, and
            // rounding still yields 1234.
            Point.doThirdPartyEvent(mContext,eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                    ThirdPartyEventData.EVENT_TYPE_PURCHASE,currentOrderId,Math.round(amount * 100)));
            Logger.d("Gism purchase done");
        } else {
            Logger.d("report only on sucess ");
        }
    }

    @Override
    public void exit() {
        Logger.d("Gism exit, init = " + isinit);
        // Exit goes to Gism only; no Point event is sent for it.
        if (isSupportGismSDK() && isinit) {
            GismSDK.onExitApp();
            Logger.d("Gism exit done");
        }
    }

    @Override
    public void onGameUpgradeRole(int level) {
        Logger.d("Gism onGameUpgradeRole, init = " + isinit + "  ，level = " + level);
        // The level goes to Gism; the Point LEVEL_UP event does not carry it.
        if (isSupportGismSDK() && isinit) {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                    .level(level)
                    .build());
            Logger.d("Gism onGameUpgradeRole done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                    ThirdPartyEventData.EVENT_TYPE_LEVEL_UP));
        }
    }

    @Override
    public void onGameCreateRole(String name) {
        Logger.d("Gism onGameCreateRole, init = " + isinit + "  ，name = " + name);
        if (isSupportGismSDK() && isinit) {
            // Gism gets a bare role event and Point a CREATE_ROLE event.
            GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                    .build());
            Logger.d("Gism onGameCreateRole done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GISM,
                    ThirdPartyEventData.EVENT_TYPE_CREATE_ROLE));
        }
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }


}
