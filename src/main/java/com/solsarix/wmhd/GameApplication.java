/*
 * Stores itself in a static field once the base context is attached. It then hands attach and
 * create on to WMSDKApplication, each after the platform's own step.
 */
package com.solsarix.wmhd;

import android.app.Application;
import android.content.Context;

import com.example.wmframwork.WMSDKApplication;

public class GameApplication extends Application {

    public static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        WMSDKApplication.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WMSDKApplication.onCreate(this);
    }
}
