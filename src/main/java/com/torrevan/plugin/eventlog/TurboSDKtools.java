/*
 * Reports app start, registration, payment, page and role events to TurboAgent, and mirrors most
 * of them to Point as THIRD_TYPE_TURBO event data built by an EventDataHelper. init reads the app
 * id, name and channel from manifest meta-data, builds a TurboConfig whose OAID proxy reads the
 * OAID from shared preferences, and initializes the agent; only then does it set isinit and create
 * the helper. Every reporting method needs both the TurboAgent class and isinit, so a failed or
 * skipped init turns them into log-only calls. onPassKeyGameCard and onVipLevelUp report to the
 * SDK alone and send nothing to Point.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.plugin.utils.Logger;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class TurboSDKtools implements StatisticsInterface {

    /**
     * Set only after TurboAgent.init returns; while false, eventDataHelper is null and each method
     * skips both the SDK and Point.
     */
    boolean isinit = false;
    /**
     * The Application stored by init, passed to every Point event.
     */
    Context mContext = null;
    /**
     * Preference key that getSpOaid reads in the file named by XML_FILE_NAME.
     */
    public static final String OAID = "MSA_OAID";
    private final String XML_FILE_NAME = "edfadeviceids";

    /**
     * Probed by class name on every call, so without the SDK the methods skip TurboAgent rather
     * than fail to load it.
     */
    private boolean isSupportTurboSDK(){
        try {
            Class.forName("com.kwai.monitor.log.TurboAgent");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.d( "Turbo UnSupport");
        }
        return false;
    }

    @Override
    public void init(Application application) {
        mContext = application;
        if(isSupportTurboSDK()){
            Logger.d( "Turbo init");
            try {
                // If this lookup throws NameNotFoundException, the catch below only prints it,
                // leaving isinit false.
                ApplicationInfo appInfo = application.getPackageManager().
                        getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                // A manifest without meta-data gives no bundle, and then nothing to init with.
                if (metaData == null) {
                    return;
                }
                // Concatenation turns a missing int key into "0", and a missing string key reads
                // as "". The check below rejects empty values and "0".
                String appId = "" + metaData.getInt("TurboSDKAppID");
                String appName = metaData.getString("TurboSDKAppName", "");
                String channel = metaData.getString("TurboSDKChannel", "");

                // Read here only for the log; the proxy below reads the preferences again on each
                // request.
                final String oaid = getSpOaid(application);
                Logger.d("TurboSDKAppID = " + appId);
                Logger.d("TurboSDKAppName = " + appName);
                Logger.d("TurboSDKChannel = " + channel);
                Logger.d("OAID = " + oaid);

                // Any missing value ends init silently with isinit false; for example, meta-data
                // with TurboSDKAppID and TurboSDKAppName but no TurboSDKChannel gives channel ""
                // and returns here. A channel string "0" is rejected too.
                if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel) || "0".equals(appId)|| "0".equals(channel) || TextUtils.isEmpty(appName)){
                    return;
                }

                TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(channel)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                Logger.d( "OAID OAIDProxy= " + oaid);
                                return getSpOaid(application);
                            }
                        }).build();


                TurboAgent.init(turboConfig);
                isinit = true;
                // The helper gets the same id, name and channel the SDK was given; its last
                // argument is null.
                eventDataHelper = new EventDataHelper(mContext, appId,appName,channel,null);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        Logger.d( "Turbo start, init = " + isinit);
        if(isSupportTurboSDK()&&isinit){
            // The start event goes to the SDK and then to Point, and only after a successful init.
            TurboAgent.onAppActive();
            Logger.d( "Turbo start done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_START));
        }
    }

    @Override
    public void register(String type, boolean isLogin) {
        Logger.d( "Turbo register, init = " + isinit);
        if(isSupportTurboSDK()&&isinit) {
            // onRegister fires whichever way isLogin goes. isLogin only selects the LOGIN or
            // REGIEST event for Point.
            TurboAgent.onRegister();
            Logger.d( "Turbo register done");
            if (isLogin){
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_LOGIN));
            }else{
                Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_REGIEST));
            }
        }
    }

    @Override
    public void purchase(boolean paystate, float currentOrderEarn, String currentOrderId) {
        Logger.d( "Turbo purchase , init = " + isinit+" state = "+ paystate +" amount = "+ currentOrderEarn +" currentOrderId = "+ currentOrderId);
        // All three conditions share one test, so an unpaid order and a missing init both end with
        // only the log above.
        if(isSupportTurboSDK()&&isinit&&paystate) {
            Logger.d( "Turbo purchase start");
            // The SDK gets the float unchanged. Point takes fen, so 12.7 becomes 1270.
            TurboAgent.onPay(currentOrderEarn);
            Logger.d( "Turbo purchase done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_PURCHASE, currentOrderId, Math.round(currentOrderEarn*100)));
        }
    }

    @Override
    public void exit() {
        if(isSupportTurboSDK()){
        }
    }

    @Override
    public void onPause(Activity activity) {
        Logger.d( "Turbo onPause init = " + isinit);
        if(isSupportTurboSDK()&&isinit){
            // The activity goes to the SDK as is; Point gets only the event type.
            TurboAgent.onPagePause(activity);
            Logger.d( "Turbo onPause done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_PAGE_PAUSE));
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d( "Turbo onResume init = " + isinit);
        if(isSupportTurboSDK()&&isinit){
            TurboAgent.onPageResume(activity);
            Logger.d( "Turbo onResume done");
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_PAGE_RESUME));
        }
    }


    /**
     * Null until init completes; each use is behind isinit.
     */
    private EventDataHelper eventDataHelper;
    @Override
    public void onGameUpgradeRole(int level) {
        Logger.d( "Turbo onGameUpgradeRole,init = "+ isinit+",level = "+level);
        if(isSupportTurboSDK()&&isinit){
            // The level reaches only the SDK; the Point event below carries just the event type.
            TurboAgent.onGameUpgradeRole(level);
            Logger.d( "Turbo onGameUpgradeRole done,level = "+level);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_LEVEL_UP));
        }
    }

    @Override
    public void onGameCreateRole(String name) {
        Logger.d( "Turbo onGameCreateRole,init = "+ isinit+",name = "+name);
        if(isSupportTurboSDK()&&isinit){
            TurboAgent.onGameCreateRole(name);
            Logger.d( "Turbo onGameCreateRole done , name = "+name);
            Point.doThirdPartyEvent(mContext, eventDataHelper.createThirdPartyEventData(ThirdPartyEventData.THIRD_TYPE_TURBO, ThirdPartyEventData.EVENT_TYPE_CREATE_ROLE));
        }
    }

    /**
     * Returns the value under OAID in the XML_FILE_NAME preferences, or an empty string when the
     * key is absent or reading throws; the exception is printed, not rethrown.
     */
    private String getSpOaid(Context context){
        String oaid = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
            oaid = sp.getString(OAID, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return oaid;
    }

    /**
     * Goes to TurboAgent only; no Point event is built, so eventDataHelper is not used.
     */
    public void onPassKeyGameCard(){
        Logger.d( "Turbo onPassKeyGameCard,init = "+ isinit);
        if(isSupportTurboSDK()&&isinit){
            TurboAgent.onPassKeyGameCard();
            Logger.d( "Turbo onPassKeyGameCard done ");
        }
    }

    /**
     * Same pattern, with the level passed through unchanged; nothing reaches Point.
     */
    public void onVipLevelUp(int level){
        Logger.d( "Turbo onVipLevelUp,init = "+ isinit+"level = "+level);
        if(isSupportTurboSDK()&&isinit){
            TurboAgent.onVipLevelUp(level);
            Logger.d( "Turbo onVipLevelUp done level = "+level);
        }
    }
}
