/*
 * Shows the verification-code page for a phone number taken from the JSON arguments and either
 * logs in or binds the phone once the code is fully typed. A 60-second CodeCountDownTimer shows
 * the seconds on the resend label and makes it clickable again when it ends. A resend restarts the
 * timer only on callback code 2, and submit results clear the typed code or cancel the timer
 * through statusCallback. In landscape, the window's bottom padding is animated while the keyboard
 * is shown so the input stays above it.
 */
package com.torrevan.logic.login.ui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.PassView;
import com.torrevan.logic.view.PasswordInputListener;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView phoneText;
    private TextView timeText;
    private TextView helpText;
    private String phoneNumber;
    private PassView passView;
    /**
     * True only for argument type 14; type 1 and any other value leave it false, which selects the
     * phone-code login request.
     */
    private boolean bindMode;

    // 定义一个内部接口，用于回调通知
    public interface StatusCallback {
        /**
         * 当达到某个状态时调用的方法
         *
         * @param resCode 状态码
         */
        void onResult(int resCode);
    }

    private CodeCountDownTimer countDownTimer = null;
    /**
     * 60000 ms countdown with one tick per 1000 ms, so the label counts down from about 60
     * seconds.
     */
    private long countDownMillis = 60000;

    public CheckCodeView(Context context, String json) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_verification_code_dialog"), null, false);
        this.context = context;
        parseArguments(json);
        initViews(layout, context);
        addView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Malformed JSON is only printed, which leaves bindMode false and phoneNumber null.
     */
    private void parseArguments(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            int type = jsonObj.optInt("type");
            if(14 == type){
                bindMode = true;
            } else if(1 == type){
                bindMode = false;
            }
            phoneNumber = jsonObj.optString("phoneNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews(View layout, Context context) {
        // Any exception stops setup at that step, so later views, the listeners and the countdown
        // are left unset.
        try {
            // 初始化控件
            phoneText = layout.findViewById(GetResUtils.getId(this.context, "verification_code_phone"));
            timeText = layout.findViewById(GetResUtils.getId(this.context, "verification_code_time"));
            timeText.setOnClickListener(this);
            // With no phone number, the prompt keeps the text set in the layout.
            if (!TextUtils.isEmpty(phoneNumber)) {
                String text = this.context.getResources().getString(GetResUtils.getStringId(this.context, "login_send_code_phone"));
                phoneText.setText(String.format(text, phoneNumber));
            }
            passView = layout.findViewById(GetResUtils.getId(this.context, "verification_code_pass_view"));
            setupPassListener();

            helpText = layout.findViewById(GetResUtils.getId(this.context, "verification_code_need_help"));
            helpText.setOnClickListener(this);

            // 创建一个新的Timer
            countDownTimer = new CodeCountDownTimer(timeText, countDownMillis, 1000);
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The countdown label doubles as the resend button; the help text reports an event and
        // opens the captcha limiting web page.
        if (v == timeText) {
            sendVerifyCode();
        } else if (v == helpText) {
            CommonUtils.doPointClickData(context, "EV-CK-LGCD-02", null, String.valueOf(SdkConfig.userId));
            CaptchaLimitingManager.getInstance().toWebServer(context);
        }
    }

    private void sendVerifyCode() {
        SendVerifyCode sendVerifyCode = new SendVerifyCode("LOGIN", phoneNumber);
        CommonUtils.doPointClickData(context, "EV-CK-LGCD-01", null, String.valueOf(SdkConfig.userId));
        // The timer restarts only when the request callback reports code 2; other codes leave the
        // label unchanged.
        LoginRequests.sendVerifyCode(context, sendVerifyCode, 2, new StatusCallback() {
            @Override
            public void onResult(int code) {
                if (2 == code) {
                    restartTimer();
                }
            }
        });
    }

    private void setupPassListener() {
        passView.setOnFinishInput(new PasswordInputListener() {
            @Override
            public void onKeyboardShown() {
                if (LoginUtils.isLandscape(context)) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // The decor view's bottom padding animates to 150 dp over 200 ms, only in
                        // landscape and only when the context is an Activity.
                        ObjectAnimator animator = ObjectAnimator.ofInt(new PaddingWrapper(activity.getWindow().getDecorView()), "Padding", (int) LoginUtils.dpToPx(activity, 150));
                        animator.setDuration(200)
                                .start();
                    }
                }
            }

            @Override
            public void onKeyboardDismissed() {
                if (LoginUtils.isLandscape(context)) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // Animates the padding back to 0 so the layout returns to its normal
                        // position.
                        ObjectAnimator animator = ObjectAnimator.ofInt(new PaddingWrapper(activity.getWindow().getDecorView()), "Padding", (int) LoginUtils.dpToPx(activity, 0));
                        animator.setDuration(200)
                                .start();
                    }
                }
            }

            @Override
            public void onPasswordComplete() {
                submitPassword();
            }
        });
    }

    private void submitPassword() {
        String psd = passView.getStrPassword();
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect_tips")));
            return;
        }
        // Offline input is dropped without clearing the typed code; otherwise the request goes to
        // binding or login depending on bindMode.
        if(bindMode){
            LoginRequests.bindPhoneNumber(context, phoneNumber, psd, statusCallback);
        }else {
            LoginRequests.loginWithPhoneCode(context, phoneNumber, psd, statusCallback);
        }
    }

    // 供ObjectAnimator通过"Padding"属性调整底部内边距
    private static class PaddingWrapper {

        /**
         * ObjectAnimator turns the property name "Padding" into calls to getPadding and setPadding
         * on this wrapper.
         */
        private View view;

        public PaddingWrapper(View view) {
            this.view = view;
        }

        public int getPadding() {
            Log.i("LYSDK", "getPaddingBottom === " + view.getPaddingBottom());

            return view.getPaddingBottom();
        }

        public void setPadding(int padding) {
            // Left, top and right padding are forced to 0, and only the bottom takes the animated
            // value.
            view.setPadding(0, 0, 0, padding);
            Log.i("LYSDK", "sePadding === ");

        }
    }

    /**
     * Code 0 clears the typed code so it can be re-entered, and code 1 stops the countdown; other
     * codes do nothing here.
     */
    StatusCallback statusCallback = new StatusCallback() {
        @Override
        public void onResult(int code) {
            if (0 == code) {
                clearPassword();
            } else if (1 == code) {
                cancelTimer();
            }
        }
    };

    private void clearPassword() {
        passView.clearPasswords();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            // Cancelling stops future ticks, and clearing the field lets restartTimer create a
            // fresh timer.
            countDownTimer.stopCountdown();
            countDownTimer = null;
        }
    }

    private void restartTimer() {
        // Sets the label back to grey because onFinish turned it yellow.
        timeText.setTextColor(Color.parseColor(context.getResources().
                getString(GetResUtils.getColorId(context, "edf_color_black_grey"))));
        countDownTimer = new CodeCountDownTimer(timeText, countDownMillis, 1000);
        countDownTimer.start();
    }

    /**
     * Inner class that reads the outer context for resources. A weak reference keeps the timer
     * from holding the label; once the label is gone, the countdown cancels itself on the next
     * callback.
     */
    class CodeCountDownTimer extends CountDownTimer {
        WeakReference<TextView> viewRef;

        public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void onFinish() {
            if (viewRef.get() == null) {
                stopCountdown();
                return;
            }
            // Shows the retry text by resource id and makes the label clickable again, which
            // re-enables resend.
            viewRef.get().setText(GetResUtils.getStringId(context, "login_retry_send_code"));
            viewRef.get().setClickable(true);
            viewRef.get().setBackground(null);
            viewRef.get().setTextColor(Color.parseColor(context.getResources().
                    getString(GetResUtils.getColorId(context, "edf_color_yellow"))));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (viewRef.get() == null) {
                stopCountdown();
                return;
            }
            viewRef.get().setClickable(false);
            // Integer division drops the fraction: 42350 ms left shows as "42S".
            viewRef.get().setText(millisUntilFinished / 1000 + "S");
        }

        public void stopCountdown() {
            cancel();
        }
    }
}
