/*
 * Shows a non-cancelable tourist-login dialog with a message and two buttons, built through
 * TouristDialogBuilder. The builder collects the message, button texts and click listeners. build
 * constructs TouristDialog, whose constructor inflates the layout, fills it from the builder and
 * shows the dialog at once, so there is no separate show call. dismiss closes it through the
 * AlertDialog kept from creation.
 */
package com.torrevan.logic.login.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

public class TouristDialog {
    AlertDialog dialog;

    private TouristDialog(Context context, TouristDialogBuilder builder) {
        View contentView = buildContentView(context, builder);
        showDialog(context, contentView);
    }

    private View buildContentView(Context context, TouristDialogBuilder builder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(GetResUtils.getLayoutId(context, "edf_login_tourist_dialog"), null, false);
        TextView messageView = contentView.findViewById(GetResUtils.getId(context, "login_tips"));
        Button cancelButton = contentView.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button confirmButton = contentView.findViewById(GetResUtils.getId(context, "login_sure"));
        // Texts and listeners come straight from the builder, so any setter not called leaves its
        // text or listener null.
        cancelButton.setText(builder.cancelText);
        confirmButton.setText(builder.confirmText);
        messageView.setText(builder.message);
        cancelButton.setOnClickListener(builder.cancelListener);
        confirmButton.setOnClickListener(builder.confirmListener);
        return contentView;
    }

    private void showDialog(Context context, View contentView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, GetResUtils.getStyleId(context, "DialogTransparentStyle"));
        // Not cancelable, so back presses and outside taps leave it open; it closes only through
        // dismiss, which the button listeners must call themselves.
        builder.setCancelable(false);
        builder.setView(contentView);
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class TouristDialogBuilder {
        String cancelText;
        String message;
        String confirmText;
        Context context;
        View.OnClickListener confirmListener;
        View.OnClickListener cancelListener;

        /**
         * Package-private, so dialogs are built only from this package; the stored context is the
         * one build passes to the dialog.
         */
        TouristDialogBuilder(Context context) {
            this.context = context;
        }

        TouristDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        TouristDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        TouristDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        TouristDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        TouristDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        TouristDialog build() {
            return new TouristDialog(this.context, this);
        }
    }
}
