/*
 * Shows the address being verified and runs a 60-second countdown in timeText. When the PassView
 * reports a full entry, it opens EmailPasswordSettingDialog with the same email. initView binds
 * the views and starts ResendCountDownTimer last, and dismiss cancels that timer. Back finishes
 * only this dialog, while close finishes every dialog through DialogManager. Any exception while
 * binding views dismisses the dialog at once.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.view.PassView;
import com.torrevan.logic.view.PasswordInputListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Code-entry step of email registration. The email argument carries the address entered in
 * LoginEmailRegisteredDialog.
 */
public class EmailCodeInputDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private ImageView logoImage;
    private TextView tipsText;
    private TextView phoneText;
    private TextView timeText;
    private TextView helpText;
    private ImageView backImage;
    private ImageView closeImage;
    private String email;
    private boolean codeSent = false;
    /**
     * 60 000 ms. With the 1000 ms interval passed in initView, onTick fires about once per second.
     */
    private long countdownMillis = 60 * 1000; // 倒计时总时长
    private boolean resendDisabled = true;//重新发送是否禁用
    private PassView passView;
    /**
     * Assigned only at the end of initView, so it is still null if binding failed earlier; dismiss
     * checks for that.
     */
    private ResendCountDownTimer resendTimer;

    /**
     * email may be null or empty, in which case phoneText keeps its layout text.
     */
    public EmailCodeInputDialog(@NonNull Activity activity, String email) {
        super(activity, "LoginEmailInputCodeDialog");
        this.activity = activity;
        this.email = email;
        setLayoutByName("edf_login_verification_code_dialog", "edf_login_verification_code_dialog");
    }

    @Override
    public void onClick(View v) {
        // Back removes only this dialog through DialogManager, leaving any earlier step open,
        // while close below finishes all of them.
        if (v == backImage) {
            DialogManager.getInstance().finishDialog(this, "LoginEmailInputCodeDialog");
        }
        if (v == closeImage) {
            DialogManager.getInstance().finishAllDialog();
        }
    }

    @Override
    public void initView() {
        // Any exception here leads to dismiss; because resendTimer is not yet set at that point,
        // the cancel in dismiss is skipped.
        try {
            backImage = findViewId("verification_code_back");
            backImage.setOnClickListener(this);
            closeImage = findViewId("verification_code_close");
            closeImage.setOnClickListener(this);
            logoImage = findViewId("verification_code_logo");
            if (!SdkConfig.isShowLogo) {
                logoImage.setVisibility(View.GONE);
            }
            tipsText = findViewId("verification_code_tips");
            tipsText.setText(findStringId("login_input_email_code"));
            phoneText = findViewId("verification_code_phone");
            if (!TextUtils.isEmpty(email)) {
                // The resource string is a format pattern that receives the email as its single
                // argument.
                phoneText.setText(String.format(activity.getResources().getString(findStringId("login_send_code_phone")), email));
            }
            timeText = findViewId("verification_code_time");
            helpText = findViewId("verification_code_need_help");
            passView = findViewId("verification_code_pass_view");
            // Only completion is handled: the next dialog opens on top of this one without closing
            // it, and the two keyboard callbacks do nothing.
            passView.setOnFinishInput(new PasswordInputListener() {
                @Override
                public void onPasswordComplete() {
                    new EmailPasswordSettingDialog(activity, email).show();
                }

                @Override
                public void onKeyboardShown() {

                }

                @Override
                public void onKeyboardDismissed() {

                }
            });
            // For example, 60 000 ms at a 1000 ms interval gives ticks showing roughly 59S down to
            // 1S, then onFinish.
            resendTimer = new ResendCountDownTimer(countdownMillis, 1000);
            resendTimer.start();
        } catch (Exception e) {
            dismiss();
        }
    }

    private void clearInput() {
        passView.clearPasswords();
    }

    /**
     * Makes the field focusable and focuses it, then asks the input method to show the keyboard
     * 300 ms later from a java.util.Timer thread.
     */
    private void showKeyboard(final Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), so the full-screen, transparent,
        // padding-free layout applies to the window being shown.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//消除边距
        getWindow().setAttributes(params);//设置窗口属性
    }

    @Override
    public void dismiss() {
        // The countdown ends with the dialog, so it no longer holds it or writes to its views.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * Inner class, not static, so its callbacks can write to timeText and resendDisabled of the
     * enclosing dialog.
     */
    class ResendCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end, the label changes, the color is parsed from a color resource read as a
            // string, the view becomes clickable, and resendDisabled is cleared.
            timeText.setText("重新发送");
            timeText.setTextColor(Color.parseColor(activity.getResources().getString(findColorId("edf_color_yellow"))));
            timeText.setClickable(true);
            resendDisabled = false;
        }

        /**
         * @param millisUntilFinished 剩余时长
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("test", millisUntilFinished + "---------");
            // Shows whole seconds by integer division; for example, 59 400 ms left displays "59S".
            timeText.setText(millisUntilFinished / 1000 + "S");
        }
    }

    @Override
    public void initData() {

    }
}
