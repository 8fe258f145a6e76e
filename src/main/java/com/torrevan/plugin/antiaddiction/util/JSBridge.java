/*
 * Handles calls from the real-name web page. The constructor passes the session token, server and
 * agreement URLs from Constant to JSBridgeBase, and keeps the hosting RealNameActivity together
 * with its loadUrl and data intent extras. The handlers report an expired token to jsInterface,
 * tell the anti-addiction callback about an account switch, close the page after verification, or
 * reload it.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 实名认证页使用的 JSBridge
 */

public class JSBridge extends JSBridgeBase {
    private DWebView mDWebView;
    private RealNameActivity mActivity;
    private String mLoadUrlStr;
    private String params;
    private JSInterface jsInterface;


    public JSBridge(Activity activity, DWebView dWebView, JSInterface jsInterface, String userId, String realNameStatus) {
        super(activity, Constant.USER_TOKEN, Constant.SERVER_URL, userId, realNameStatus, Constant.gameConventionUrl, Constant.childRuleUrl, Constant.privacyAgreementUrl, Constant.userAgreementUrl, "", Constant.isShowLogo);
        // activity must be a RealNameActivity, or the cast throws ClassCastException.
        this.mActivity = (RealNameActivity) activity;
        this.mDWebView = dWebView;
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        params = activity.getIntent().getStringExtra("data");
        this.jsInterface = jsInterface;
    }

    /**
     * body must be JSON with a numeric statusCode; a missing key throws JSONException and a
     * non-number throws NumberFormatException.
     */
    public String tokenInvalid(String body) throws JSONException {
        JSONObject bodyObj = new JSONObject(body);
        String code = bodyObj.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(code));
        return returnString("tokenExpired");
    }

    @Override
    public void bottomButtonCall(String body) {
    }

    public String switchAccount() throws JSONException {
        if(mActivity!=null) {
            AntiAddictionManager.getInstance().getAntiCallback().state(206, GetResUtils.getString(mActivity, "login_invalid"));
            mActivity.finish();
        }
        return returnString("switchAccount");
    }

    public String realNameAuthComplete() throws JSONException {
        if(mActivity!=null){
            // Removing the float view touches the decor view, so it is posted to the UI thread
            // before the activity finishes.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TouristTimeManager.removeFloatView();
                }
            });
            mActivity.finish();
        }
        return returnString("realNameAuthComplete");
    }

    public String refreshWebView() throws JSONException {
        // With loadUrl "/auth" and data "a=1" this loads "/auth?a=1"; with no loadUrl nothing is
        // reloaded.
        if(!TextUtils.isEmpty(mLoadUrlStr)){
            String url = mLoadUrlStr;
            if(!TextUtils.isEmpty(params)){
                url = mLoadUrlStr + "?" + params;
            }
            mDWebView.loadUrl(url);
        }
        return returnString("refreshWebView");
    }
}
