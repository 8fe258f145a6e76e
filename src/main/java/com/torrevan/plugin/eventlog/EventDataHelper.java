/*
 * Keeps one tracker's app identity (id, name, channel, secret key) and stamps it onto each
 * ThirdPartyEventData it builds, so callers pass only the event fields.
 */
package com.torrevan.plugin.eventlog;

import android.content.Context;

import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;

public class EventDataHelper {
    private Context mContext;
    private String appId;
    private String appName;
    private String appChannel;
    private String appSecretKey;

    public EventDataHelper(Context context, String appId, String appName, String appChannel, String appSecretKey) {
        mContext = context;
        this.appId = appId;
        this.appName = appName;
        this.appSecretKey = appSecretKey;
        this.appChannel = appChannel;
    }

    /**
     * Updates affect only events built after the call; events already built keep the old values.
     */
    public void updateAppId(String newAppId){
        appId = newAppId;
    }

    public void updateChannel(String appChannel){
        this.appChannel = appChannel;
    }

    /**
     * Purchase events take an order id and an amount in fen and get app info through setAppInfo
     * after construction, while the short overload passes it to the constructor.
     */
    public ThirdPartyEventData createThirdPartyEventData(int thirdParty, int eventType, String currentOrderId, int amount){
        ThirdPartyEventData eventData = new ThirdPartyEventData(mContext, thirdParty, eventType, currentOrderId, amount, null);
        eventData.setAppInfo(appId,appName,appChannel,appSecretKey);
        return eventData;
    }

    public ThirdPartyEventData createThirdPartyEventData(int thirdParty, int eventType){
        return new ThirdPartyEventData(mContext, thirdParty, eventType, appId ,appName,appChannel,appSecretKey, null);
    }
}
