/*
 * Sign-up page with account, password and confirm-password fields, where each password field has
 * its own show/hide toggle. The constructor inflates the layout, wires the views and adds the
 * layout; the extra argument is not read. Taps go through onClick either to a toggle or to submit,
 * which throttles, trims the three inputs, validates them through LoginUtils and sends the
 * registration.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

public class RegisterView extends LinearLayout implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button confirmButton;
    private ImageView passwordToggle;
    private ImageView confirmPasswordToggle;
    /**
     * Both flags start true; the current value goes to togglePasswordVisibility before it is
     * flipped, so each tap passes the opposite value from the last one.
     */
    private boolean passwordVisible = true, confirmPasswordVisible = true;

    public RegisterView(Context context, String extra) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(GetResUtils.getLayoutId(context, "edf_login_sign_up_now"), null, false);
        bindViews(root, context);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void bindViews(View root, Context context) {
        // With a null context nothing is bound, so the fields stay null and no click listener is
        // set.
        if (context == null) {
            return;
        }
        accountInput = root.findViewById(GetResUtils.getId(context, "sign_up_account_input"));

        passwordInput = root.findViewById(GetResUtils.getId(context, "sign_up_password_input"));

        confirmPasswordInput = root.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_input"));

        LoginUtils.setSmallHint(accountInput, accountInput.getHint().toString());
        LoginUtils.setSmallHint(passwordInput, passwordInput.getHint().toString());
        LoginUtils.setSmallHint(confirmPasswordInput, confirmPasswordInput.getHint().toString());

        confirmButton = root.findViewById(GetResUtils.getId(context, "sign_up_confirm"));
        confirmButton.setOnClickListener(this);

        passwordToggle = root.findViewById(GetResUtils.getId(context, "sign_up_psd_invisible"));
        confirmPasswordToggle = root.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_invisible"));

        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == passwordToggle) {
            LoginUtils.togglePasswordVisibility(getContext(), passwordVisible, passwordInput, passwordToggle, 1);
            passwordVisible = !passwordVisible;
        } else if (v == confirmPasswordToggle) {
            LoginUtils.togglePasswordVisibility(getContext(), confirmPasswordVisible, confirmPasswordInput, confirmPasswordToggle,1);
            confirmPasswordVisible = !confirmPasswordVisible;
        }else if (v == confirmButton) {
            submit();
        }
    }

    private void submit() {
        if (!LoginUtils.isClickAllowed()) {
            // A throttled tap shows a fixed message rather than a string resource; PhoneNumberView
            // returns silently in the same case.
            ToastUtils.show(getContext(), "亲，您操作太频繁了 ，休息一下再试可好");
            return;
        }
        String username = accountInput.getText().toString().trim();
        // Trimming also applies to both passwords, so leading and trailing spaces are removed
        // before validation and registration.
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // The confirmation is passed with true; when validation fails no event is recorded and
        // nothing is sent.
        if (!LoginUtils.validateLoginInput(getContext(), username, password, true, confirmPassword)) {
            return;
        }
        CommonUtils.doPointClickData(getContext(), "EV-CK-RGPW-03", null, String.valueOf(SdkConfig.userId));
        LoginRequests.registerAccount(getContext(), username, password);
    }
}
