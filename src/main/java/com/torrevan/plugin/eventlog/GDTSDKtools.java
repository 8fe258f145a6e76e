/*
 * Forwards game lifecycle events to the GDT action SDK and mirrors each one as a Point third-party
 * event of type GDT. init reads the action set id and secret key from the manifest meta-data and,
 * only when the key is present, initialises GDTAction, sets isinit and creates the
 * EventDataHelper. Every reporting method checks both that the GDT classes are on the classpath
 * and that isinit is set, so calls made before a successful init, or in a build without the SDK,
 * only log.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.plugin.utils.Logger;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class GDTSDKtools implements StatisticsInterface {
    boolean isinit = false;
    Context mContext = null;
    private EventDataHelper eventDataHelper;


    /**
     * Checked by reflection on each call, so the GDT classes are touched only when they are
     * present.
     */
    private boolean isSupportGDTSDK() {
        try {
            Class.forName("com.qq.gdt.action.GDTAction");
            return true;
        } catch (ClassNotFoundException e1) {
            Logger.d("GDTSDK UnSupport");
            return false;
        }

    }

    @Override
    public void init(Application application) {
        this.mContext = application;
        Logger.d("GDTSDK init");
        if (isSupportGDTSDK()) {
            try {
                PackageManager packageManager = application.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager
                        .GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // A manifest without meta-data gives no bundle, and then nothing to init with.
                if (bundle == null) {
                    return;
                }
                // A missing gdtActionSetID key reads as 0, which still goes to GDTAction as "0";
                // only an empty secret key stops init.
                Integer appID = bundle.getInt("gdtActionSetID");
                String appSecretKey = bundle.getString("gdtAppSecretKey");
                if (TextUtils.isEmpty(appSecretKey)){
                    return;
                }
                GDTAction.init(application, appID.toString(), appSecretKey);
                // isinit and the helper are both set only after GDTAction.init returns; the helper
                // gets no app name or channel, so GDT events carry those as null.
                isinit = true;
                eventDataHelper = new EventDataHelper(application,""+appID,null,null,appSecretKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void start() {
        Logger.d("GDTSDK start , init = " + isinit);
        if (isSupportGDTSDK() && isinit) {
            GDTAction.logAction("START_APP");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                    ThirdPartyEventData.EVENT_TYPE_START));
        }
    }

    @Override
    public void register(String type, boolean isLogin) {
        Logger.d("GDTSDK register , init = " + isinit + "，type = " + type);
        if (isSupportGDTSDK() && isinit) {
            // GDT receives the same REGISTER action for a login and a registration; only the Point
            // event type tells them apart.
            GDTAction.logAction("REGISTER");

            if (isLogin) {//冷启动登录
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                        ThirdPartyEventData.EVENT_TYPE_LOGIN));
            } else {
                //首次开始游戏注册
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                        ThirdPartyEventData.EVENT_TYPE_REGIEST));
            }
        }
    }

    @Override
    public void purchase(boolean isSuccess, float amount, String currentOrderId) {
        Logger.d("GDTSDK purchase , init = " + isinit + " state = " + isSuccess + " amount = " + amount + " currentOrderId = " + currentOrderId);
        if (isSupportGDTSDK() && isinit) {
            // Failed purchases send nothing to either side.
            if (isSuccess) {

                // 在用户购买完成时调用
                int fenAmount = Math.round(amount * 100);
                // The amount comes in yuan and both GDT and Point take fen: 6.9 gives 690.
                ActionUtils.onPurchase("",
                        "",
                        "",
                        1,
                        "",
                        "CNY",
                        fenAmount,
                        true);
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                        ThirdPartyEventData.EVENT_TYPE_PURCHASE,currentOrderId,fenAmount));
            }
        }
    }

    /**
     * GDT has no exit, pause or resume reporting; these three are no-ops.
     */
    @Override
    public void exit() {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onGameUpgradeRole(int level) {
        Logger.d("GDTSDK onGameUpgradeRole, init = " + isinit + "  ，level = " + level);
        // The level goes to GDT, then a Point LEVEL_UP event that does not carry it.
        if (isSupportGDTSDK() && isinit) {
            // 在用户到达特定等级时调用
            ActionUtils.onUpdateLevel(level);
            Logger.d("GDTSDK  onGameUpgradeRole done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                    ThirdPartyEventData.EVENT_TYPE_LEVEL_UP));
        }
    }

    @Override
    public void onGameCreateRole(String roleName) {
        Logger.d("GDTSDK onGameCreateRole , init = " + isinit + " ，name = " + roleName);
        // The role name goes to GDT only; the Point CREATE_ROLE event sets no name here.
        if (isSupportGDTSDK() && isinit) {
            // 在用户创建角色完成时调用
            ActionUtils.onCreateRole(roleName);
            Logger.d("GDTSDK  onGameCreateRole done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_GDT,
                    ThirdPartyEventData.EVENT_TYPE_CREATE_ROLE));
        }
    }


}
