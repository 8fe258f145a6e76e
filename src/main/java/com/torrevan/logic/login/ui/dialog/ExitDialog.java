/*
 * Cancel records a click and the UI end time, then dismisses. Confirm clears anti-addiction state
 * and the SDK session, calls StatisticsTools.exit and records the end time. It then ends the
 * process with System.exit(0), but only from inside the callback given with the click event.
 * initData opens the "UI-LGAE" timing span that both buttons close.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.Point;

/**
 * 退出二次确认
 */
public class ExitDialog extends BaseDialog implements View.OnClickListener {
    Button cancelButton;
    Button confirmButton;
    private final Activity activity;

    public ExitDialog(@NonNull Activity activity) {
        super(activity, "ExitDialog");
        this.activity = activity;
        setLayoutByName("edf_exit_dialog", "edf_exit_dialog");
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by a resource id looked up by name on each click, not by the
        // button fields.
        if (v.getId() == GetResUtils.getId(activity, "edf_exit_cancel_btn")) {
            CommonUtils.doPointClickData(activity, "EV-CK-LGAE-02", null,Constant.USERID);
            reportUiTimeEnd();
            dismiss();
        } else if (v.getId() == GetResUtils.getId(activity, "edf_exit_confirm_btn")) {
            AntiAddictionManager.getInstance().clear(activity);
            SdkConfig.clearSession();
            StatisticsTools.exit();
            reportUiTimeEnd();
            // The process ends only when the DataSaveCallBack's state() runs, after the click data
            // is handed over. Until then the app keeps running.
            CommonUtils.doPointClickData(activity, "EV-CK-LGAE-01", null, new Point.DataSaveCallBack() {
                @Override
                public void state() {
                    System.exit(0);
                }
            });


        }

    }

    /**
     * Closes the "UI-LGAE" span opened in initData, stamped with the current time. Both button
     * paths call it.
     */
    private void reportUiTimeEnd() {
        CommonUtils.updateUiTimeEnd(activity, "UI-LGAE", System.currentTimeMillis());
    }

    /**
     * Starts WebManagerCenterActivity with the URL in the "loadUrl" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        cancelButton = findViewId("edf_exit_cancel_btn");
        confirmButton = findViewId("edf_exit_confirm_btn");

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


    }

    @Override
    public void initData() {
        // Opens the span with 0L as the third argument, where LoginAutoLoginDialog passes
        // SdkConfig.userId instead.
        CommonUtils.updateUiTimeStart(activity, "UI-LGAE", 0L, System.currentTimeMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }
}
