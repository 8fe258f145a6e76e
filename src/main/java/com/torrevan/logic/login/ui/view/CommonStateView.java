/*
 * Shows either a registration-success panel or an error panel, chosen by the "type" field of the
 * JSON arguments. On the success panel, the go-login button logs in with the account and password
 * carried in the same JSON.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonStateView extends LinearLayout implements View.OnClickListener {
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_STATE = "state";

    /**
     * Filled from the "type", "account" and "psd" JSON fields.
     */
    String type;
    String account;
    String password;
    Button goLoginButton;
    LinearLayout registerSuccessLayout;
    LinearLayout errorLayout;

    public CommonStateView(Context context, String json) {
        super(context);

        // 解析参数
        boolean error = parseArguments(json);

        // Empty arguments leave this layout without children, so nothing is shown.
        if (error) {
            return;
        }

        // 填充状态布局
        View layout = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context,
                "edf_common_state"), null, false);
        // 初始化控件
        initViews(context, layout);

        addView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    private void initViews(Context context, View view) {

        bindSuccessLayout(context, view);
        bindErrorLayout(context, view);

        // A type other than the two constants leaves both panels with the visibility set in the
        // layout XML.
        if (TYPE_REGISTER.equals(type)) {
            registerSuccessLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else if (TYPE_STATE.equals(type)) {
            registerSuccessLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        goLoginButton = view.findViewById(GetResUtils.getId(context, "edf_state_regist_success_goLogin"));
        goLoginButton.setOnClickListener(this);
    }

    /**
     * Returns true only for empty input. Malformed JSON is printed and still returns false, so the
     * layout is built with the fields still null.
     */
    private boolean parseArguments(String json) {
        if (TextUtils.isEmpty(json)) {
            return true;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            type = jsonObj.optString("type");
            account = jsonObj.optString("account");
            password = jsonObj.optString("psd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void bindErrorLayout(Context context, View view) {
        errorLayout = view.findViewById(GetResUtils.getId(context, "edf_state_error"));
    }

    private void bindSuccessLayout(Context context, View view) {
        registerSuccessLayout = view.findViewById(GetResUtils.getId(context, "edf_state_regist_success"));
    }

    @Override
    public void onClick(View view) {
        if (goLoginButton == view) {
            CommonUtils.doPointClickData(this.getContext(), "EV-CK-RGRS-01", null, String.valueOf(SdkConfig.userId));
            // Starts an account login with the credentials parsed from the arguments; empty
            // strings are sent when the JSON lacked them.
            LoginRequests.loginAccount(this.getContext(), account, password);
        }
    }
}
