/*
 * Starts a QQ or WeChat login from the constructor according to the tag; any other tag does
 * nothing and the extra argument is never read. The WeChat request is sent without the activity.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;

import com.torrevan.logic.login.thirdparty.QqLogin;
import com.torrevan.logic.login.thirdparty.WeChatLogin;

public class ThirdPartyLoginHelper {

    public ThirdPartyLoginHelper(Activity context, String tag, String extra) {
        if ("QQ".equals(tag)) {
            launchQq(context);
        } else if ("WECHAT".equals(tag)) {
            launchWechat(context);
        }
    }

    private void launchQq(Activity context) {
        QqLogin.getInstance().login(context);

    }

    private void launchWechat(Activity context) {
        WeChatLogin.getInstance().sendAuthRequest();
    }
}
