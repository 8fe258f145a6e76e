/*
 * Sends game start-of-session, registration, payment, page and role events to the AppLog and
 * GameReportHelper analytics SDK, and mirrors most of them to Point as THIRD_TYPE_TT event data
 * built by an EventDataHelper. init must run first: it keeps the Application and, only when the
 * AppLog class can be loaded, sets isinit and creates the helper. Each reporting method then needs
 * both that class and isinit, and register, purchase and the page and role methods also stop early
 * when Global.TOUTIAO_AID is empty. Before each Point event the helper's app id is refreshed from
 * Global.TOUTIAO_AID, so a value set after init still reaches Point.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.torrevan.plugin.utils.Global;
import com.torrevan.plugin.utils.Logger;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;

public class TTSDKtools implements StatisticsInterface {

    /**
     * The Application kept by init; it is the context for every Point event.
     */
    private Application mContext;

    /**
     * Set only in init, and only when AppLog is on the classpath; every method that touches
     * eventDataHelper checks it first, since the helper is null until then.
     */
    boolean isinit = false;
    @Override
    public void init(Application application) {
        mContext = application;
        if (isSupportTTSDK()){
            Logger.d( "TTSDK init do nothing");
            isinit = true;
            // The helper starts with whatever Global.TOUTIAO_AID holds at this moment, which may
            // still be empty; the event methods overwrite it through updateAppId before each use.
            eventDataHelper = new EventDataHelper(mContext, Global.TOUTIAO_AID,null,null,null);
        }
    }

    @Override
    public void start() {
        Logger.d( "TTSDK  start  do nothing");
    }

    @Override
    public void register(String type, boolean isLogin) {
        Logger.d( "TTSDK register, init = " + isinit);
        // This check runs before the SDK check, so with no app id nothing reaches the SDK or
        // Point.
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            // The SDK always receives true here. isLogin only chooses the Point event: true sends
            // LOGIN, false sends REGIEST.
            GameReportHelper.onEventRegister(type, true);
            Logger.d( "TTSDK register done");

            if (isLogin){
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_LOGIN));
            }else{
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_REGIEST));
            }
        }

    }

    @Override
    public void purchase(boolean paystate, float currentOrderEarn, String currentOrderId) {
        Logger.d( "TTSDK purchase, init = " + isinit+" state = "+paystate+" amount = "+currentOrderEarn+" currentOrderId = "+currentOrderId);
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            if(paystate) {
                Logger.d("TTSDK purchase start" );
                // The amount comes in yuan, which the SDK takes as a whole number: the cast drops
                // the fraction, so 1999.5 becomes 1999.
                int pay = (int)currentOrderEarn;
                // Only the count 1, the currency sign, the flag true and the whole-yuan amount are
                // set; the other arguments are null.
                GameReportHelper.onEventPurchase(null, null, null, 1, null, "¥", true, pay);
                Logger.d("TTSDK purchase done" );
                // Point takes fen, so 12.7 becomes 1270.
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_PURCHASE, currentOrderId, Math.round(currentOrderEarn*100)));
            }else{
                Logger.d( "purchase paystate is false");
            }
        }else{
            Logger.d( "purchase TTSDK no success");
        }

    }

    @Override
    public void exit() {
        // Unlike the other event methods, exit ignores Global.TOUTIAO_AID and needs only the SDK
        // and init; it sends nothing to Point.
        if (isSupportTTSDK()&&isinit) {
            AppLog.setUserUniqueID("");
        }
    }

    @Override
    public void onPause(Activity activity) {
        Logger.d( "TTSDK onPause  init = " + isinit);
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot onPause");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            // The SDK pause goes out before the app id refresh; only the Point event depends on
            // that refresh.
            AppLog.onPause(activity);
            Logger.d( "TTSDK onPause done");
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_PAGE_PAUSE));
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d( "TTSDK onResume  init = " + isinit);
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot onResume");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            AppLog.onResume(activity);
            Logger.d( "TTSDK onResume done");
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_PAGE_RESUME));
        }
    }


    /**
     * Null until init finds AppLog; each use sits behind the isinit check.
     */
    private EventDataHelper eventDataHelper;
    @Override
    public void onGameUpgradeRole(int level) {
        Logger.d( "TTSDK onGameUpgradeRole, init = " + isinit+"  ，level = "+level );
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot onGameUpgradeRole");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            GameReportHelper.onEventUpdateLevel(level);
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_LEVEL_UP));
            Logger.d( "TTSDK onGameUpgradeRole done");
        }
    }

    @Override
    public void onGameCreateRole(String name) {
        Logger.d( "TTSDK onGameCreateRole, init = " + isinit+"  ，name = "+name );
        if (TextUtils.isEmpty(Global.TOUTIAO_AID)){
            Logger.d(" TOUTIAO_AID empty , cancle repot onGameCreateRole");
            return;
        }
        if (isSupportTTSDK()&&isinit) {
            GameReportHelper.onEventCreateGameRole(name);
            eventDataHelper.updateAppId(Global.TOUTIAO_AID);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TT, ThirdPartyEventData.EVENT_TYPE_CREATE_ROLE));
            Logger.d( "TTSDK onGameCreateRole done");
        }
    }

    /**
     * Returns the channel HumeSDK reports for this context and also stores it in the helper, so
     * later Point events carry it. It needs HumeSDK on the classpath and isinit, which itself
     * needs AppLog; otherwise it returns an empty string without touching the helper.
     */
    public String getProjectId(Context context) {
        Logger.d( "TT getProjectId");
        if(isSupportHumeSDK()&&isinit){
            String channel = HumeSDK.getChannel(context);
            Logger.d( " channel = "+channel + "version "+ HumeSDK.getVersion());
            eventDataHelper.updateChannel(channel);
            return channel;
        }else{
            Logger.d( "TT getProjectId but HumeSDK UnSupport ");
            return "";
        }
    }

    /**
     * Probes for AppLog by class name on every call, so in a build without the SDK the reporting
     * methods skip it instead of failing with NoClassDefFoundError.
     */
    private boolean isSupportTTSDK(){
        try {
            Class.forName("com.bytedance.applog.AppLog");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.d( "TTSDK UnSupport");
        }
        return false;
    }
    /**
     * Same probe for HumeSDK, used only by getProjectId; its result is not cached either.
     */
    private boolean isSupportHumeSDK(){
        try {
            Class.forName("com.bytedance.hume.readapk.HumeSDK");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.d( "HumeSDK UnSupport");
        }
        return false;
    }
}
