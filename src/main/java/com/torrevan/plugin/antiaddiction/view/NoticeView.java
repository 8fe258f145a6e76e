/*
 * Shows a non-cancelable real-name prompt whose HTML text and controls depend on the TipsType
 * argument: 1 is the login prompt without a close icon, and 2 is the recharge prompt with one.
 * onCreateView wires the close icon and the later and now buttons, reads the type and calls
 * loadTipText. onClick logs an event for the pressed control, may launch real-name verification or
 * report state to the callback, and then dismisses the dialog. For type 1, a UI timer named
 * UI-FSGL starts when the text loads and ends on a handled click.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

public class NoticeView extends DialogFragment implements View.OnClickListener {
    private int tipsType;
    private DWebView contentWebView;
    private ImageView closeIcon;
    private Button laterButton;
    private Button nowButton;
    private String tipsText;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background removes the default dialog window backdrop behind the inflated
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();
        View rootView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_container"), container, false);
        contentWebView = (DWebView) rootView.findViewById(GetResUtils.getId(context, "addction_content_web"));
        closeIcon = (ImageView) rootView.findViewById(GetResUtils.getId(context, "addction_content_close"));
        laterButton = (Button) rootView.findViewById(GetResUtils.getId(context, "addction_later"));
        nowButton = (Button) rootView.findViewById(GetResUtils.getId(context, "addction_now"));
        closeIcon.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);

        // The type is read only after the views are found, because loadTipText changes the close
        // icon's visibility.
        tipsType = getArguments().getInt("TipsType");
        loadTipText(tipsType);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {                              //监听返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    public void loadTipText(int type) {
        if( 1 == type) {
            tipsText = ParseTextUtils.getRealnametext(context,"NoRealNameTips");
            closeIcon.setVisibility(View.GONE);
            // The timer start is skipped when there is no user id, since the id is passed on as a
            // parsed long.
            if(!TextUtils.isEmpty(Constant.USERID)) {
                CommonUtils.updateUiTimeStart(context, "UI-FSGL", Long.parseLong(Constant.USERID), System.currentTimeMillis());
            }
        }
        if( 2 == type) {
            tipsText = ParseTextUtils.getRealnametext(context,"ChargeLimitTipsNoRealName");
            closeIcon.setVisibility(View.VISIBLE);
        }
        // When the type has no text, the web view is left empty rather than hidden.
        if(!TextUtils.isEmpty(tipsText)) {
            contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            contentWebView.getSettings().setTextZoom(100); //不随系统字体缩放，按正常大小显示
        }
    }

    @Override
    public void onClick(View v) {
        // Event logging needs the shared Constant.CONTEXT and resource lookup needs the dialog
        // context. If either is null, the click is ignored and the dialog stays open.
        if(context == null || Constant.CONTEXT == null) return;
        if(v == nowButton) {
            if( 1 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSGL-01", null, Constant.USERID);
            } else if (2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-01", null, Constant.USERID);
            }
            // The verification activity is started before dismiss runs below, so the prompt closes
            // as the activity opens.
            DialogLauncher.startRealNameActivity(context);
        }
        if(v == laterButton) {
            if( 1 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSGL-02", null, Constant.USERID);
                // Only the later button on the login prompt reports to the callback, with code 208
                // and the login-success string. Clicks on the recharge prompt only log events.
                AntiAddictionManager.getInstance().getAntiCallback().state(208, GetResUtils.getString(context, "login_success") );
            } else if (2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-02", null, Constant.USERID);
            }
        }
        if(v == closeIcon ) {
            if( 2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-03", null, Constant.USERID);
            }
        }
        // Any click on a type-1 prompt that passes the null check ends the UI-FSGL timer started
        // in loadTipText, whichever control was pressed.
        if( 1 == tipsType) {
            CommonUtils.updateUiTimeEnd(Constant.CONTEXT,"UI-FSGL", System.currentTimeMillis());
        }
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
