/*
 * Shows a non-cancelable dialog telling an under-age player that play is blocked, with HTML text
 * chosen by the DialogType argument (1 outside game hours, 2 when game time is used up).
 * onCreateView builds the views, reads the type and loads the text. The switch-account button then
 * reports a result code and title to the manager's callback and closes the dialog. The dialog
 * stays until that button is pressed, because outside touches, cancel and the back key are all
 * blocked.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

public class ChildLimit extends DialogFragment implements View.OnClickListener {
    Button switchAccountButton;
    DWebView contentWebView;
    TextView tipView;
    TextView titleView;
    int dialogType, resultCode;
    String stateTitle;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs
        // first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The dialog's context is kept for resource lookups here, in loadTipText and in onClick.
        // onClick returns early while it is null.
        context = getDialog().getContext();
        View rootView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_child"), container, false);
        contentWebView = (DWebView) rootView.findViewById(GetResUtils.getId(context, "addction_content"));

        // A text zoom of 100 keeps the tip text at normal size whatever the system font scale is.
        contentWebView.getSettings().setTextZoom(100);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        switchAccountButton = (Button) rootView.findViewById(GetResUtils.getId(context, "addction_switchAccount"));
        switchAccountButton.setOnClickListener(this);
        dialogType = getArguments().getInt("DialogType");
        // loadTipText uses contentWebView and context, so it must run after both are assigned.
        loadTipText(dialogType);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {                          //监听返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open, in line with setCancelable(false)
                // above.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Types other than 1 and 2 load nothing. An empty tip string hides the web view instead of
     * leaving a blank area.
     */
    public void loadTipText(int type) {
        if( 1 == type) {
            String tipsText = ParseTextUtils.getRealnametext(context,"UnderAgeNonGameHours");
            if(TextUtils.isEmpty(tipsText)) {
                contentWebView.setVisibility(View.GONE);
            } else {
                contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            }
        }
        if( 2 == type) {
            String tipsText = ParseTextUtils.getRealnametext(context,"UnderAgeExpires");
            if(TextUtils.isEmpty(tipsText)) {
                contentWebView.setVisibility(View.GONE);
            } else {
                contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(context == null) return;
        if(v == switchAccountButton) {
            if( 1 == dialogType) {
                // Codes 201 and 202 tell the callback which limit closed the dialog. For any other
                // type, resultCode stays 0 and stateTitle stays null when the callback is called.
                resultCode = 201;
                stateTitle = GetResUtils.getString(context, "antiaddiction_unage_title");
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSMT-01", null, Constant.USERID);
            }
            if( 2 == dialogType) {
                resultCode = 202;
                stateTitle = GetResUtils.getString(context, "antiaddiction_unage_limit");
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSMP-01", null, Constant.USERID);
            }
            AntiAddictionManager.getInstance().getAntiCallback().state(resultCode, stateTitle);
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
