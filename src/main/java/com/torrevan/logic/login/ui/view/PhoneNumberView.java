/*
 * Phone-number entry page that requests an SMS verification code and then moves to the code page.
 * The constructor inflates the layout and binds the input, clear icon, tips text and next button,
 * then reads the extra JSON to choose login or bind mode and to prefill the number. Tapping next
 * runs sendVerifyCode's checks and refuses a second send to the same number while a 10-second
 * timer keeps it in SdkConfig.lastSmsPhone. On status 4 it pushes type 11 with loginInfo as that
 * page's extra. bindViews must run before restoreFromJson, which touches phoneInput and tipsView.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Built by restoreFromJson with "type" 1 (login) or 14 (bind); gains "phoneNumber" after a
     * successful send and is passed as a string to the code page.
     */
    JSONObject loginInfo;
    private EditText phoneInput;
    private Button nextButton;
    private ImageView clearIcon;
    private TextView tipsView;
    private SmsCountDownTimer countDownTimer = null;
    private boolean bindMode;

    private String phoneNumber;

    public PhoneNumberView(Context context, String extra) {
        super(context);
        // Any exception is only printed, so a missing layout or id leaves this view without its
        // content, or with restoreFromJson skipped.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = GetResUtils.getLayoutId(context, "edf_other_number_login_layout");
            View rootView = inflater.inflate(layoutId, null, false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.context = context;
            bindViews(rootView,context);
            addView(rootView, layoutParams);
            restoreFromJson(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null JSON gives login mode. JSON with an empty or absent "type" gives login mode
     * and needs "phoneNumber", otherwise getString throws: loginInfo then lacks "type" and
     * tipsView keeps its layout visibility. Any non-empty "type" value gives bind mode with type
     * 14. Unparsable JSON leaves loginInfo empty.
     */
    private void restoreFromJson(String json) {
        try {
            JSONObject source = null;
            loginInfo = new JSONObject();
            if (TextUtils.isEmpty(json)) {
                loginInfo.put("type",1);
                tipsView.setVisibility(GONE);
                bindMode = false;
                return;
            }
            source = new JSONObject(json);
            if (TextUtils.isEmpty(source.optString("type"))) {
                phoneNumber = source.getString("phoneNumber");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phoneInput.setText(phoneNumber);
                }
                loginInfo.put("type",1);
                tipsView.setVisibility(GONE);
                bindMode = false;
            } else {
                loginInfo.put("type",14);
                tipsView.setVisibility(VISIBLE);
                bindMode = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void bindViews(View root, Context context) {
        clearIcon = root.findViewById(GetResUtils.getId(context, "other_number_clear_content"));
        clearIcon.setOnClickListener(this);
        phoneInput = root.findViewById(GetResUtils.getId(context, "other_number_input"));
        tipsView = root.findViewById(GetResUtils.getId(context, "bind_phone_tips"));
        LoginUtils.setSmallHint(phoneInput, phoneInput.getHint().toString());
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the input holds at least one character.
                if (s.length() >= 1) {
                    clearIcon.setVisibility(VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                }
            }
        });
        nextButton = root.findViewById(GetResUtils.getId(context, "other_number_next_step"));
        nextButton.setOnClickListener(this);
    }

    /**
     * Only onFinish matters: clearing lastSmsPhone after the window lets the same number be sent
     * again.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            SdkConfig.lastSmsPhone = "";
            // countDownTimer is the outer view's field, so the finished timer is dropped from the
            // view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            sendVerifyCode(phoneInput.getText().toString().trim());
        }else if (v == clearIcon){
            phoneInput.setText("");
        }
    }

    /**
     * Checks run in a fixed order: click throttle, context, empty input, terms, number format,
     * network, then the same-number limit. The click event is recorded before that last check, so
     * a blocked resend is still reported.
     */
    private void sendVerifyCode(final String phone) {
        if (!LoginUtils.isClickAllowed()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_phone_not_null_tips")));
            return;
        }
        boolean termsAccepted = LoginViewManager.getInstance().isTermsAccepted();
        if (!termsAccepted) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_user_terms_tips")));
            return;
        }
        boolean mobileNO = InputCheckerUtils.isMobileNO(phone);
        if (!mobileNO) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_phone_error_tips")));
            return;
        }

        boolean networkConnected = AndroidSystemUtils.isNetworkConnected(context);
        if (!networkConnected) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect_tips")));
            return;
        }
        CommonUtils.doPointClickData(context, "EV-CK-LGPN-01", null, String.valueOf(SdkConfig.userId));
        SendVerifyCode sendVerifyCode;
        if (bindMode) {
            sendVerifyCode = new SendVerifyCode("BIND", phone);
        } else {
            sendVerifyCode = new SendVerifyCode("LOGIN", phone);
        }
        // Example: send to number A, then tap again with A within 10 s and the limit toast shows.
        // Sending to B instead is allowed, and it replaces lastSmsPhone with B and restarts the
        // timer, so A can be sent again at once.
        if (phone.equals(SdkConfig.lastSmsPhone)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_send_verify_code_limit")));
            return;
        }
        // Stored before the request, so the number stays blocked for the window even if the
        // request fails.
        SdkConfig.lastSmsPhone = phone;
        // 10 * 1000 ms is 10 s. It ticks every second, but onTick does nothing. A running window
        // of an earlier number is cancelled first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new SmsCountDownTimer(10 * 1000, 1000);
        countDownTimer.start();
        // Only status 4 moves on, adding the number to loginInfo and showing type 11. Any other
        // status leaves this page as it is, with the number still blocked.
        LoginRequests.sendVerifyCode(context, sendVerifyCode, 4, new CheckCodeView.StatusCallback() {
            @Override
            public void onResult(int status) {
                if (4 == status) {
                    try {
                        loginInfo.put("phoneNumber",phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonUtils.updateUiTimeEnd(context,"UI-LGPN",System.currentTimeMillis());
                    LoginViewManager.getInstance().showLoginType(11, loginInfo.toString());
                }
            }
        });
    }
}
