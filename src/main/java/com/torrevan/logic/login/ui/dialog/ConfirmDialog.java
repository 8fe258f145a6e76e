/*
 * Two-button confirmation dialog. A click on either button records an analytics click event,
 * closes the dialog through DialogManager under the "ConfirmDialog" tag, and then notifies the
 * optional ConfirmCallback. The finish call always runs before the callback, so anything the
 * callback opens comes after this dialog is finished.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private final Activity activity;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Stays null when the one-argument constructor is used, and both click branches check for that
     * before calling it.
     */
    private ConfirmCallback listener;

    /**
     * Callback for confirm/cancel actions
     */
    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Without a callback, the buttons only record the click and close the dialog.
     */
    public ConfirmDialog(@NonNull Activity activity) {
        super(activity, "ConfirmDialog");
        this.activity = activity;
        setLayoutByName("edf_confirm_dialog", "edf_confirm_dialog");
    }

    public ConfirmDialog(@NonNull Activity activity, ConfirmCallback listener) {
        super(activity, "ConfirmDialog");
        this.activity = activity;
        setLayoutByName("edf_confirm_dialog", "edf_confirm_dialog");
        this.listener = listener;
    }

    @Override
    public void initView() {
        cancelButton = findViewId("edf_confirm_dialog_cancel_btn");
        confirmButton = findViewId("edf_confirm_dialog_confirm_btn");

        // Both buttons share this listener, and onClick tells them apart by reference.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Compares against the button fields set in initView, so a click from any other view falls
        // through both branches and does nothing.
        if (v == cancelButton) {
            Point.doCLICK(activity, new ClickData("EV-CK-LGDH-02", null));
            DialogManager.getInstance().finishDialog(this, "ConfirmDialog");
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == confirmButton) {
            Point.doCLICK(activity, new ClickData("EV-CK-LGDH-01", null));
            DialogManager.getInstance().finishDialog(this, "ConfirmDialog");
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
}
