/*
 * Full-screen, top-anchored banner naming the saved account, which then logs in two seconds later.
 * initView fills the name, token and type from the AccountBean, picks an icon and masks phone
 * numbers, then starts a two-second CountDownTimer. When the timer finishes, a missing token or
 * missing network is reported through AutoLoginErrorListener and the dialog closes. Otherwise
 * LoginRequests.loginWithToken runs, and its AutoLoginCallback closes the dialog. initData and
 * onFinish bracket the "UI-LGSC" timing span.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.ErrorCallBackCode;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/**
 * 自动登录提示框
 */
public class LoginAutoLoginDialog extends BaseDialog {
    private Activity activity;
    private TextView loginContentText;
    private ImageView loginImage;

    private CountDownTimer countDownTimer;
    private AutoLoginErrorListener errorListener;
    /**
     * May be null. Then the text and icon keep their layout content, userToken stays null, and
     * onFinish takes the failure path.
     */
    private AccountBean accountBean;
    private String userName;
    private String userToken;
    /**
     * Type codes seen here: 1 to 3 and 6 to 9 pick icons, 1 and 9 mask phone numbers, and 8 is the
     * tourist name.
     */
    private int loginType;
    private String userPassword;

    public LoginAutoLoginDialog(@NonNull Activity activity, AccountBean accountBean, AutoLoginErrorListener errorListener) {
        super(activity, "LoginAutoLoginDialog");
        this.activity = activity;
        this.accountBean = accountBean;
        this.errorListener = errorListener;
        setLayoutByName("edf_login_auto_login", "edf_login_auto_login");

        // Window placement is set in the constructor, after the layout name: top gravity, zero
        // offsets and padding, and full width and height.
        Window window = getWindow();//获取窗口
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams params = window.getAttributes();//获得窗口属性
        params.gravity = Gravity.TOP;//设置重力
        params.x = 0;
        params.y = 0;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度尽可能大
        params.height = WindowManager.LayoutParams.MATCH_PARENT;//高度尽可能大
        getWindow().setAttributes(params);//设置窗口属性
    }

    @Override
    public void initView() {
        loginContentText = findViewById(GetResUtils.getId(activity, "login_auto_login_content"));
        loginImage = findViewById(GetResUtils.getId(activity, "login_auto_img"));

        if (accountBean != null) {
            userName = accountBean.mUserName;
            userToken = accountBean.mUserToken;
            userPassword = accountBean.mUserPsd;
            loginType = accountBean.mLoginType;

            setLoginIcon(loginType);

            if (!TextUtils.isEmpty(userName)) {
                //手机号登录隐藏中间4位
                if (loginType == 1 || loginType == 9) {
                    // The first run of eleven digits keeps its first three and last four digits;
                    // for example, "13812345678" becomes "138****5678". A name with no such run is
                    // shown unchanged.
                    String phoneNumber = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    loginContentText.setText(String.format(activity.getString(GetResUtils.getStringId(activity, "login_auto_login_tips")), phoneNumber));
                } else {
                    loginContentText.setText(String.format(activity.getString(GetResUtils.getStringId(activity, "login_auto_login_tips")), userName));
                }

            } else if (loginType == 8) {
                // Shows the tourist label followed by the last four digits of the user id; for
                // example, id 1234567 ends in "4567". The id needs at least four digits for the
                // substring.
                String touristUserId = String.valueOf(accountBean.mUserId);
                String touristName = activity.getString(GetResUtils.getStringId(activity, "tourist")) + touristUserId.substring(touristUserId.length() - 4);
                loginContentText.setText(String.format(activity.getString(GetResUtils.getStringId(activity, "login_auto_login_tips")), touristName));

            } else {
                // With an empty name and a type other than 8, only the plain tourist label is
                // shown.
                loginContentText.setText(String.format(activity.getString(GetResUtils.getStringId(activity, "login_auto_login_tips")), activity.getString(GetResUtils.getStringId(activity, "tourist"))));
            }
        }

        // 2000 ms total at a 1000 ms interval. onTick is empty, so all the work happens once in
        // onFinish, two seconds after initView.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The token is checked before the network, so a missing token, including the
                // null-AccountBean case, always reports "token异常" and closes the dialog.
                if (TextUtils.isEmpty(userToken)) {
                    if (null != errorListener) {
                        errorListener.onFailed(ErrorCallBackCode.FAILURE, "token异常");
                    }
                    dismiss();
                    return;
                }

                // With no network, a toast is shown, -1 goes to errorListener, if set, and the
                // dialog closes.
                if (!AndroidSystemUtils.isNetworkConnected(activity)) {
                    ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "network_disconnect_tips")));
                    if (null != errorListener) {
                        errorListener.onFailed(ErrorCallBackCode.FAILURE, activity.getString(GetResUtils.getStringId(activity, "network_disconnect_tips")));
                    }
                    dismiss();
                    return;
                }

                // accountBean is non-null here, because an empty userToken has already returned
                // above. The callback cancels the timer and dismisses the dialog.
                LoginRequests.loginWithToken(activity, userToken, accountBean.mUserName, accountBean.mLoginType, new AutoLoginCallback() {
                    @Override
                    public void onLoginFinished() {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        dismiss();
                    }
                });
                // Ends the "UI-LGSC" span as soon as the request is issued, not when it completes.
                // The span starts in initData from SdkConfig.userId.
                CommonUtils.updateUiTimeEnd(activity, "UI-LGSC", System.currentTimeMillis());

            }
        };

        countDownTimer.start();

    }


    @Override
    public void initData() {
        // Opens the span with the current SdkConfig.userId; onFinish closes it after issuing the
        // request.
        CommonUtils.updateUiTimeStart(activity, "UI-LGSC", SdkConfig.userId, System.currentTimeMillis());
    }

    /**
     * Receives ErrorCallBackCode.FAILURE and a message for a missing token or no network.
     */
    public interface AutoLoginErrorListener {
        void onFailed(int code, String messageInfo);
    }

    /**
     * Passed to LoginRequests.loginWithToken. Its onLoginFinished is the only path that closes the
     * dialog after a request has been issued.
     */
    public interface AutoLoginCallback {
        void onLoginFinished();
    }

    /**
     * Types 4, 5 and any unlisted value leave the layout's image unchanged.
     */
    private void setLoginIcon(int loginType) {
        switch (loginType) {
            case 1:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_phone_number"));
                break;
            case 2:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_password"));
                break;
            case 3:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_email"));
                break;
            case 6:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_wechat"));
                break;
            case 7:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_qq"));
                break;
            case 8:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_tourist"));
                break;
            case 9:
                loginImage.setImageResource(GetResUtils.getDrawableId(activity, "login_onekey_phone"));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }
}
