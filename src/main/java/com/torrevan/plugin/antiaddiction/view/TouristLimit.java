/*
 * Presents a tourist-limit dialog that cannot be cancelled, with its variant taken from the
 * "DialogType" argument. Type 1 is the ten-minutes-left warning with a close button; type 2 is the
 * out-of-time notice without one. onCreateView builds the views and calls showTipsForType to load
 * the HTML tips into the web view. onClick logs a tracking event per button and type, opens
 * real-name verification or reports a switch-account state to the host callback, then dismisses.
 * show commits the fragment without a state check.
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
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

/**
 *  游客限制弹窗
 */
public class TouristLimit extends DialogFragment implements View.OnClickListener {

    Button realNameButton;
    Button switchAccountButton;
    ImageView closeButton;
    DWebView contentWebView;

    int resultCode;
    // 回调信息
    String resultMessage;
    int dialogType;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The back key, outside touches and cancel are all disabled, so the dialog closes only
        // through its buttons.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();
        View view = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_tourist"), container, false);
        closeButton = (ImageView) view.findViewById(GetResUtils.getId(context, "addiction_close"));
        contentWebView = (DWebView) view.findViewById(GetResUtils.getId(context, "addction_content"));
        contentWebView.getSettings().setTextZoom(100);
        // Setting a client whose method returns the default keeps link clicks inside this web view
        // instead of handing them to another app.
        contentWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest)
            {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

        });
        realNameButton = (Button) view.findViewById(GetResUtils.getId(context, "addiction_realName"));
        realNameButton.setOnClickListener(this);
        switchAccountButton = (Button) view.findViewById(GetResUtils.getId(context, "addction_switchAccount"));
        switchAccountButton.setOnClickListener(this);
        // Arguments must carry "DialogType". A missing bundle fails here, and a missing key reads
        // as 0, which shows no tips.
        dialogType = getArguments().getInt("DialogType");
        showTipsForType(dialogType);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    private void showTipsForType(int type) {
        // Type 1 loads the "NoRealNameTipsRemaining10Minutes" text, and an empty text hides the
        // web view.
        if (1 == type) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
            String tipsText = ParseTextUtils.getRealnametext(context, "NoRealNameTipsRemaining10Minutes");
            if (TextUtils.isEmpty(tipsText)){
                contentWebView.setVisibility(View.GONE);
                return;
            }
            if (tipsText.contains("${remainTime}")){
                // Whole minutes come from Constant.REMAIN_TIME by integer division: 600 becomes
                // "10" and 599 becomes "9".
                tipsText = tipsText.replace("${remainTime}",String.valueOf((Constant.REMAIN_TIME/60)));
                contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            }else {
                contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            }

        }
        // Type 2 hides the close button and loads the "NoRealNameTips" text, hiding the web view
        // when that text is empty.
        if (2 == type) {
            closeButton.setVisibility(View.GONE);
            String tipsText = ParseTextUtils.getRealnametext(context, "NoRealNameTips");
            if (TextUtils.isEmpty(tipsText)){
                contentWebView.setVisibility(View.GONE);
                return;
            }
            contentWebView.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
        }
    }


    @Override
    public void onClick(View v) {
        // A null context means onCreateView has not run, so the click is dropped without
        // dismissing.
        if (context==null){
            return;
        }
        if (v == realNameButton) {
            if (1 == dialogType) {
                //  游客限制10分钟点击实名
               CommonUtils.doPointClickData(context, "EV-CK-FSTL-01", null, Constant.USERID);
            } else if (2 == dialogType) {
                //  禁止或者登陆点击实名
                CommonUtils.doPointClickData(context, "EV-CK-FSTO-01", null, Constant.USERID);
            }
            // Verification starts for any dialog type; only the tracking event depends on the
            // type.
            DialogLauncher.startRealNameActivity(context);
        }
        if (v == switchAccountButton) {
            // 切换账号
            if (1 == dialogType) {
                // Codes 203 and 204 tell the host which limit led to the switch. For any other
                // type, the callback gets the field defaults 0 and null.
                resultCode = 203;
                resultMessage = GetResUtils.getString(context, "antiaddiction_tourist_limit_10");
                // 游客限制10分钟点击切换账号
                CommonUtils.doPointClickData(context, "EV-CK-FSTL-02", null, Constant.USERID);
            } else if (2 == dialogType) {
                resultCode = 204;
                resultMessage = GetResUtils.getString(context, "antiaddiction_tourist_limit_timesup");
                // 禁止或者登陆，游客时间已使用完点击切换账号
                CommonUtils.doPointClickData(context, "EV-CK-FSTO-02", null, Constant.USERID);
            }
            AntiAddictionManager.getInstance().getAntiCallback().state(resultCode, resultMessage);
        }
        if (v == closeButton) {
            // 点击关闭按钮
            CommonUtils.doPointClickData(context, "EV-CK-FSTL-03", null, Constant.USERID);
        }

        // Every click that gets past the context check closes the dialog, whichever view it came
        // from.
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved, instead of throwing, but the add can be lost when that state is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
