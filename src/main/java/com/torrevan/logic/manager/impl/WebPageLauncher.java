/*
 * Lazily created singleton that opens the user center or customer service URL from SdkConfig in
 * WebManagerCenterActivity. Both entry points go through openUrl, which needs a non-null activity,
 * a non-empty URL and a login token; otherwise it shows a tip and opens nothing.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

public class WebPageLauncher {

    private static volatile WebPageLauncher instance;
    private Activity activity;

    private WebPageLauncher() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still share one
     * instance.
     */
    public static WebPageLauncher getInstance() {
        if (instance == null) {
            synchronized (WebPageLauncher.class) {
                if (instance == null) {
                    instance = new WebPageLauncher();
                }
            }
        }
        return instance;
    }

    public void openUserCenter(Activity activity){
        openUrl(activity, SdkConfig.userCenterUrl);
    }

    public void openCustomerService(Activity activity){
        openUrl(activity, SdkConfig.serviceUrl);
    }


    private void openUrl(Activity activity, String url) {
        if (activity == null) return;
        // A missing URL and a missing token produce the same toast, so the user cannot tell which
        // one caused it.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(SdkConfig.authToken)) {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity,"login_logout_tips")));
            return;
        }
        // Unlike turnToPay, no "isPay" extra is set here.
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl",url);
        activity.startActivity(intent);
    }
}
