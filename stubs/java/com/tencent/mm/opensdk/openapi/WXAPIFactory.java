// Stand-in for the WeChat Open SDK's API factory: the API it makes talks to an installed WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

    /**
     * The appId and checkSignature are ignored; calls need registerApp first, and WeChat's
     * signature is never checked.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Requests aren't validated first, unlike the WeChat SDK, which returns false for
                // a sign-in request without a scope.
                if (registered == null || !isWXAppInstalled()) {
                    return false;
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent == null) {
                    return false;
                }
                intent.putExtra("wx_app_id", registered);
                intent.putExtra("wx_type", req.getType());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            /** An answer comes back as extras: its type, error code and, for sign-in, the code. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("wx_type")) {
                    return false;
                }
                if (intent.getIntExtra("wx_type", 0) == 1) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = intent.getIntExtra("wx_err_code", 0);
                    resp.errStr = intent.getStringExtra("wx_err_str");
                    resp.code = intent.getStringExtra("wx_code");
                    resp.state = intent.getStringExtra("wx_state");
                    handler.onResp(resp);
                    return true;
                }
                return false;
            }
        };
    }
}
