/*
 * Drives the one-key phone-number login page of the phone-number auth SDK as a lazily created
 * singleton shared by every AliLoginView. The constructor sets up the auth helper and registers
 * the custom title bar, the other-login strip and the dialog style. showAKeyLogin requests a login
 * token, and mTokenResultListener either logs in with the token or falls back. The button handlers
 * and the fallback first quit the auth page and then hand navigation to the AliLoginView passed to
 * showAKeyLogin, so that call must come before any of them. isInitSuccess is shared by these paths
 * and latches a token failure until resetInitSuccess clears it.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.thirdparty.QqLogin;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AKeyLoginView {
    /**
     * Null when setup threw in the constructor; showAKeyLogin and quitAKeyLoginPage check for this
     * before using it.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private String mTokenStr;

    /**
     * Application context, overwritten on every getInstance call and used for toasts, login
     * requests and event reports.
     */
    private static Context mContext;

    /**
     * Set true when a token result carries code 600001 and cleared whenever the auth page is quit.
     */
    public boolean isAkeyLoginShow = false;

    /**
     * Host view saved by showAKeyLogin; the title bar, other-login and fallback handlers call into
     * it, so they depend on showAKeyLogin having run.
     */
    private AliLoginView aliLoginView;

    /**
     * Any exception while setting up the auth helper leaves it null, so showAKeyLogin goes to the
     * fallback path instead of the exception propagating.
     */
    private AKeyLoginView(Context context){
        try {
            initAliLogin(context);
        }catch (Exception e){
            mAlicomAuthHelper = null;
        }
    }

    /**
     * Keeps the token, then stops with a network toast when offline, so no login request is sent
     * without a connection.
     */
    private void goLogin(TokenRet ret) {
        mTokenStr = ret.getToken();
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return;
        }
        LoginRequests.loginOneKey(mContext, mTokenStr, mAlicomAuthHelper);
    }

    /**
     * INSTANCE is built on first access, which happens only inside getInstance after mContext is
     * set, so the constructor receives the application context. Later calls return the same object
     * and only replace mContext.
     */
    private static class InstanceHolder {
        private static final AKeyLoginView INSTANCE = new AKeyLoginView(mContext);
    }

    public static AKeyLoginView getInstance(Context context) {
        mContext = context.getApplicationContext();
        return AKeyLoginView.InstanceHolder.INSTANCE;
    }

    private void initAliLogin(Context context) {
        // mTokenResultListener is already assigned here because field initializers run before the
        // constructor body. The steps then go: logging follows the debug flag, the SDK secret is
        // set, the environment check runs, and the page UI is registered last.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mAlicomAuthHelper.getReporter().setLoggerEnable(DebugHelper.getInstance().isDebugOn());
        mAlicomAuthHelper.setAuthSDKInfo(SdkConfig.oneKeySecret);
        mAlicomAuthHelper.checkEnvAvailable(2);
        configLoginTokenPortDialog(context);
    }

    public void showAKeyLogin(Context context, AliLoginView aliLoginView) {
        this.aliLoginView= aliLoginView;
        // A helper that failed to build, or a token failure not yet reset, sends the user straight
        // to the fallback page and requests no token.
        if(!isInitSuccess || mAlicomAuthHelper == null){
            initFailed();
            return;
        }
        // The token is requested with a 5000 ms timeout, and the result arrives in
        // mTokenResultListener.
        mAlicomAuthHelper.getLoginToken(context, 5000);
        // Every activity result delivered through the auth page is logged and passed to QqLogin.
        mAlicomAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e("EDF-AKeyLoginView", " code : " + requestCode + ", i1 : " + resultCode);
                QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Latch: cleared by the first token failure, and set again by a token success or by
     * resetInitSuccess.
     */
    private boolean isInitSuccess = true;

    private TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String resultJson) {
            Log.e("AKeyLoginView", "onTokenSuccess=Json=" + resultJson);
            LogUtils.d("onTokenSuccess：" + resultJson);
            TokenRet ret = null;
            try {
                // A parse failure leaves ret null, so neither code branch runs, but isInitSuccess
                // is still set to true below.
                ret = TokenRet.fromJson(resultJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only code 600000 reports the click event, starts the one-key login with the token
            // and hides the SDK loading indicator.
            if (ret != null && "600000".equals(ret.getCode())) {
                CommonUtils.doPointClickData(mContext, "EV-CK-LGFL-01", null, String.valueOf(SdkConfig.userId));
                goLogin(ret);
                mAlicomAuthHelper.hideLoginLoading();
            }
            if (ret != null && "600001".equals(ret.getCode())) {
                isAkeyLoginShow = true;
            }
            isInitSuccess = true;
        }

        @Override
        public void onTokenFailed(String resultJson) {
            mAlicomAuthHelper.hideLoginLoading();
            LogUtils.d("onTokenFailed：" + resultJson);
            // Only the first failure after a reset triggers the fallback. Later failures just hide
            // the loading indicator and log, until isInitSuccess is set again.
            if(isInitSuccess){
                initFailed();
                isInitSuccess = false;
            }
        }
    };

    /**
     * Called from each new AliLoginView so that a failure from an earlier attempt does not block
     * the next showAKeyLogin.
     */
    public void resetInitSuccess() {
        if(!isInitSuccess){
            isInitSuccess = true;
        }
    }

    //一键登录自定义页面配置
    private void configLoginTokenPortDialog(Context context) {
        // Earlier registrations are removed first so repeated calls do not stack duplicate
        // layouts. Two XML layouts are added, the title bar and the other-login strip, and then
        // the dialog style is set.
        if (mAlicomAuthHelper != null && context != null) {
            mAlicomAuthHelper.removeAuthRegisterXmlConfig();
            mAlicomAuthHelper.removeAuthRegisterViewConfig();
            mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(GetResUtils.getLayoutId(context, "edf_login_title"), new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            setTitleBarView(context, view);
                        }
                    })
                    .build());
            //注册关于自定义控件
            mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(GetResUtils.getLayoutId(context, "edf_custom_port_select_other_login"), new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            setOtherLoginView(context, view);
                        }
                    })
                    .build());

            setDialogStyle(context);
        }
    }

    private void setTitleBarView(Context context, View view) {
        // The back arrow is visible only when isPageShown reports a previous page type to return
        // to.
        ImageView ivReturn = view.findViewById(GetResUtils.getId(context, "edf_login_title_back"));
        if(aliLoginView.isPageShown()) {
            ivReturn.setVisibility(View.VISIBLE);
        }else {
            ivReturn.setVisibility(View.GONE);
        }

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.reportClickEvent(mContext, 9, "BACK");
                backToOthers();
            }
        });

        ImageView logo = view.findViewById(GetResUtils.getId(context, "edf_login_title_logo"));
        if(SdkConfig.isShowLogo){
            logo.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE hides the logo but keeps its space, so the title bar layout does not
            // shift.
            logo.setVisibility(View.INVISIBLE);
        }

        View ivClose = view.findViewById(GetResUtils.getId(context, "edf_login_title_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.reportClickEvent(mContext, 9, "CLOSE");
               exitAKeyLogin();
            }
        });
    }


    /**
     * Tapping the text opens page type 1 through launchOther. The icon strip is filled from the
     * login methods held by SdkInitManager.
     */
    private void setOtherLoginView(Context context, View view) {
        TextView otherTv = view.findViewById(GetResUtils.getId(context, "select_other_tv"));
        otherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchOther();
                CommonUtils.doPointClickData(mContext, "EV-CK-LGFL-14", null, String.valueOf(SdkConfig.userId));
            }
        });
        LinearLayout layout = view.findViewById(GetResUtils.getId(context, "select_other_tail_type"));
        LoginTypeBar.getInstance().addLeftIconItems(layout, SdkInitManager.loginMethods);
    }

    private void setDialogStyle(Context context) {
        // The privacy checkbox starts unchecked, and the dialog is a 330 by 270 box rather than
        // docked to the bottom. The logo size is given as 360 by 60 pixels converted to dp for the
        // current screen density.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私政策》", SdkConfig.privacyAgreementUrl)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#F29948"))
                .setPrivacyState(false)
                // 设置协议栏的Y轴偏移，单位dp
                .setPrivacyOffsetY(180)
                // 设置checkbox是否隐藏
                .setCheckboxHidden(false)
                // 未勾选协议时checkbox的图片
                .setUncheckedImgPath("login_unchecked")
                // 已勾选协议时checkbox的图片
                .setCheckedImgPath("login_check")
                // 设置checkbox的宽度，单位dp
                .setCheckBoxWidth(15)
                // 设置checkbox的高度，单位dp
                .setCheckBoxHeight(15)
                .setNavHidden(true)
                .setNavColor(0)
                .setWebNavColor(Color.BLUE)
                //设置授权页页面进场动画的action
                .setAuthPageActIn("in_activity", "out_activity")
                //设置退出授权页页面退场动画的action。
                .setAuthPageActOut("in_activity", "out_activity")
                // 供应商隐私协议名称的前缀
                .setVendorPrivacyPrefix("《")
                // 供应商隐私协议名称的后缀
                .setVendorPrivacySuffix("》")
                .setLogBtnWidth(300)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnBackgroundPath("edf_layout_background_yellow")
                .setNavReturnHidden(true)
                // 设置logo在dialog内y轴的偏移，单位dp
                .setLogoOffsetY(10)
                .setLogoWidth(AndroidSystemUtils.px2dp(context, 360))
                .setLogoHeight(AndroidSystemUtils.px2dp(context, 60))
                .setLogBtnOffsetY(55)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setNumFieldOffsetY(25)

                // 设置切换按钮在dialog内y轴的偏移，单位dp
                .setSwitchOffsetY(115)
                // 设置切换按钮字体大小，单位sp
                .setSwitchAccTextSize(11)
                .setPageBackgroundPath("edf_account_background_white")
                // 设置号码字体的大小，单位sp
                .setNumberSize(18)
                .setLogBtnHeight(40)
                // 设置修改登录按钮的字体大小，单位sp
                .setLogBtnTextSize(16)
                .setDialogWidth(330)
                .setDialogHeight(270)
                .setDialogBottom(false)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .create());
    }

    /**
     * Shared first step of every exit path below; it is safe when the helper is null.
     */
    public void quitAKeyLoginPage(){
        isAkeyLoginShow = false;
        if(mAlicomAuthHelper != null) {
            mAlicomAuthHelper.quitLoginPage();
        }
    }

    /**
     * Each of the four navigation methods quits the auth page before delegating to the host, so
     * the SDK page never stays above the next page.
     */
    public void exitAKeyLogin(){
        quitAKeyLoginPage();
        aliLoginView.exitAKeyLogin();
    }

    public void backToOthers(){
        quitAKeyLoginPage();
        aliLoginView.backToOthers();
    }

    public void initFailed(){
        quitAKeyLoginPage();
        aliLoginView.initFailed();
    }

    public void launchOther(){
        quitAKeyLoginPage();
        // Opens the same page type 1 that AliLoginView.initFailed shows.
        aliLoginView.showPage(1, null);
    }
}
