/*
 * Opens MainActivity once READ_PHONE_STATE is held. On API 23 and up requestReadPhoneState either
 * asks for the permission or starts MainActivity at once; below 23 it always starts it directly. A
 * denied request leaves this screen open without starting the game, and an intent carrying
 * FLAG_ACTIVITY_CLEAR_TOP finishes it.
 */
package com.solsarix.wmhd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class RequestPerActivity extends Activity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int READ_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestReadPhoneState(RequestPerActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //带有 CLEAR_TOP 标志时结束该activity
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {

            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestReadPhoneState(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                activity.requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE
                }, READ_PHONE_STATE);
            } else {
                Intent mainAct = new Intent(activity, MainActivity.class);
                activity.startActivity(mainAct);
            }
        }else {
            Intent mainAct = new Intent(activity, MainActivity.class);
            activity.startActivity(mainAct);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PHONE_STATE:
                // An empty grantResults, as when the request is interrupted, or a denial starts
                // nothing; this activity does not finish itself after starting MainActivity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mainAct = new Intent(RequestPerActivity.this, MainActivity.class);
                    startActivity(mainAct);
                }
                break;
        }
    }
}
