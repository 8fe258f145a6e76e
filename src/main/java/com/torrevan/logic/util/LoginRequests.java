/*
 * Sends the SDK's account registration, login, verification-code, phone-binding and
 * privacy-agreement requests through ApiClient. Each public static method serializes a request
 * bean with Gson and passes an anonymous GsonCallback whose onFailure and onFinish cast the
 * response and hand it to a local handleFailure or handleSuccess helper. Successful logins end in
 * LoginUtils.saveLoginAccount with an account name and a numeric login type, and most failures are
 * shown through LoginUtils.showLoginFailure. WeChat login is a chain: requestWechatToken starts
 * fetchWechatUserInfo on success, which in turn starts loginWechat. SdkConfig.isVisitorLogin is
 * shared state: visitor logins and type-8 token logins set it, and bindPhoneNumber clears it by
 * upgrading the visitor account through convertVisitorAccount.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.logic.api.ApiClient;
import com.torrevan.logic.api.ApiPaths;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.request.AccountPsdRegister;
import com.torrevan.logic.login.bean.request.BindPhoneCodeBean;
import com.torrevan.logic.login.bean.request.GetTipsPrivacyBean;
import com.torrevan.logic.login.bean.request.OneKeyLogin;
import com.torrevan.logic.login.bean.request.PhoneCodeLogin;
import com.torrevan.logic.login.bean.request.QqLoginBean;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.request.UpdateAgreePrivacyBean;
import com.torrevan.logic.login.bean.request.WeChatLoginBean;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.WeChatAccountBean;
import com.torrevan.logic.login.bean.response.WeChatUserInfoBean;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.CheckCodeView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.ArrayList;

/**
 * @ClassName: LoginRequests
 * @Description: 登录请求
 */
