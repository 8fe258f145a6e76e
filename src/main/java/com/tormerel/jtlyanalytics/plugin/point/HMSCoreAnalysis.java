/*
 * Forwards login, registration, payment and role events to the HMS Analytics SDK as named events
 * with Bundle parameters. Each reporting method first checks isEnable and returns silently when it
 * fails, then drops null or empty input before building a Bundle. init configures logging and
 * upload policies on the HiAnalytics instance, and each event method fetches that instance on
 * every call. Payment and role data arrive as entity objects and are read back through their
 * buildJson output, so the Bundle values depend on the JSON keys those entities write.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.analytics.type.ReportPolicy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 华为统计
 */
public class HMSCoreAnalysis extends AbsAnalytics {

    private static final String HMS_LOGIN = "hms_login";
    private static final String HMS_REGIST = "hms_regist";
    private static final String HMS_PAY = "hms_pay";
    private static final String HMS_ROLEEVENT = "hms_roleevent";
    /**
     * Key handed to getConfigParams in isConfigEnabled to decide whether this channel is switched
     * on in configuration.
     */
    private static final String HUAWEI = "HAWEI_ENABLE_CONFIG";

    @Override
    public boolean isSupport() {
        // Reports support only when AssetsUtil.getClass returns a non-null result for the
        // HiAnalytics class name, so the plugin can be skipped when that class cannot be found.
        return null != AssetsUtil.getClass("com.huawei.hms.analytics.HiAnalytics");
    }

    @Override
    public boolean isConfigEnabled(Context context) {
        return getConfigParams(context, HUAWEI);
    }

    @Override
    public void init(Context context) {
        if (!isEnable(context)) {
            return;
        }
        // Logging and report policies are set only after the enable check passes; a disabled
        // plugin leaves HiAnalytics untouched.
        HiAnalyticsTools.enableLog();
        uploadStrategy(context);

    }

    @Override
    public void loginPoint(Context context, String accountId) {
        if (!isEnable(context)) {
            return;
        }
        // A null or empty account id sends nothing, so hms_login never carries a blank
        // hms_params_1.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hms_params_1", accountId);
        HiAnalytics.getInstance(context).onEvent(HMS_LOGIN, bundle);
    }

    @Override
    public void registPoint(Context context, String accountId) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hms_params_1", accountId);
        HiAnalytics.getInstance(context).onEvent(HMS_REGIST, bundle);
    }

    @Override
    public void payPoint(Context context, ActionData data) {
        if (!isEnable(context)) {
            return;
        }
        if (null == data) {
            return;
        }
        // buildJson returns null on a JSONException; after that, optString yields an empty string
        // for any absent key and turns numbers into text, e.g. state 1 becomes $Result "1".
        JSONObject json = data.buildJson();
        if (null == json) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("$Revenue", json.optString("zfMn"));
        bundle.putString("$Accuracy", json.optString("currency"));
        bundle.putInt("$Quantity", 1);
        bundle.putString("$ProductId", json.optString("productId"));
        bundle.putString("$OrderId", json.optString("zfId"));
        bundle.putString("$Result", json.optString("state"));
        HiAnalytics.getInstance(context).onEvent(HMS_PAY, bundle);
    }

    @Override
    public void doPointRole(Context context, UserExtraData data) {
        if (!isEnable(context)) {
            return;
        }
        if (null == data) {
            return;
        }
        JSONObject json = data.buildJson();
        String action = json.optString("action");
        String accountId = json.optString("userId");
        String roleId = json.optString("roleId");
        String roleName = json.optString("roleName");
        String roleLevel = json.optString("roleLevel");
        String serverId = json.optString("serverId");
        String serverName = json.optString("serverName");
        String channelUserId = json.optString("channelUserId");
        String operateTime = json.optString("operateTime");
        String vipLevel = json.optString("vipLevel");
        // Role, account and server fields go into the Bundle before the action is inspected, so
        // every role event carries them and each branch adds only its own keys.
        Bundle bundle = new Bundle();
        bundle.putString("hms_params_1", roleId);
        bundle.putString("$RoleName", roleName);
        bundle.putString("hms_params_2", accountId);
        bundle.putString("$Server", serverId);
        bundle.putString("hms_params_3", serverName);
        bundle.putString("hms_params_4", channelUserId);
        bundle.putString("hms_params_5", operateTime);
        // Actions match case-insensitively, so "ev-createrole" yields hms_createrole; any action
        // not listed, including the empty string optString gives for a missing key, is reported as
        // hms_others.
        if (action.equalsIgnoreCase("EV-RoleLevelUp")) {
            bundle.putString("$Level", roleLevel);
            HiAnalytics.getInstance(context).onEvent("hms_level_achieved", bundle);
        } else if (action.equalsIgnoreCase("EV-FinishGuide")) {
            bundle.putBoolean("$Result", true);
            bundle.putString("hms_params_6", "EV-FinishGuide");
            bundle.putString("$Content", "EV-FinishGuide");
            HiAnalytics.getInstance(context).onEvent("hms_tutorial_completion", bundle);
        } else if (action.equalsIgnoreCase("EV-VipLevelUp")) {
            bundle.putString("hms_vip_level", vipLevel);
            HiAnalytics.getInstance(context).onEvent("hms_viplevel_achieved", bundle);
        } else if (action.equalsIgnoreCase("EV-CreateRole")) {
            HiAnalytics.getInstance(context).onEvent("hms_createrole", bundle);
        } else {
            HiAnalytics.getInstance(context).onEvent("hms_others", bundle);
        }
    }

    /**
     * 上传策略
     */
    private void uploadStrategy(Context context) {
        // Combines two policies: reporting when the app moves to the background, and a scheduled
        // policy whose threshold is set to 600 before the set goes to setReportPolicies.
        ReportPolicy immediatePolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
        ReportPolicy batchPolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY;

        batchPolicy.setThreshold(600);
        Set<ReportPolicy> policies = new HashSet<>();
        policies.add(batchPolicy);
        policies.add(immediatePolicy);
        HiAnalytics.getInstance(context).setReportPolicies(policies);
    }

    @Override
    public String getAnalyticsPluginName() {
        return "HMSCoreAnalysis";
    }

    /**
     * Holder class: INSTANCE is built the first time getInstance touches it, and the JVM
     * initializes a class only once, so every caller receives the same object.
     */
    private static class AnalysisInstance {
        final static HMSCoreAnalysis INSTANCE = new HMSCoreAnalysis();
    }

    private HMSCoreAnalysis() {
    }

    public static HMSCoreAnalysis getInstance() {
        return AnalysisInstance.INSTANCE;
    }

}
