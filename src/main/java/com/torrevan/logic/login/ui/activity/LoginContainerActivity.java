/*
 * Hosts the login screens in one activity. It inflates a container layout and registers itself
 * with LoginViewManager, which swaps login views into containerLayout and toggles the title, type
 * bar, privacy row and base layout through the public setters; finish clears that registration.
 * Title-button and privacy-link clicks are reported through LoginUtils before they act. As an
 * IWXAPIEventHandler it turns a successful WeChat auth code into a token request through
 * LoginRequests, and it forwards other activity results to QqLogin. View ids are looked up by name
 * through GetResUtils, and resources and the base context are routed through DevUtil.
 */
package com.torrevan.logic.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.thirdparty.QqLogin;
import com.torrevan.logic.login.thirdparty.WeChatLogin;
import com.torrevan.logic.login.ui.view.LoginTypeBar;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.point.utils.GUtils;
import com.torrevan.plugin.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Description 登录SDK的Container Activity
 */

public class LoginContainerActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IWXAPIEventHandler {

    /**
     * Area the manager fills with the current login view, reached through getContainerLayout.
     */
    LinearLayout containerLayout;

    LinearLayout baseLayout;
    RelativeLayout titleLayout;
    ImageView backButton, closeButton, logoImage;

    LinearLayout tailTypeLayout;
    LinearLayout tailPrivacyLayout;
    CheckBox privacyCheckBox;
    TextView userPrivacyText, privacyPolicyText;
    /**
     * Mirrors the checkbox through onCheckedChanged, and is read only while
     * SdkConfig.isShowAgreement is set.
     */
    boolean privacyChecked;

    TextView sdkVersionText;
    /**
     * Taps on the version text that come at most this many milliseconds after the previous tap
     * extend a streak in clickCount; a slower tap resets it to 0.
     */
    private long clickIntervalMillis = 500L;
    private int clickCount = 0;
    private long lastClickTime = 0;

    /**
     * Prefix passed unchanged to LoginRequests.requestWechatToken along with the auth code.
     */
    private static final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";


    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setTypeVisibility(int visibility) {
        tailTypeLayout.setVisibility(visibility);
    }

    public void setPrivacyVisibility(int visibility) {
        // The visibility argument is ignored when agreements are disabled, so the privacy row can
        // never be shown in that case.
        if (SdkConfig.isShowAgreement) {
            tailPrivacyLayout.setVisibility(visibility);
        } else {
            tailPrivacyLayout.setVisibility(View.GONE);
        }
    }

