/*
 * Native side of the service page's DSBridge. The constructor feeds the base class the user and
 * URL values from ConstantUtils, and keeps the page URL and query data from the launching intent.
 * The page calls tokenInvalid, switchAccount and refreshWebView. Each one acts on the activity or
 * web view and answers with returnString.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * JsBridge接口实现
 */
public class ServiceJsBridge extends JSBridgeBase {
    private ServiceUrlActivity mActivity;
    private DWebView mDWebView;
    private String mLoadUrlStr;
    private String paramsStr;
    private JSInterface mJSInterface;


    public ServiceJsBridge(Activity activity, DWebView webView, JSInterface jsInterface) {
        super(activity,
                ConstantUtils.USER_TOKEN,
                ConstantUtils.SERVER_URL,
                String.valueOf(ConstantUtils.USER_ID),
                ConstantUtils.gameConventionUrl,
                ConstantUtils.childRuleUrl,
                ConstantUtils.privacyAgreementUrl,
                ConstantUtils.userAgreementUrl,
                "",
                ConstantUtils.isShowLogo
        );
        // The activity must be a ServiceUrlActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (ServiceUrlActivity) activity;
        mDWebView = webView;
        // Either extra may be absent. refreshWebView then skips reloading or drops the query.
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        paramsStr = activity.getIntent().getStringExtra("data");

        mJSInterface = jsInterface;
    }


    public String tokenInvalid(String jsonParams) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonParams);
        // getString also accepts a numeric statusCode. A missing key throws JSONException and a
        // non-integer value throws NumberFormatException. For example, {"statusCode":"1101"}
        // passes 1101.
        String statusCode = jsonObject.getString("statusCode");
        mJSInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenExpired");
    }

    public String switchAccount() throws JSONException {
        if (mActivity != null) {
            mActivity.finish();
        }
        return returnString("switchAccount");
    }

    public String refreshWebView() throws JSONException {
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String callbackUrl;
            if (!TextUtils.isEmpty(paramsStr)) {
                // For example, loadUrl help.html with data a=1 reloads help.html?a=1. data must
                // already be in query form, since it is appended unchanged.
                callbackUrl = mLoadUrlStr + "?" + paramsStr;
            } else {
                callbackUrl = mLoadUrlStr;
            }
            mDWebView.loadUrl(callbackUrl);
        }
        return returnString("refreshWebView");
    }

    @Override
    public void bottomButtonCall(String jsonParams) {

    }
}
