package com.solsarix.wmhd.wxapi;

import com.torrevan.logic.login.ui.activity.LoginContainerActivity;

/**
 * WeChat hands its sign-in answer to this activity of the app's package; the login container reads it.
 */
public class WXEntryActivity extends LoginContainerActivity {
}
