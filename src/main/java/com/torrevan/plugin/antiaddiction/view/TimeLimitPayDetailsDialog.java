/*
 * Shows a dialog with the payment-limit detail text and measures how long it stays on screen. The
 * HTML stored under the "ChargeLimitTip" key is loaded into a web view. initView finds the views
 * and starts the "UI-FSLD" timer, and initData fills the web view. The back button logs a click,
 * ends the timer and dismisses the dialog.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

/**
 *
 *    支付限制详情dialog
 *
 *
 */
public class TimeLimitPayDetailsDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private String payId;
    private ImageView backButton;
    private TextView titleText;
    private TextView contentText;
    private WebView tipsWebView;

    /**
     *   创建支付限制详情弹窗
     *
     *   activity    创建的Activity
     */
    public TimeLimitPayDetailsDialog(Activity activity, String payId) {
        // The layout name is passed to setLayoutByName, and initView looks the views up by name
        // later.
        super(activity, Constant.TIMELIMITDETAILSDIALOG);
        this.activity = activity;
        this.payId = payId;
        this.setLayoutByName("time_limit_pay_details", "time_limit_pay_details");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    /**
     *   点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled, and the timer end uses the activity given at
        // construction.
        if(v == this.backButton) {
            CommonUtils.doPointClickData(Constant.CONTEXT,"EV-CK-FSLD-01", null, Constant.USERID);
            CommonUtils.updateUiTimeEnd(this.activity, "UI-FSLD", System.currentTimeMillis());
            this.dismiss();
        }

    }

    /**
     *   初始化控件
     */
    @Override
    public void initView() {
        this.backButton =(ImageView) this.findViewId("pay_details_back");
        this.backButton.setOnClickListener(this);
        this.titleText = (TextView) this.findViewId("pay_details_title");
        this.contentText = (TextView) this.findViewId("pay_details_content");
        this.tipsWebView = (WebView) this.findViewId("pay_tips_details_content");
        // The timer starts only when a user id exists. The id is parsed as a long, so a
        // non-numeric value throws here.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            CommonUtils.updateUiTimeStart(this.activity, "UI-FSLD", Long.parseLong(Constant.USERID), System.currentTimeMillis());
        }
    }

    /**
     *   获取内容
     */
    @Override
    public void initData() {
        // initView must run first, because it sets tipsWebView. Empty text leaves the web view
        // blank.
        String html = ParseTextUtils.getRealnametext(this.activity, "ChargeLimitTip");
        if (TextUtils.isEmpty(html)){
            return;
        }
        this.tipsWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        this.tipsWebView.getSettings().setTextZoom(100);
    }
}
