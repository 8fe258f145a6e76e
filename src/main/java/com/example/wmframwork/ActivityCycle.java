/*
 * Callbacks that an activity forwards to the SDK: lifecycle steps, new intents, activity and
 * permission results, configuration changes, back presses and URL opening. WMSDK implements it and
 * passes each call on to its loaded plugins.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityCycle{

    void onCreate(Bundle savedInstanceState,Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed(Activity activity);

    /**
     * WMSDK hands the url unchanged to every plugin in load order.
     */
    void openUrl(Activity activity,String url);

}
