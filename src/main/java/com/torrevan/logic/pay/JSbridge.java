/*
 * Adds page-triggered handlers to the shared web bridge base for WebManagerCenterActivity: payment
 * completion, token expiry, account switching, phone binding and real-name checks, page reload and
 * photo-library permission status. The constructor passes SdkConfig values to the base and reads
 * the "loadUrl" and "data" intent extras, which refreshWebView later joins into a URL. Payment
 * completion reports analytics from the order fields that PayOrderHelper.placeOrder stores in
 * ConstantUtils.payParams. It then hands the state to PayManager and closes the activity.
 */
package com.torrevan.logic.pay;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSbridge extends JSBridgeBase {

    private WebManagerCenterActivity mActivity;
    private DWebView mDWebView;
    private JSInterface jsInterface;
    private String mLoadUrlStr;
    private String params;

    /**
     * The activity must be a WebManagerCenterActivity, because the constructor casts it. Either
     * intent extra may be null, and refreshWebView treats a null extra as absent.
     */
    public JSbridge(Activity activity, DWebView webView, JSInterface jsInterface,String userId) {
        super(activity, SdkConfig.authToken, SdkConfig.serviceUrl, userId, SdkConfig.gameConventionUrl,
                SdkConfig.childRuleUrl, SdkConfig.privacyAgreementUrl, SdkConfig.userAgreementUrl,
                SdkConfig.userMobile, SdkConfig.isShowLogo);
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        params = activity.getIntent().getStringExtra("data");
        mActivity = (WebManagerCenterActivity) activity;
        mDWebView = webView;
        this.jsInterface = jsInterface;
    }

    //支付成功通知 关闭网页
    public String zfFinishNotify(String msg) throws JSONException {
        // An empty message skips all reporting and passes state 1 to payCallbackHandler before
        // closing.
        if (TextUtils.isEmpty(msg)) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1);
            mActivity.finish();
            return returnString("zfFinishNotify");
        }
        JSONObject json = new JSONObject(msg);
        // getString throws JSONException when "state" is missing, so a non-empty message must
        // carry it. optString turns a missing orderId or money into an empty string.
        String state = json.getString("state");
        String orderId = json.optString("orderId");
        String amount = json.optString("money");
        LogUtils.e("zfFinish=" + msg);
        if (!TextUtils.isEmpty(state)) {
            // Only state 2 reports a purchase. For example,
            // {"state":"2","orderId":"A1","money":"6"} reports 6.0 for A1, while state 3 goes
            // straight to the callback. A non-numeric state makes parseInt throw.
            if (2 == Integer.parseInt(state)) {
                float money;
                LogUtils.d("success orderId=" + orderId + " money= " + amount);
                // StatisticsTools gets "0" for a missing order id, but the ActionData below gets
                // the raw, possibly empty, orderId.
                String purchaseOrderId = TextUtils.isEmpty(orderId) ? "0" : orderId;
                if (TextUtils.isEmpty(amount)) {
                    money = 0f;
                } else {
                    money = Float.parseFloat(amount);
                }
                //上报订单信息
                StatisticsTools.purchase(true, money, purchaseOrderId);
                // payParams is null until an order has been placed, and then the point event is
                // skipped.
                if(ConstantUtils.payParams != null){
                    ActionData actionData = new ActionData("EV-Zf",
                            String.valueOf(ConstantUtils.payParams.getUserId()),
                            ConstantUtils.payParams.getRoleId(),
                            ConstantUtils.payParams.getRoleName(),
                            ConstantUtils.payParams.getServerId(),
                            ConstantUtils.payParams.getServerName(), orderId, money,
                            ConstantUtils.payParams.getCpOrderId(),ConstantUtils.payParams.
                            getRolePower(), ConstantUtils.payParams.getAmountType(),
                            ConstantUtils.payParams.getRoleVip(), ConstantUtils.payParams.getGoodId(),
                            ConstantUtils.payParams.getRoleLevel());
                    CommonUtils.doPointActionData(mActivity, actionData);
                }
            }
        }
        // The callback gets the parsed state, or 1 when it is empty, which matches the
        // empty-message path. finish runs only after the callback.
        PayManager.getInstance().payCallbackHandler(mActivity, TextUtils.isEmpty(state) ? 1 : Integer.parseInt(state));
        mActivity.finish();
        return returnString("zfFinishNotify");
    }

    //认证失败 请重新登录/token已过期
    public String tokenInvalid(String msg) throws JSONException {
        // "statusCode" is required and must parse as an integer before it is passed to
        // updataNoticeView.
        JSONObject json = new JSONObject(msg);
        String code = json.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(code));
        return returnString("tokenInvalid");
    }

    //点击切换账号
    public String switchAccount() throws JSONException {
        // Logout runs before finish, so the session is cleared before the page closes.
        LoginManager.getInstance().logout(mActivity);
        mActivity.finish();
        return returnString("switchAccount");
    }

    //绑定手机
    public String bindPhone() {
        // Any bind callback registered earlier is cleared before the bind screen opens. Unlike
        // most handlers here, this one returns null instead of returnString.
        LoginManager.getInstance().clearBindCallback();
        LoginManager.getInstance().launchBindPhone(mActivity);
        return null;
    }

    /**
     * 进入防沉迷认证
     */
    public String gotoAuthRealNameAuth() {
        AntiAddictionManager.getInstance().showNoticeView(mActivity);
        return null;
    }

    //更新绑定手机号
    public String changeBindPhone(String msg) throws JSONException {
        JSONObject json = new JSONObject(msg);
        String newPhone = json.getString("newPhone");
        // Only the first stored account whose token equals Constant.USER_TOKEN and whose loginType
        // is 1 or 9 gets the new phone as its userName. Other accounts are left unchanged, and an
        // empty newPhone changes nothing.
        if (!TextUtils.isEmpty(newPhone)) {
            List<DBHelper.SdkAccount> dbAccountsList = AccountHelper.getDbAccountsList(mActivity);
            for (DBHelper.SdkAccount sdkAccount : dbAccountsList) {
                if (sdkAccount.userToken.equals(Constant.USER_TOKEN)) {
                    if (sdkAccount.loginType == 1
                            || sdkAccount.loginType == 9) {
                        sdkAccount.userName = newPhone;
                        DBHelper helper = DBHelper.getDatabaseInstance(mActivity);
                        helper.updateAccount(sdkAccount);
                        LogUtils.i("changBindPhone update success newPhone==" + newPhone);
                        break;
                    }
                }
            }
        }
        return returnString("changeBindPhone");
    }

    @Override
    public void bottomButtonCall(String buttonName) {
        // Pairs the pressed button's name with the current time on the activity.
        mActivity.setTimeConsumeName(buttonName);
        mActivity.setStartTime(System.currentTimeMillis());
    }

    //刷新当前webview
    public String refreshWebView() throws JSONException {
        // Nothing is reloaded without a loadUrl extra. For example, loadUrl "page" with data "a=1"
        // loads "page?a=1", and without data it loads "page".
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String mTargetUrl;
            if (!TextUtils.isEmpty(params)) {
                mTargetUrl = mLoadUrlStr + "?" + params;
            } else {
                mTargetUrl = mLoadUrlStr;
            }
            mDWebView.loadUrl(mTargetUrl);
        }
        return returnString("refreshWebView");
    }

    //调用手机相册的权限
    public String getPhotoLibraryStatus() throws JSONException {
        JSONObject jsonObject = null;
        // The status stays 0 when mActivity is null. It is 2 when storage write permission is not
        // granted on API 23 and above, and 3 when it is granted or on older versions, where
        // permissions are granted at install time.
        int status = 0;
        if (mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    status = 2;
                } else {
                    status = 3;
                }
            } else {
                status = 3;
            }
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is built by hand instead of via returnString. An example is
        // {"method":"getPhotoLibraryStatus","platform":"1","content":{"status":3}}.
        JSONObject returnJson = new JSONObject();
        returnJson.put("method", "getPhotoLibraryStatus");
        returnJson.put("platform", "1");
        returnJson.put("content", jsonObject);
        return returnJson.toString();
    }
}
