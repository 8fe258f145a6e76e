/*
 * Wraps the WeChat open SDK for login. register must run first: it creates and registers the
 * IWXAPI for SdkConfig.wechatAppId and remembers the context. After that, sendAuthRequest can
 * start authorization and handleIntent passes incoming intents to the given handler. Until
 * register succeeds, the other two methods do nothing because wxApi is still null.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WeChatLogin {

    private static class Holder {
        private static final WeChatLogin INSTANCE = new WeChatLogin();
    }

    public static WeChatLogin getInstance() {
        return WeChatLogin.Holder.INSTANCE;
    }

    private WeChatLogin() {}

    private IWXAPI wxApi;
    private Context context;

    /**
     * 注册
     *
     * @param context Context
     * @param intent  Intent
     * @param handler IWXAPIEventHandler
     */
    public void register(Context context, Intent intent, IWXAPIEventHandler handler) {
        // Without a context or a configured app id no API is created, so later calls stay no-ops.
        if (context == null || TextUtils.isEmpty(SdkConfig.wechatAppId)) {
            return;
        }
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context, SdkConfig.wechatAppId, false);
        wxApi.registerApp(SdkConfig.wechatAppId);
        // register also handles the intent it was given, so one call can both set up the API and
        // deliver a pending reply.
        handleIntent(intent, handler);
    }

    /**
     * 验证请求
     */
    public void sendAuthRequest() {
        if (wxApi == null) {
            return;
        }

        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope with a fixed state string; the reply arrives later
            // through handleIntent.
            req.scope = "snsapi_userinfo";
            req.state = "slyx_20160808";
            wxApi.sendReq(req);
        } else {
            if (context == null) {
                return;
            }
            // When WeChat is not installed, an error tip is shown instead, using 9005 as given;
            // with no stored context nothing is shown.
            ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context, "third_party_sdk_error"), 9005, GetResUtils.getString(context, "login_not_install_wechat"));
        }
    }

    /**
     * 微信登录回调
     *
     * @param intent  Intent
     * @param handler IWXAPIEventHandler
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (wxApi == null) {
            return;
        }

        wxApi.handleIntent(intent, handler);
    }
}