public class LoginRequests {
    /**
     * Prefix of the WeChat user-info request; requestWechatToken appends the access token directly
     * after it, then "&openid=" and the openid.
     */
    private static final String wechatUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    /**
     * @param context 上下文
     * @param userName 用户名
     * @param password 密码
     * @Description 注册账号
     */
    public static void registerAccount(final Context context, final String userName, final String password) {
        // Registration and loginAccount build the same AccountPsdRegister body from name and
        // password; only the request path differs.
        final AccountPsdRegister.AccountPsdRegisterBean accountPsdRegisterBean = new AccountPsdRegister.AccountPsdRegisterBean(userName, password);
        final AccountPsdRegister accountPsdRegister = new AccountPsdRegister(accountPsdRegisterBean);
        ApiClient.getInstance().post(context, "/login/user/register/customer?", new Gson().toJson(accountPsdRegister), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                // A null response ends the failure path quietly: no message is shown and nothing
                // else is notified.
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean resultBean) {
                // Success first records the registration in statistics and the analytics point,
                // then moves the login UI on.
                StatisticsTools.register("Account");
                CommonUtils.doPointActionData(context, new ActionData("EV-Register", ""));
                // The new credentials travel as a JSON string with keys type, account and psd, and
                // are passed with view type 13 to showLoginType, so the login view receives the
                // password that was just registered.
                JsonObject obj = new JsonObject();
                obj.addProperty("type","register");
                obj.addProperty("account",userName);
                obj.addProperty("psd",password);
                LoginViewManager.getInstance().showLoginType(13,obj.toString());
            }
        });
    }


    /**
     * @param context 上下文
     * @param userName 用户名
     * @param password 密码
     * @Description 账号密码登录
     */
    public static void loginAccount(final Context context, final String userName, final String password) {
        //账号密码登录
        final AccountPsdRegister.AccountPsdRegisterBean accountPsdRegisterBean = new AccountPsdRegister.AccountPsdRegisterBean(userName, password);
        final AccountPsdRegister accountPsdRegister = new AccountPsdRegister(accountPsdRegisterBean);
        // Same body as registerAccount, posted to the login path instead.
        ApiClient.getInstance().post(context, "/login/user/login/customer?", new Gson().toJson(accountPsdRegister), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean<AccountPsdLoginBean> resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // The name the user typed is saved as the account name with login type 2.
                LoginUtils.saveLoginAccount(userName, 2, resultBean.getData());
            }
        });
    }


    /**
     * @param context 上下文
     * @param token token
     * @param phone 用户名
     * @param loginType 登录方式
     * @param listener 登录逻辑结束回调
     * @Description 根据 token 去API，获得是否可以正常登录
     */
    public static void loginWithToken(final Context context, final String token, final String phone, final int loginType, final LoginAutoLoginDialog.AutoLoginCallback listener) {
        // The body is a bare MRequestBase; postWithToken sends the token argument alongside it.
        final MRequestBase mRequestBase = new MRequestBase();
        ApiClient.getInstance().postWithToken(context, token, "/login/token/login?", new Gson().toJson(mRequestBase), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                LogUtils.e("自动登录失败： code: "+resultBean.getCode()+" ,msg:"+resultBean.getMsg());
                // Codes 1101, 1102 and 1103 skip the failure message and reopen the login activity
                // with mode 4; every other code is shown to the user.
                if(1101 == resultBean.getCode()
                        || 1102 == resultBean.getCode()
                        || 1103 ==resultBean.getCode()){
                    LoginViewManager.getInstance().launchLoginActivity(context, 4);
                }else{
                    LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
                }
                // The listener is notified after either branch so the auto-login dialog can
                // finish, but a null response returns earlier and never reaches it.
                listener.onLoginFinished();
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // 8 is the type loginVisitor saves, so restoring a visitor by token sets the same
                // flag that bindPhoneNumber later checks.
                if(8 == loginType){
                    SdkConfig.isVisitorLogin = true;
                }
                // The phone argument becomes the saved account name, under whatever loginType the
                // caller passed.
                LoginUtils.saveLoginAccount(phone, loginType, resultBean.getData());
                listener.onLoginFinished();
            }
        });
    }


    /**
     * @param context 上下文
     * @param account 已保存的账号
	 * @param callback token 失效回调
     * @Description 使用已保存的账号进行登录
     */
    public static void loginWithSavedAccount(final Context context, final DBHelper.SdkAccount account, final HistoryView.TokenInvalidCallback callback) {
        final MRequestBase mRequestBase = new MRequestBase();
        // Same token-login request as loginWithToken, using the token stored in the saved account.
        ApiClient.getInstance().postWithToken(context, account.userToken, "/login/token/login?", new Gson().toJson(mRequestBase), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                // The same three codes as in loginWithToken are handled here by telling the
                // history view the token is invalid, instead of relaunching the login screen.
                if(1101 == resultBean.getCode()
                        || 1102 == resultBean.getCode()
                        || 1103 ==resultBean.getCode()){
                    callback.onTokenInvalid();
                }else{
                    LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
                }

            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // The account is saved again under its stored name and stored login type, so a
                // re-login keeps the account's original kind.
                LoginUtils.saveLoginAccount(account.userName, account.loginType, resultBean.getData());
            }
        });
    }


    /**
     * @param context 上下文
     * @param requestId 游客ID
     * @Description 游客模式登录
     */
    public static void loginVisitor(final Context context, final String requestId) {
        // The visitor request carries only the requestId.
        TouristLogin.VisitorAccountParamsBean visitorAccountParamsBean = new TouristLogin.VisitorAccountParamsBean(requestId);
        final TouristLogin touristLogin = new TouristLogin(visitorAccountParamsBean);
        ApiClient.getInstance().post(context, "/login/user/login/visitor?", new Gson().toJson(touristLogin), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // Marks the session as a visitor; bindPhoneNumber reads this flag to decide
                // whether to upgrade the stored account.
                SdkConfig.isVisitorLogin = true;
                // Visitors are saved with an empty name and type 8, the value
                // convertVisitorAccount searches for.
                LoginUtils.saveLoginAccount("", 8, resultBean.getData());
            }
        });
    }


    /**
     * @param context 上下文
     * @param phoneNumber 手机号
     * @param code 验证码
     * @param callback 回调
     * @Description 手机验证码登录
     */
    public static void loginWithPhoneCode(final Context context, final String phoneNumber, final String code, final CheckCodeView.StatusCallback callback) {
        final PhoneCodeLogin.MobileAccountParamsBean paramsBean = new PhoneCodeLogin.MobileAccountParamsBean(phoneNumber, code);
        final PhoneCodeLogin phoneCodeLogin = new PhoneCodeLogin(paramsBean);
        ApiClient.getInstance().post(context, "/login/user/login/mobile?", new Gson().toJson(phoneCodeLogin), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean<AccountPsdLoginBean> resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
                // The message is always shown first; the callback then gets 0 when the code is not
                // 200 or data is missing. For example code 500 gives a message and onResult(0),
                // while code 200 with non-null data gives only the message.
                if(resultBean.getCode() != 200
                        || resultBean.getData() == null){
                    if(null != callback){
                        callback.onResult(0);
                    }
                }
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // Phone logins are saved under the phone number with type 1, the same type a
                // visitor is given when upgraded.
                LoginUtils.saveLoginAccount(phoneNumber, 1, resultBean.getData());
                // The callback is optional; 1 reports success here and 0 reports failure in
                // handleFailure.
                if(null != callback){
                    callback.onResult(1);
                }
            }
        });
    }


    /**
     * @param context 上下文
     * @param token token
     * @param loginHelper 用于关闭一键登录页
     * @Description 一键登录
     */
    public static void loginOneKey(final Context context, final String token, final PhoneNumberAuthHelper loginHelper) {

        final OneKeyLogin.OneKeyParamsBean oneKeyParamsBean = new OneKeyLogin.OneKeyParamsBean(token);
        final OneKeyLogin oneKeyLogin = new OneKeyLogin(oneKeyParamsBean);
        // One-key login goes through postWithLoading rather than plain post, with its flag set to
        // true.
        ApiClient.getInstance().postWithLoading(context, "/login/user/login/onekey?", new Gson().toJson(oneKeyLogin), true, new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean<AccountPsdLoginBean> resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // The carrier's one-key page is closed before saving, and the account name comes
                // from the mobile in the response data, saved with type 9.
                loginHelper.quitLoginPage();
                LoginUtils.saveLoginAccount(resultBean.getData().getMobile(), 9,resultBean.getData());
            }
        });
    }

    /**
     * @param context     上下文
     * @param accessToken token
     * @Description QQ登录
     */
    public static void loginQq(final Activity context, final String account, final String... accessToken) {
        // Only the first accessToken is sent; at least one must be passed or the index throws, and
        // any extra values are ignored.
        final QqLoginBean.QqAccountParamsBean qqAccountParamsBean = new QqLoginBean.QqAccountParamsBean(accessToken[0]);
        final QqLoginBean qqLoginBean = new QqLoginBean(qqAccountParamsBean);
        ApiClient.getInstance().post(context, "/login/user/login/qq?", new Gson().toJson(qqLoginBean), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean<AccountPsdLoginBean> resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                // The caller-supplied account string is saved with type 7.
                LoginUtils.saveLoginAccount(account, 7, resultBean.getData());
            }
        });
    }


    /**
     * 第二部：使用上一步返回的code参数、appid、secret、grand_type参数向微信服务器发送https请求，通过这个请求返回的JSON数据可以获取access_token值。
     * 第三部：使用https协议给微信服务器发送GET请求，并携带自己的access_token值，这是请求返回的JSON数据就有我们想要的用户基本信息了。
     *
     * @param context
     */
    public static void requestWechatToken(final Activity context, String code, String wechat_url) {
        //获取openID
        if (TextUtils.isEmpty(code) || context == null) {
            // An empty code or a null activity ends here without any request or any callback.
            return;
        }
        // The app id is appended straight after wechat_url with no separator, so wechat_url must
        // already end with the query key for it. For code "abc" the tail reads "&secret=" plus the
        // app secret, then "&code=abc&grant_type=authorization_code".
        final String url = wechat_url + SdkConfig.wechatAppId
                + "&secret=" + SdkConfig.wechatAppSecret
                + "&code=" + code
                + "&grant_type=authorization_code";
        LogUtils.i("wechat_url" + wechat_url);
        ApiClient.getInstance().get(context, url, new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((WeChatAccountBean) obj);
            }

            public void handleFailure(WeChatAccountBean wechatResult) {
                LogUtils.d("weChatLoginGetToken=" + wechatResult);
                // Unlike the backend requests above, WeChat failures are reported to the game
                // through LoginManager's login callback with ErrorCallBackCode.FAILURE.
                LoginManager.getInstance().getLoginCallback().onFailure(ErrorCallBackCode.FAILURE, "登录异常");
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((WeChatAccountBean) obj);
            }

            public void handleSuccess(WeChatAccountBean wechatResult) {
                LogUtils.d("wechatResult="+wechatResult);
                // A null token response returns without reporting anything.
                if (wechatResult == null){
                    return;
                }
                try{
                    // Only a non-empty access token moves on to the user-info step; the URL joins
                    // the prefix, the token and the openid from this same response.
                    if (!TextUtils.isEmpty(wechatResult.getAccess_token())) {
                        String infoUrl = wechatUserInfoUrl + wechatResult.getAccess_token() + "&openid=" + wechatResult.getOpenid();
                        //获取用户信息
                        fetchWechatUserInfo(context, infoUrl, wechatResult);
                    } else {
                        //登录异常
                        LoginManager.getInstance().getLoginCallback().onFailure(ErrorCallBackCode.FAILURE, "登录异常");
                    }
                }catch (Exception e){
                    // Anything thrown while building the URL or calling the callbacks is logged
                    // and swallowed, so the login flow just stops.
                    LogUtils.d(e);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 第四部：通过openID和access_token调用接口获取用户信息
     *
     * @param context
     * @param url
     * @param userResult
     */
    public static void fetchWechatUserInfo(final Activity context, final String url, final WeChatAccountBean userResult) {
        LogUtils.d("weChatInfoUrl=" + wechatUserInfoUrl);
        ApiClient.getInstance().get(context, url, new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((WeChatUserInfoBean) obj);
            }

            public void handleFailure(WeChatUserInfoBean weChatUserInfoBean) {
                LogUtils.d("获取用户昵称失败=" + weChatUserInfoBean);
                // As in requestWechatToken, failure here is reported through LoginManager's login
                // callback.
                LoginManager.getInstance().getLoginCallback().onFailure(ErrorCallBackCode.FAILURE, "登录异常");
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((WeChatUserInfoBean) obj);
            }

            public void handleSuccess(WeChatUserInfoBean weChatUserInfoBean) {
                LogUtils.d("weChatInfo=" + weChatUserInfoBean);
                if(weChatUserInfoBean == null){
                    return;
                }
                // Only the nickname is taken from the user info; the openid and unionid still come
                // from the earlier token response passed through as userResult.
                loginWechat(context, weChatUserInfoBean.getNickname(), userResult);
            }
        });
    }


    /**
     * @param nickname     用户昵称
     * @param userResult   用户信息
     * @Description 使用微信登录
     */
    public static void loginWechat(final Activity context, final String nickname, final WeChatAccountBean userResult) {

        // A null userResult, or one without an openid, makes this a silent no-op with no request
        // and no callback; the unionid is sent as it is, even if empty.
        if (userResult != null) {
            String openId = userResult.getOpenid();
            String unionId = userResult.getUnionid();
            LogUtils.d("openId=" + openId);
            if (TextUtils.isEmpty(openId)) {
                return;
            }
            final WeChatLoginBean.WechatAccountParamsBean wechatAccountParamsBean = new WeChatLoginBean.WechatAccountParamsBean(openId, unionId);
            final WeChatLoginBean weChatLoginBean = new WeChatLoginBean(wechatAccountParamsBean);
            ApiClient.getInstance().postWithLoading(context, "/login/user/login/wechat?", new Gson().toJson(weChatLoginBean), true, new GsonCallback() {
                @Override
                public void onFailure(Object obj) {
                    handleFailure((ResultBean) obj);
                }

                public void handleFailure(ResultBean resultBean) {
                    if (resultBean == null) {
                        return;
                    }
                    LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
                }

                @Override
                public void onFinish(Object obj) {
                    handleSuccess((ResultBean) obj);
                }

                public void handleSuccess(ResultBean<AccountPsdLoginBean> resultBean) {
                    // WeChat accounts are saved under the nickname with type 6.
                    LoginUtils.saveLoginAccount(nickname, 6, resultBean.getData());
                }
            });
        }
    }


    /**
     * Description 发送验证码
     */
    public static void sendVerifyCode(final Context context, final SendVerifyCode sendVerifyCode,
                                      final int type, final CheckCodeView.StatusCallback callback) {

        // The caller builds the SendVerifyCode body; it is serialized unchanged.
        ApiClient.getInstance().post(context, "/login/verifyCode/send?", new Gson().toJson(sendVerifyCode), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean resultBean) {
                if(null != callback){
                    // On success the callback gets back the caller's type value instead of a fixed
                    // 1.
                    callback.onResult(type);
                }
            }
        });
    }


    /**
     * Description 验证码绑定手机
     */
    public static void bindPhoneNumber(final Context context, final String phone,
                                       String code, final CheckCodeView.StatusCallback callback) {

        final BindPhoneCodeBean.MobileAccountParamsBean accountParamsBean = new BindPhoneCodeBean.MobileAccountParamsBean(phone, code);
        final BindPhoneCodeBean bindPhoneCodeBean = new BindPhoneCodeBean(accountParamsBean);
        ApiClient.getInstance().post(context, "/login/user/bind/mobile?", new Gson().toJson(bindPhoneCodeBean), new GsonCallback() {
            @Override
            public void onFailure(Object obj) {
                handleFailure((ResultBean) obj);
            }

            public void handleFailure(ResultBean resultBean) {
                if (resultBean == null) {
                    return;
                }
                LoginUtils.showLoginFailure(context, resultBean.getCode(), resultBean.getMsg());
                // Same rule as loginWithPhoneCode: the message is always shown, and onResult(0)
                // follows when the code is not 200 or data is missing.
                if(resultBean.getCode() != 200
                        || resultBean.getData() == null){
                    if(null != callback){
                        callback.onResult(0);
                    }
                }
            }

            @Override
            public void onFinish(Object obj) {
                handleSuccess((ResultBean) obj);
            }

            public void handleSuccess(ResultBean resultBean) {
                // The stored visitor account is upgraded before any callback runs, so listeners
                // see the converted account.
                if(SdkConfig.isVisitorLogin){
                    convertVisitorAccount(context,phone);
                }
                // Both bind callbacks are optional and checked separately; either, both or neither
                // may be set.
                if (LoginManager.getInstance().getBindCallback() != null)
                    LoginManager.getInstance().getBindCallback().onPhoneBound();
                if (LoginManager.getInstance().getBindPhoneCallback() != null){
                    BindPhoneResult bindPhoneResult = new BindPhoneResult();
                    bindPhoneResult.setBindPhone(true);
                    bindPhoneResult.setBindPhoneNumber(phone);
                    LoginManager.getInstance().getBindPhoneCallback().onSuccess(bindPhoneResult);
                }
                // The web manager is told the binding succeeded with status "1" before the login
                // UI closes.
                LoginUtils.sendWebManagerStatus(context, "1");
                // The login UI exits before the view callback gets 1, so the view is told about
                // success after it has been closed.
                LoginViewManager.getInstance().exitLogin();
                if(null != callback){
                    callback.onResult(1);
                }
            }
        });
    }

    /**
     * Description 游客升级普通账号
     * @param context
     */
    private static void convertVisitorAccount(Context context,String phone){
        // Any exception during lookup or update clears the visitor flag, so a failed upgrade is
        // not retried on the next bind.
        try{
            ArrayList<DBHelper.SdkAccount> accountList = AccountHelper.getDbAccountsList(context);
            if (accountList.size() > 0) {
                for (int i = 0; i < accountList.size(); i++) {
                    // Only the first entry with type 8 is converted; the return after it stops the
                    // loop.
                    if (accountList.get(i).loginType == 8) {
                        DBHelper.SdkAccount account = accountList.get(i);
                        // The stored entry is rewritten with the bound phone as its name and type
                        // 1, keeping its user id, token, agreement flag and last login time.
                        account.loginType = 1;
                        AccountHelper.updateAccount(context,phone,account.userId,account.userToken,
                                1,account.isAgreementPrivacy,account.lastLoginTime);
                        // The flag is cleared only when a visitor entry was found; if the list is
                        // empty or holds no type-8 entry, it stays true.
                        SdkConfig.isVisitorLogin = false;
                        return;
                    }
                }
            }
        } catch(Exception e){
            SdkConfig.isVisitorLogin = false;
            e.printStackTrace();
        }
    }


    /**
     * @param context     上下文
     * @param isAgree 是否同意协议
     * @Description 与平台同步用户隐私协议的阅读情况
     */
    public static void updateAgreePrivacy(final Activity context, int isAgree) {
        // A null activity is logged and nothing is sent.
        if(null == context){
            LogUtils.e("updateAgreePrivacy activity is null");
            return;
        }
        UpdateAgreePrivacyBean bean = new UpdateAgreePrivacyBean();
        bean.setAgreeAgreement(isAgree);
        // The result is only logged, both on success and on failure; the caller gets no callback.
        ApiClient.getInstance().post(context, ApiPaths.SAVE_AGREEMENT_PATH, new Gson().toJson(bean)
                , new GsonCallback() {
                    @Override
                    public void onFailure(Object o) {
                        handleFailure((ResultBean) o);
                    }

                    public void handleFailure(ResultBean resultBean) {
                        if(null != resultBean){
                            LogUtils.i("隐私协议同意上报失败，状态码："+resultBean.getCode()+" msg="+resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFinish(Object o) {
                        handleSuccess((ResultBean) o);
                    }

            public void handleSuccess(ResultBean resultBean) {
                if(null != resultBean){
                    LogUtils.i("隐私协议同意上报成功，状态码："+resultBean.getCode()+" msg="+resultBean.getMsg());
                }
            }
        });
    }


    /**
     * @param context     上下文
     * @Description 获取文本信息
     */
    public static void getPrivacyText(final Activity context, final IGameCallBack<GetPrivacyTextBean> callBack) {
        if(null == context){
            LogUtils.e("getPrivacyText activity is null");
            return;
        }
        GetTipsPrivacyBean bean = new GetTipsPrivacyBean();
        // The common block carries only the app's package name; its other fields are empty
        // strings, null or false.
        bean.setCommon(new CommonBean("", context.getPackageName(), "", "", null,
                false, ""));
        ApiClient.getInstance().post(context, ApiPaths.GET_TIPS_AGREEMENT_PATH, new Gson().toJson(bean)
                , new GsonCallback() {
                    @Override
                    public void onFailure(Object o) {
                        handleFailure((ResultBean) o);
                    }

                    public void handleFailure(ResultBean<GetPrivacyTextBean> resultBean) {
                        if(null != resultBean){
                            LogUtils.e("获取文本信息失败，状态码："+resultBean.getCode()+" msg="+resultBean.getMsg());
                        }
                        // The failure callback runs even when the response is null, unlike the
                        // other failure handlers here.
                        callBack.onFailure(ErrorCallBackCode.FAILURE, "接口获取文本信息失败");
                    }

                    @Override
                    public void onFinish(Object o) {
                        handleSuccess((ResultBean) o);
                    }

            public void handleSuccess(ResultBean<GetPrivacyTextBean> resultBean) {
                LogUtils.d("获取文本信息成功");
                // A null success response calls neither onSuccess nor onFailure, so the caller
                // hears nothing.
                if(null != resultBean){
                    callBack.onSuccess(resultBean.getData());
                }
            }
        });
    }


}
