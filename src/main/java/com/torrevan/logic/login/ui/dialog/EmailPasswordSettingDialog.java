/*
 * Collects a new password twice for an email account and, when both entries match, swaps the input
 * form for a success view. initView binds every widget by resource name and registers this dialog
 * as the click listener for the close icon, both eye icons and the confirm button. onClick then
 * sends each click to the matching branch: the close icon finishes all dialogs through
 * DialogManager, each eye icon flips its own flag and re-masks its field, and the confirm button
 * checks both entries. Each eye icon keeps its own flag, so the two fields are masked
 * independently.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.configs.SdkConfig;

/**
 * 邮箱设置密码弹窗
 */
public class EmailPasswordSettingDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private String email;
    private ImageView closeImage;
    private ImageView logoImage;
    private TextView tipsText;
    private LinearLayout psdLayout, confirmPsdLayout, successLayout;
    private EditText psdEdit, confirmPsdEdit;
    private ImageView psdVisibleImage, confirmVisibleImage;
    private Button confirmButton;
    /**
     * Both flags start true and initView never applies them, so the first tap on an eye icon flips
     * its flag to false and switches that field to the masked password transformation.
     */
    private boolean psdVisible = true, confirmVisible = true;
    private TextView successText;
    private ImageView successImage;

    public EmailPasswordSettingDialog(@NonNull Activity context, String email) {
        super(context, "LoginEmailSettingPsdDialog");
        this.activity = context;
        this.email = email;
        setLayoutByName("edf_login_email_setting_psd", "edf_login_email_setting_psd");
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            DialogManager.getInstance().finishAllDialog();
        }

        if (v == psdVisibleImage) {
            psdVisible = !psdVisible;
            togglePasswordVisibility(psdVisible, psdEdit, psdVisibleImage);
        }

        if (v == confirmVisibleImage) {
            confirmVisible = !confirmVisible;
            togglePasswordVisibility(confirmVisible, confirmPsdEdit, confirmVisibleImage);
        }

        if (v == confirmButton) {
            // Both inputs are trimmed before checking, so whitespace-only input counts as empty
            // and gets the not-null toast, and "abc " matches "abc".
            String psd = psdEdit.getText().toString().trim();
            String confirmPsd = confirmPsdEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(psd) && !TextUtils.isEmpty(confirmPsd)) {
                // After a match the button is relabeled but keeps this listener, so a later tap
                // runs the same check again on the hidden fields, which still hold the matching
                // text.
                if (psd.equals(confirmPsd)) {
                    // 密码相同，显示设置成功界面
                    hideInputLayouts();
                    successLayout.setVisibility(View.VISIBLE);
                    confirmButton.setText(activity.getString(findStringId("login_login_game")));
                } else {
                    toast(activity.getString(findStringId("login_password_not_equal_tips")));
                }
            } else {
                //密码为空
                toast(activity.getString(findStringId("login_password_not_null_tips")));
            }
        }
    }

    /**
     * When visible is true, the field uses HideReturnsTransformationMethod and shows plain text;
     * otherwise PasswordTransformationMethod masks it. The icon drawable is also swapped, and both
     * drawables are looked up by name.
     */
    private void togglePasswordVisibility(boolean visible, EditText editText, ImageView imageView) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(findDrawableId("login_password_visible"));
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(findDrawableId("login_password_invisible"));
        }
    }

    @Override
    public void initView() {
        // If any lookup throws, the exception is only logged, and every field assigned after that
        // point stays null.
        try {
            closeImage = findViewId("login_close_image");
            closeImage.setOnClickListener(this);
            logoImage = findViewId("login_logo_img");
            if (!SdkConfig.isShowLogo) {
                logoImage.setVisibility(View.GONE);
            }
            tipsText = findViewId("email_setting_psd_tips");
            // The email is passed as the format argument of the tips string; when email is null or
            // empty, the text from the layout is left in place.
            if (!TextUtils.isEmpty(email)) {
                tipsText.setText(String.format(activity.getResources().getString(findStringId("login_input_email_psd_tips")), email));
            }

            psdLayout = findViewId("email_setting_psd_ll");
            confirmPsdLayout = findViewId("email_setting_confirm_psd_ll");
            psdEdit = findViewId("email_setting_psd");
            confirmPsdEdit = findViewId("email_setting_confirm_psd");
            psdVisibleImage = findViewId("email_setting_psd_visible");
            psdVisibleImage.setOnClickListener(this);
            confirmVisibleImage = findViewId("email_setting_psd_confirm_visible");
            confirmVisibleImage.setOnClickListener(this);
            successLayout = findViewId("email_setting_success_ll");
            successImage = findViewId("email_setting_success_iv");
            successText = findViewId("email_setting_success_tv");
            confirmButton = findViewId("email_setting_success_confirm");
            confirmButton.setOnClickListener(this);

        } catch (Exception e) {
            LogUtils.d(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides only the tips and the two input rows; the caller shows the success layout separately.
     */
    private void hideInputLayouts() {
        tipsText.setVisibility(View.GONE);
        psdLayout.setVisibility(View.GONE);
        confirmPsdLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }
}
