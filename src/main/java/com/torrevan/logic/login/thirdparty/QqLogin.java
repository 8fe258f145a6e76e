/*
 * Drives QQ login through the Tencent SDK and passes the result to LoginRequests.loginQq. login
 * either starts SDK authorization or, once an openid is cached, asks for user info directly. The
 * host activity must forward its onActivityResult here so the SDK can deliver results. One
 * listener receives both the authorization reply and the user-info reply: the first supplies the
 * openid and token, the second supplies the nickname that triggers the server login. The singleton
 * keeps tencent, openId, activity and nickname between these calls.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录
 */
public class QqLogin {

    private static class Holder {
        private static final QqLogin INSTANCE = new QqLogin();
    }

    public static QqLogin getInstance() {
        return QqLogin.Holder.INSTANCE;
    }

    private QqLogin() {}

    private Tencent tencent;
    private String openId;
    private Activity activity;
    private String nickname;

    /**
     * QQ 登录
     *
     * @param activity Activity
     */
    public void login(Activity activity) {
        if (activity == null) {
            return;
        }

        this.activity = activity;

        // With no openid yet, a fresh SDK instance is created and any still-valid session is
        // logged out first, so authorization starts from a clean session.
        if (TextUtils.isEmpty(openId)) {
            tencent = Tencent.createInstance(SdkConfig.qqAppId, this.activity);
            if (tencent.isSessionValid()) {
                tencent.logout(this.activity);
            }
            tencent.login(this.activity, "all", listener);
        } else {
            // fetchUserInfo relies on the tencent field set by an earlier pass through the branch
            // above.
            fetchUserInfo(openId);
        }
    }

    /**
     * 获取 QQ 用户信息
     */
    private void fetchUserInfo(String openId) {
        QQToken qqToken = tencent.getQQToken();
        UserInfo info = new UserInfo(activity, qqToken);
        info.getUserInfo(listener);
    }

    /**
     * 回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the SDK's activity result to the shared listener below.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * QQ 三方回调
     */
    IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject == null) {
                // A null reply clears the cached openid, so the next login starts authorization
                // again.
                openId = "";
                return;
            }

            // Only the first reply sets openId; the user-info reply keeps the stored value.
            if (TextUtils.isEmpty(openId)) {
                openId = jsonObject.optString("openid", "");
            }

            String accessToken = jsonObject.optString("access_token", "");
            String expiresIn = jsonObject.optString("expires_in");
            LogUtils.d("openid=" + openId);

            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expiresIn);
            }

            // The nickname is read on every reply. When it is blank, a placeholder from resources
            // is set and user info is requested, and that reply comes back to this same method.
            nickname = jsonObject.optString("nickname");

            if (TextUtils.isEmpty(nickname)) {
                nickname = GetResUtils.getString(activity, "login_qq_player");
                if (!TextUtils.isEmpty(openId)) {
                    fetchUserInfo(openId);
                }
                return;
            }

            if (activity != null && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(openId)) {
                // The server login happens only once a reply carries a non-empty nickname and an
                // openid is known.
                LoginRequests.loginQq(activity, nickname, new String[] {openId});
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (activity != null) {
                // The codes 9005 here and 9004 below are passed through to ErrorTipsUtils as
                // given.
                ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "third_party_sdk_error"), 9005, uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (activity != null) {
                ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "third_party_custom_error"), 9004, GetResUtils.getString(activity, "login_qq_auth_canceled"));
            }
        }
    };
}