    public void setBaseVisibility(int visibility) {
        baseLayout.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    /**
     * 判断用户是否同意隐私协议
     */
    public boolean isPrivacyAgreed() {
        // With agreements hidden the user counts as having agreed, so callers never wait on a
        // checkbox they cannot see.
        if (SdkConfig.isShowAgreement) {
            return privacyChecked;
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //防止虚拟按键干扰
        SdkTools.hideBottomUIMenu(this);
        super.onCreate(savedInstanceState);
        // Registers with WeChatLogin before the layout is set, passing the launching intent and
        // this activity as the response handler.
        WeChatLogin.getInstance().register(this, getIntent(), this);
        setContentView(GetResUtils.getLayoutId(this, "edf_login_container"));
        containerLayout = findViewById(GetResUtils.getId(this, "edf_login_container"));
        initViews();
        // Must follow initViews, because the manager drives the setters, which dereference the
        // views found there.
        LoginViewManager.getInstance().setContainer(this);
        Logger.e("EDF", "ActivityName==" + this.getClass().getName());
        // When this code runs as a class whose name contains WXEntryActivity and is being
        // recreated, it only dismisses the manager's dialog and builds no login view.
        if (this.getClass().getName().contains("WXEntryActivity") && savedInstanceState != null) {//杀进程时，微信登录回调发生，需要关闭弹框
            LoginViewManager.getInstance().dismissDialog();
        } else {
            // Falls back to type 1 when the extra is absent.
            int loginType = getIntent().getIntExtra("loginType", 1);
            String bindPhone = getIntent().getStringExtra("bindPhone");
            if (!TextUtils.isEmpty(bindPhone)) {
                setTypeVisibility(View.GONE);
            }
            // After recreation the manager's current type overrides the intent extra, so the user
            // returns to the view they were on.
            if (savedInstanceState != null) {
                loginType = LoginViewManager.getInstance().getCurrentType();
            }
            if (9 == loginType) {
                // INVISIBLE rather than GONE hides the base layout but keeps the space it takes
                // up.
                setBaseVisibility(View.INVISIBLE);
            }
            LoginViewManager.getInstance().showLoginType(loginType, bindPhone);
        }
        GUtils.setWebViewUA(this);
    }

    private void initViews() {
        baseLayout = findViewById(GetResUtils.getId(this, "edf_login_base_ll"));
        titleLayout = findViewById(GetResUtils.getId(this, "edf_login_title"));
        backButton = findViewById(GetResUtils.getId(this, "edf_login_title_back"));
        closeButton = findViewById(GetResUtils.getId(this, "edf_login_title_close"));
        logoImage = findViewById(GetResUtils.getId(this, "edf_login_title_logo"));
        tailTypeLayout = findViewById(GetResUtils.getId(this, "edf_login_tail_type"));
        tailPrivacyLayout = findViewById(GetResUtils.getId(this, "edf_login_tail_privacy"));
        privacyCheckBox = findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_check"));
        userPrivacyText = findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_user"));
        privacyPolicyText = findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_privacy"));
        privacyCheckBox.setOnCheckedChangeListener(this);
        userPrivacyText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // If SDK init has not finished, the method toasts and returns early, so the type bar stays
        // empty, refreshViews is skipped and sdkVersionText stays null with no listener.
        if (!SdkInitManager.initialized) {
            ToastUtils.show(this, GetResUtils.getString(this, "sdk_init_fail_tips"));
            return;
        }
        // 设置登录方式
        LoginTypeBar.getInstance().addLeftIconItems(tailTypeLayout, SdkInitManager.loginMethods);
        refreshViews();
        sdkVersionText = findViewById(GetResUtils.getId(this, "edf_login_sdk_version"));
        sdkVersionText.setOnClickListener(this);
    }


    public void refreshViews() {
        if (SdkConfig.isShowAgreement) {
            setPrivacyVisibility(View.VISIBLE);
        } else {
            setPrivacyVisibility(View.GONE);
        }
        if (SdkConfig.isShowLogo) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
        // The listener is already attached, so this fires onCheckedChanged whenever the state
        // changes; for example, if isClickAgreement is true on first display, privacyChecked
        // becomes true and a CHECKBOXPRIVACY event is reported without any tap.
        privacyCheckBox.setChecked(SdkConfig.isClickAgreement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("EDF", "Container Activity onActivityResult code = " + requestCode);
        // Every request code other than 1 is handed to QqLogin.
        if (1 != requestCode) {
            QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            LoginUtils.reportClickEvent(this, LoginViewManager.getInstance().getCurrentType(), "BACK");
            LoginViewManager.getInstance().goBack();
        } else if (view == closeButton) {
            // Closing ends visitor mode before the callbacks run.
            if (SdkConfig.isVisitorLogin) {
                SdkConfig.isVisitorLogin = false;
            }
            // Each of the three callbacks is null-checked on its own, so any subset may be
            // registered; exitLogin runs last in every case.
            LoginUtils.reportClickEvent(this, LoginViewManager.getInstance().getCurrentType(), "CLOSE");
            // 关闭登录界面时的回调
            if (LoginManager.getInstance().getCloseListener() != null) {
                LoginManager.getInstance().getCloseListener().onClose();
            }
            // 返回登录回调
            if (LoginManager.getInstance().getLoginCallback() != null) {
                LoginManager.getInstance().getLoginCallback().onFailure(ErrorCallBackCode.CANCEL, getString(GetResUtils.getStringId(this, "edf_exit_cancel")));
            }
            // 叠加回调
            if (LoginManager.getInstance().getSecondaryCallback() != null) {
                LoginManager.getInstance().getSecondaryCallback().onFailure(ErrorCallBackCode.CLOSESDK, "closeSDKView");
            }
            LoginViewManager.getInstance().exitLogin();
        } else if (view == userPrivacyText) {
            LoginUtils.reportClickEvent(this, LoginViewManager.getInstance().getCurrentType(), "USERPRIVACY");
            LoginViewManager.getInstance().openWebPage(SdkConfig.userAgreementUrl);
        } else if (view == privacyPolicyText) {
            LoginUtils.reportClickEvent(this, LoginViewManager.getInstance().getCurrentType(), "PRIVACYPOLICY");
            LoginViewManager.getInstance().openWebPage(SdkConfig.privacyAgreementUrl);
        } else if (view == sdkVersionText) {
            onVersionClick();
        }
    }

    /**
     * Example with rapid taps: the first tap after a pause sets clickCount to 0, and each quick
     * tap after it adds 1. The sixth rapid tap reaches 5 and shows the version text. The eleventh
     * reaches 10 and, if ConstantUtils.isDebugPanel is set, resets the count, clears the text and
     * opens DebugPanelActivity. With the flag off, the count keeps rising and nothing more
     * happens.
     */
    private void onVersionClick() {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - lastClickTime <= clickIntervalMillis) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = timeMillis;
        if (clickCount == 5) {
            sdkVersionText.setText("v1.5.0");
        } else if (clickCount >= 10 && ConstantUtils.isDebugPanel) {
            clickCount = 0;
            sdkVersionText.setText("");
            Intent intent = new Intent(this, DebugPanelActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Keeps privacyChecked in sync for isPrivacyAgreed; programmatic setChecked calls also
        // land here and are reported.
        privacyChecked = isChecked;
        LoginUtils.reportClickEvent(this, LoginViewManager.getInstance().getCurrentType(), "CHECKBOXPRIVACY");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new intent; the WeChat SDK may
        // then dispatch it to onReq or onResp.
        setIntent(intent);
        WeChatLogin.getInstance().handleIntent(intent, this);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.d("LoginContainerActivity finish");
        // Clears the manager's container reference so it stops driving this finished activity's
        // views.
        LoginViewManager.getInstance().setContainer(null);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d("LoginContainerActivity  onReq =" + req);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("baseResp==" + baseResp.errCode + "msg:" + baseResp.errStr);
        // Only responses of type 1 are handled; the rest are just logged. A nonzero errCode shows
        // error tips, and zero goes on to the auth handler.
        if (1 == baseResp.getType()) {
            if (baseResp.errCode != 0) {
                ErrorTipsUtils.showErrorTips(LoginContainerActivity.this, GetResUtils.getString(LoginContainerActivity.this, "third_party_custom_error"), 9004, GetResUtils.getString(LoginContainerActivity.this, "login_third_party_failure"));
            } else {
                handleAuthResponse(baseResp);
            }
        }
    }

    private void handleAuthResponse(BaseResp baseResp) {
        /*微信登录成功后的回调*/
        if (baseResp instanceof SendAuth.Resp) {
            final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            final String code = resp.code;
            if (TextUtils.isEmpty(code)) {
                return;
            }
            LoginRequests.requestWechatToken(this, code, accessTokenUrl);
        } else {
            ErrorTipsUtils.showErrorTips(LoginContainerActivity.this, GetResUtils.getString(this, "third_party_sdk_error"), 9005, GetResUtils.getString(this, "login_wechat_fail"));
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key every time, so navigating back works only through the title back
        // button and LoginViewManager.goBack.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        // Every getResources call from this activity, getString included, sees whatever DevUtil
        // returns for the framework resources.
        return DevUtil.getResources(this, super.getResources());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before the superclass attaches it, so the replacement is in
        // place before onCreate runs.
        newBase = DevUtil.attachBaseContext(newBase);
        super.attachBaseContext(newBase);
    }
}
