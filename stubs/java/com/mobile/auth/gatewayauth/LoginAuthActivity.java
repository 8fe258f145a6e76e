// Stand-in for the one-key number-auth SDK's authorization page (plain, empty activity).
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
