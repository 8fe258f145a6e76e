// Stand-in for Huawei HMS analytics (not the real library): keeps the events and report policies it is handed.
package com.huawei.hms.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HiAnalytics {
    private static final HiAnalytics INSTANCE = new HiAnalytics();
    /** the events handed in, as "name bundle" */
    public final List<String> events = new ArrayList<>();
    public Set<ReportPolicy> policies;

    public static HiAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void onEvent(String eventId, Bundle params) {
        String text = eventId + " " + params;
        Log.d("HiAnalytics", text);
        events.add(text);
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        this.policies = policies;
    }
}
