/*
 * Forwards login, registration, purchase and role events to the AppsFlyer SDK as named events with
 * parameter maps. A single lazily created instance serves all callers, and the developer key is a
 * static field set by setAFKEY. Every method first checks isEnable and a non-empty key, so calls
 * made before setAFKEY, or with the SDK absent or switched off in the manifest, do nothing. init
 * registers a conversion listener and starts the SDK.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyer extends AbsAnalytics {
    /**
     * Empty until setAFKEY is called; while it is empty, init and every event method return early.
     */
    private static String AF_DEV_KEY = "";


    /**
     * Manifest meta-data name read by getConfigParams; setting it to true disables this plugin.
     */
    private static final String AF = "AF_ENABLE_CONFIG";

    private AppsFlyer() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance.
     */
    private static class FlyerInstance{
        static AppsFlyer INSTANCE = new AppsFlyer();
    }

    public static AppsFlyer getInstance() {
        return FlyerInstance.INSTANCE;
    }

    @Override
    public boolean isSupport() {
        // True when AssetsUtil.getClass finds the AppsFlyer class; without it isEnable is false
        // and every method returns early.
        return AssetsUtil.getClass("com.appsflyer.AppsFlyerLib") != null;
    }

    @Override
    public boolean isConfigEnabled(Context context) {
        return getConfigParams(context, AF);
    }

    public static void setAFKEY(String devKey){
        AF_DEV_KEY = devKey;
    }


    public void init(Context context) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(AF_DEV_KEY))
            return;

        // Debug logging is switched on every time, and the conversion listener below only writes
        // the received attribution data and errors to the log.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("APPFLYERS", " conversion error Message From appsflyers :  " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("APPFLYERS", " attribution error Message From appsflyers :  " + errorMessage);
            }
        }, context);
        // The SDK is started right after init, with the same context.
        AppsFlyerLib.getInstance().start(context);
    }


    @Override
    public void loginPoint(Context context, String loginType) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(AF_DEV_KEY))
            return;
        if (TextUtils.isEmpty(loginType))
            return;
        // Empty login types are dropped before this map is built; the value goes out as af_param_1
        // of an af_login event.
        Map<String, Object> params = new HashMap<>();
        params.put("af_param_1", loginType);
        AppsFlyerLib.getInstance().logEvent(context, "af_login", params);
    }

    @Override
    public void registPoint(Context context, String registType) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(AF_DEV_KEY))
            return;
        if (TextUtils.isEmpty(registType))
            return;
        Map<String, Object> params = new HashMap<>();
        // The registration type goes out as af_registration_method of af_complete_registration;
        // empty types are not sent.
        params.put("af_registration_method", registType);
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", params);
    }


    
    @Override
    public void payPoint(Context context, ActionData actionData) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(AF_DEV_KEY))
            return;
        if (actionData == null)
            return;
        // Fields are read with optString, so a missing key is sent as an empty string. Quantity is
        // always 1, and the order state is passed as the receipt id.
        JSONObject jsonObject = actionData.buildJson();
        if (jsonObject == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("af_revenue", jsonObject.optString("zfMn"));
        params.put("af_currency", jsonObject.optString("currency"));
        params.put("af_quantity", 1);
        params.put("af_content_id", jsonObject.optString("productId"));
        params.put("af_order_id", jsonObject.optString("zfId"));
        params.put("af_receipt_id", jsonObject.optString("state"));
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", params);
    }



    @Override
    public void doPointRole(Context context, UserExtraData data) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(AF_DEV_KEY))
            return;
        if (data == null)
            return;
        JSONObject jsonObject = data.buildJson();
        // All seven role fields below go into every event; roleLevel and vipLevel are added only
        // for their own actions.
        String action = jsonObject.optString("action");
        String userId = jsonObject.optString("userId");
        String roleId = jsonObject.optString("roleId");
        String roleName = jsonObject.optString("roleName");
        String roleLevel = jsonObject.optString("roleLevel");
        String serverId = jsonObject.optString("serverId");
        String serverName = jsonObject.optString("serverName");
        String channelUserId = jsonObject.optString("channelUserId");
        String operateTime = jsonObject.optString("operateTime");
        String vipLevel = jsonObject.optString("vipLevel");
        Map<String, Object> params = new HashMap<>();
        params.put("af_param_1", roleId);
        params.put("af_param_2", roleName);
        params.put("af_param_3", userId);
        params.put("af_param_4", serverId);
        params.put("af_param_5", serverName);
        params.put("af_param_6", channelUserId);
        params.put("af_param_7", operateTime);
        // Actions match ignoring case. For example, action "ev-viplevelup" with vipLevel "5" sends
        // af_viplevel_achieved with af_vip_level 5. An empty or unlisted action falls through to
        // af_others.
        if (action.equalsIgnoreCase("EV-RoleLevelUp")){
            params.put("af_level", roleLevel);
            AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", params);
        } else if(action.equalsIgnoreCase("EV-FinishGuide")){
            params.put("af_success", true);
            params.put("af_tutorial_id", "EV-FinishGuide");
            params.put("af_content", "EV-FinishGuide");
            AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", params);
        } else if (action.equalsIgnoreCase("EV-VipLevelUp")){
            params.put("af_vip_level", vipLevel);
            AppsFlyerLib.getInstance().logEvent(context, "af_viplevel_achieved", params);
        }else if(action.equalsIgnoreCase("EV-CreateRole")){ 
        	AppsFlyerLib.getInstance().logEvent(context, "af_createrole", params);
		} else {
            AppsFlyerLib.getInstance().logEvent(context, "af_others", params);
        }
    }



    @Override
    public String getAnalyticsPluginName() {
        return "AppsFlyer";
    }
}
