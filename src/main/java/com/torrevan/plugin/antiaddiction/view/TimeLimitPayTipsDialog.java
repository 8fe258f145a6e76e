/*
 * Shows a tips dialog whose body is an HTML string rendered in a web view, and records analytics
 * around it. The constructor stores the activity, the HTML and a tip type; initView loads the
 * HTML, hooks the confirm button and starts a UI-duration timer keyed by that type. Leaving
 * through a link in the HTML or through the confirm button sends a click event whose tag the same
 * type picks, then ends the timer for that tag. A link tap also opens a details dialog on top.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;

import wendu.dsbridge.DWebView;

/**
 * 限时消费弹窗
 **/
public class TimeLimitPayTipsDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;
    private DWebView contentWebView;
    private String content;
    /**
     * Tip type 1 to 5; each value picks one tag family, for example 3 gives UI-FSES for timing and
     * EV-CK-FSES-01 or -02 for clicks. Any other value sends no events.
     */
    private int tipType;

    public TimeLimitPayTipsDialog(Activity activity,String content,int currentShowType) {
        super(activity, Constant.TIMELIMITPAYTIPSDIALOG);
        this.activity = activity;
        this.content = content;
        this.tipType = currentShowType;
        setLayoutByName("time_limit_pay_tips", "time_limit_pay_tips");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleText = (TextView) findViewId("pay_tips_title");
        contentText = (TextView) findViewId("pay_tips_content");
        confirmButton = (Button) findViewId("pay_tips_all_btn");
        confirmButton.setOnClickListener(this);
        contentWebView = (DWebView) findViewId("pay_tips_content_webview");
        LogUtils.d("contentStr ==" + content);
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // nothing to resolve against; setTextZoom(100) then keeps the system font scale from
        // resizing the text.
        contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        contentWebView.getSettings().setTextZoom(100);
        contentWebView.setWebViewClient(new WebViewClient() {

            // Returning true stops the web view from navigating, so every link, whatever its URL,
            // only opens the details dialog with an empty string and reports a link click; the URL
            // is just logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d("url == " + url);
                TimeLimitPayDetailsDialog dialog = new TimeLimitPayDetailsDialog(activity, "");
                dialog.show();
                reportLinkClick(tipType);
                return true;
            }
        });

        //埋点上报 ui总时长开始
        startUiTiming(tipType);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener; reporting after dismiss works
        // because the report uses only the stored activity and type, not the views.
        if (v == confirmButton) {
            dismiss();
            //确定按钮点击上报 ui总时长结束
            reportConfirmClick(tipType);
        }
    }

    /**
     * ui 总时长埋点开启
     */
    public void startUiTiming(int type) {
        // With no user id nothing is timed; otherwise USERID must parse as a long, or parseLong
        // throws NumberFormatException out of initView.
        if (TextUtils.isEmpty(Constant.USERID)) {
            return;
        }
        switch (type) {
            case 1:
                CommonUtils.updateUiTimeStart(activity, "UI-FSEL", Long.parseLong(Constant.USERID), System.currentTimeMillis());
                break;
            case 2:
                CommonUtils.updateUiTimeStart(activity, "UI-FSSS", Long.parseLong(Constant.USERID), System.currentTimeMillis());
                break;
            case 3:
                CommonUtils.updateUiTimeStart(activity, "UI-FSES", Long.parseLong(Constant.USERID), System.currentTimeMillis());
                break;
            case 4:
                CommonUtils.updateUiTimeStart(activity, "UI-FSSA", Long.parseLong(Constant.USERID), System.currentTimeMillis());
                break;
            case 5:
                CommonUtils.updateUiTimeStart(activity, "UI-FSEA", Long.parseLong(Constant.USERID), System.currentTimeMillis());
                break;
        }
    }

    /**
     * ui 总时长结束
     */
    public void endUiTiming(int type) {
        // Unlike the start, the end does not check USERID, so it runs even when no start was
        // stored for this tag.
        switch (type) {
            case 1:
                CommonUtils.updateUiTimeEnd(activity, "UI-FSEL", System.currentTimeMillis());
                break;
            case 2:
                CommonUtils.updateUiTimeEnd(activity, "UI-FSSS", System.currentTimeMillis());
                break;
            case 3:
                CommonUtils.updateUiTimeEnd(activity, "UI-FSES", System.currentTimeMillis());
                break;
            case 4:
                CommonUtils.updateUiTimeEnd(activity, "UI-FSSA", System.currentTimeMillis());
                break;
            case 5:
                CommonUtils.updateUiTimeEnd(activity, "UI-FSEA", System.currentTimeMillis());
                break;
        }
    }

    /**
     * ui弹窗结束 确认点击琐碎埋点
     */
    public void reportConfirmClick(int type) {
        // Confirm clicks use the -02 suffix of the type's tag.
        switch (type) {
            case 1:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSEL-02", null, Constant.USERID);
                break;
            case 2:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSSS-02", null, Constant.USERID);
                break;
            case 3:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSES-02", null, Constant.USERID);
                break;
            case 4:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSSA-02", null, Constant.USERID);
                break;
            case 5:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSEA-02", null, Constant.USERID);
                break;
        }
        endUiTiming(type);
    }

    /**
     * ui弹窗结束 链接点击琐碎埋点
     */
    public void reportLinkClick(int type) {
        // Link clicks use the -01 suffix.
        switch (type) {
            case 1:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSEL-01", null, Constant.USERID);
                break;
            case 2:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSSS-01", null, Constant.USERID);
                break;
            case 3:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSES-01", null, Constant.USERID);
                break;
            case 4:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSSA-01", null, Constant.USERID);
                break;
            case 5:
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSEA-01", null, Constant.USERID);
                break;
        }
        // A link tap ends the timer while the dialog stays open, so a later confirm tap calls
        // endUiTiming again for the same tag.
        endUiTiming(type);
    }


}
