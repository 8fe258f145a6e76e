/*
 * Shows the username and password login form, prefilled with an account name when the init text is
 * JSON holding an accountName key. onClick dispatches every tap. The eye icon toggles how the
 * password is shown. The login button validates the trimmed input and sends it through
 * LoginRequests.loginAccount. The two text links log a tracking event, then open the
 * password-recovery page or the registration view.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONObject;

/*密码用户名登录*/
public class PassWordView extends LinearLayout implements View.OnClickListener {
    private String accountName;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Passed to LoginUtils.togglePasswordVisibility before being inverted, so each tap sends the
     * opposite of the previous value; it starts as true.
     */
    private boolean passwordVisible = true;

    private ImageView showPsdIcon;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;

    public PassWordView(Context context, String initText) {
        super(context);
        int layoutId = GetResUtils.getLayoutId(context, "edf_login_password_view");
        View rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Invalid or null initText leaves accountName null. optString gives an empty string when
        // the key is missing, and either way the account field stays empty.
        try {
            JSONObject json = new JSONObject(initText);
            accountName = json.optString("accountName");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initUI(rootView, context);

        addView(rootView, rootLayoutParams);
    }

    private void initUI(View rootView, Context context) {
        try {
            accountEdit = rootView.findViewById(GetResUtils.getId(context, "account_psd_input"));
            // The account field is prefilled before its hint is copied into
            // LoginUtils.setSmallHint.
            if (!TextUtils.isEmpty(accountName)) {
                accountEdit.setText(accountName);
            }
            passwordEdit = rootView.findViewById(GetResUtils.getId(context, "account_input_psd"));

            LoginUtils.setSmallHint(accountEdit, accountEdit.getHint().toString());
            LoginUtils.setSmallHint(passwordEdit, passwordEdit.getHint().toString());

            showPsdIcon = rootView.findViewById(GetResUtils.getId(context, "account_psd_visible"));
            loginButton = rootView.findViewById(GetResUtils.getId(context, "account_psd_login"));
            registerText = rootView.findViewById(GetResUtils.getId(context, "account_go_register"));
            forgetPasswordText = rootView.findViewById(GetResUtils.getId(context, "account_go_forget_psd"));

            loginButton.setOnClickListener(this);
            registerText.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);
            showPsdIcon.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == showPsdIcon) {  //切换密码可见图标
            LoginUtils.togglePasswordVisibility(getContext(),
                    passwordVisible, passwordEdit, showPsdIcon,0);
            // The flip happens after the call, and the return keeps an icon tap from reaching the
            // checks below.
            passwordVisible = !passwordVisible;
            return;
        }

        // This is not chained with else, but a view matches at most one field, so at most one
        // branch runs.
        if (v == loginButton) {
            attemptLogin();          //登录
        }

        if (v == forgetPasswordText) {   //忘记密码
            // 日志搜集 忘记密码按钮(单击事件)
            CommonUtils.doPointClickData(getContext(), "EV-CK-LGPW-05", null, String.valueOf(SdkConfig.userId));
            LoginViewManager.getInstance().openWebPage(SdkConfig.retrievePasswordUrl);
        } else if (v == registerText) {
            // 日志搜集 注册按钮(单击事件)
            CommonUtils.doPointClickData(getContext(), "EV-CK-LGPW-04", null, String.valueOf(SdkConfig.userId));

            LoginViewManager.getInstance().showLoginType(12, null);// 进入注册
        }
    }

    private void attemptLogin() {//登录
        // Does nothing while LoginUtils.isClickAllowed returns false.
        if (!LoginUtils.isClickAllowed()) return;

        // Both values are trimmed, so " player01 " is sent as "player01", and spaces around the
        // password are dropped too.
        String userName = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // A failed validation returns before the tracking event, so only attempts that pass
        // validation are logged.
        if(!LoginUtils.validateLoginInput(getContext(), userName, password, false, null)) {
            return;
        }
        // 日志搜集 登录按钮(单击事件)
        CommonUtils.doPointClickData(getContext(),"EV-CK-LGPW-03",null,String.valueOf(SdkConfig.userId));
        LoginRequests.loginAccount(getContext(), userName, password);
    }
}
