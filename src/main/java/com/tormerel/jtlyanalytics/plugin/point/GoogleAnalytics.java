/*
 * Gives Firebase Analytics the same plugin shape as the other analytics classes, behind isEnable
 * checks. Each event method returns early when Firebase is absent, the manifest switch turns it
 * off, or its input is empty or null. Otherwise it builds a Bundle, and doPointRole fills it with
 * the role fields of UserExtraData under numbered ga_params keys.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import org.json.JSONObject;

public class GoogleAnalytics extends AbsAnalytics {

    /**
     * Manifest meta-data name; a value of true disables this plugin.
     */
    private static final String FIREBASE = "FIREBASE_ENABLE_CONFIG";

    private GoogleAnalytics() {

    }

    @Override
    public boolean isSupport() {
        // Support depends only on whether AssetsUtil.getClass can find the Firebase Analytics
        // class.
        return AssetsUtil.getClass("com.google.firebase.analytics.FirebaseAnalytics") != null;
    }

    @Override
    public boolean isConfigEnabled(Context context) {
        return getConfigParams(context, FIREBASE);
    }

    /**
     * Holder class loaded on the first getInstance call, which creates the single instance.
     */
    private static class AnalyticsInstance{
        private static GoogleAnalytics INSTANCE = new GoogleAnalytics();
    }

    public static GoogleAnalytics getInstance() {
        return AnalyticsInstance.INSTANCE;
    }

    /**
     * Only the enable check runs here; no other setup is done.
     */
    public void init(Context context) {
        if (!isEnable(context))
            return;
    }


    public void loginPoint(Context context, String loginType) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(loginType))
            return;
        Bundle bundle = new Bundle();

    }

    public void registPoint(Context context, String registType) {
        if (!isEnable(context))
            return;
        if (TextUtils.isEmpty(registType))
            return;
        Bundle bundle = new Bundle();

    }


    public void payPoint(Context context, ActionData actionData) {
        if (!isEnable(context))
            return;
        if (actionData == null)
            return;
        // A null result from buildJson stops the method before a Bundle is made.
        JSONObject jsonObject = actionData.buildJson();
        if (jsonObject == null)
            return;
        Bundle bundle = new Bundle();

    }



    public void doPointRole(Context context, UserExtraData data) {
        if (!isEnable(context))
            return;
        if (data == null)
            return;
        JSONObject jsonObject = data.buildJson();
        // Fields are read with optString, so missing keys become empty strings; seven of them go
        // into the Bundle as ga_params_1 to ga_params_7.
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
        Bundle bundle = new Bundle();
        bundle.putString("ga_params_1", roleId);
        bundle.putString("ga_params_2", roleName);
        bundle.putString("ga_params_3", userId);
        bundle.putString("ga_params_4", serverId);
        bundle.putString("ga_params_5", serverName);
        bundle.putString("ga_params_6", channelUserId);
        bundle.putString("ga_params_7", operateTime);
    }



    @Override
    public String getAnalyticsPluginName() {
        return "GoogleAnalytics";
    }
}
