/*
 * First step of email registration. It checks the terms flag, then that the trimmed address is
 * non-empty, then its format, and on success opens EmailCodeInputDialog with that address on top
 * of this dialog. Each failed check shows one toast. The terms and privacy links open
 * WebManagerCenterActivity with the matching SdkConfig URL. Back finishes this dialog, and close
 * finishes every dialog through DialogManager.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

public class LoginEmailRegisteredDialog extends BaseDialog implements View.OnClickListener {
    private ImageView backImage;
    private ImageView closeImage;
    private EditText emailInput;
    private Button nextButton;
    private CheckBox termsCheckBox;
    private TextView termsText;
    private TextView privacyText;
    /**
     * Starts true and changes only when the checkbox fires a change, so an untouched checkbox
     * counts as accepted.
     */
    private boolean termsAccepted = true;
    private Activity activity;

    public LoginEmailRegisteredDialog(@NonNull Activity activity) {
        super(activity, "LoginEmailRegisteredDialog");
        this.activity = activity;
        setLayoutByName("edf_login_email_registered", "edf_login_email_registered");
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // The tap proceeds only when isFastClick() returns true; otherwise it is ignored.
            if (isFastClick()) {
                String email = emailInput.getText().toString().trim();
                // Checks run in order: terms first, then emptiness, then format. Only the first
                // failure's toast appears.
                if (termsAccepted) {
                    if (!TextUtils.isEmpty(email)) {
                        if (AndroidSystemUtils.isEmail(email)) {
                            // The next step opens without closing this dialog, so its back button
                            // returns here.
                            new EmailCodeInputDialog(activity, email).show();
                        } else {
                            toast(activity.getString(findStringId("login_input_email_error")));
                        }
                    } else {
                        toast(activity.getString(findStringId("login_input_email_notnull")));
                    }
                } else {
                    toast(activity.getString(findStringId("login_user_terms_tips")));
                }
            }
        }
        if (v == backImage) {
            DialogManager.getInstance().finishDialog(this, "LoginEmailRegisteredDialog");
        }
        if (v == closeImage) {
            DialogManager.getInstance().finishAllDialog();
        }
        // One branch serves both links, with the URL chosen by which TextView was tapped.
        if (v == termsText || v == privacyText) {
            Intent intent = new Intent(activity, WebManagerCenterActivity.class);
            intent.putExtra("loadUrl", v == termsText ? SdkConfig.userAgreementUrl : SdkConfig.privacyAgreementUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public void initView() {
        // Exceptions are only logged. The dialog stays open with whatever views were bound before
        // the failure.
        try {
            nextButton = findViewId("email_registered_next_step");
            nextButton.setOnClickListener(this);
            backImage = findViewId("login_back_image");
            backImage.setOnClickListener(this);
            closeImage = findViewId("login_close_image");
            closeImage.setOnClickListener(this);
            emailInput = findViewId("email_registered_input");
            termsCheckBox = findViewId("other_number_user_terms_cbx");
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    termsAccepted = isChecked;
                }
            });
            termsText = findViewId("other_number_user_terms_tv");
            // setFlags replaces all of the paint's flags with the underline flag alone, rather
            // than adding to them.
            termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            termsText.setOnClickListener(this);
            privacyText = findViewId("other_number_private_agreement");
            privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyText.setOnClickListener(this);
        } catch (Exception e) {
            LogUtils.d(e);
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }
}
