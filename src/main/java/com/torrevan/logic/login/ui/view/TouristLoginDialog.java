/*
 * Shows a two-button tourist-login prompt and runs tourist login when the user confirms. The
 * constructor wires both listeners into a TouristDialog and starts the "UI-LGGL" screen timer;
 * each listener dismisses the dialog and stops that timer. Confirm first checks the network, then
 * loginAsTourist looks for a stored account whose loginType is 8 and passes its user id, or an
 * empty string, to LoginRequests.loginVisitor. Along the way it reports click and register events
 * tagged with that id.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

import java.util.ArrayList;

/**
 * 游客登录
 */
public class TouristLoginDialog {

    /**
     * Assigned once at the end of the constructor. Both listeners read it, and no click can reach
     * them before it is set.
     */
    private TouristDialog dialog;
    /**
     * Stays 0 until loginAsTourist finds a stored matching account, so the cancel click event
     * reports "0" unless an earlier confirm already set it.
     */
    private long touristUserId;

    public TouristLoginDialog(final Context context, String extra) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils.doPointClickData(context, "EV-CK-LGGL-02", null, String.valueOf(touristUserId));
                CommonUtils.updateUiTimeEnd(context, "UI-LGGL", System.currentTimeMillis());
            }
        };
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the dialog stays open and the timer keeps running, so the user
                // can retry. Nothing is sent.
                if (!AndroidSystemUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_check_retry")));
                    return;
                }
                // Login is started before the dialog closes. The dialog is dismissed even when
                // loginAsTourist returns early on its click guard.
                loginAsTourist(context);
                dialog.dismiss();
                CommonUtils.updateUiTimeEnd(context, "UI-LGGL", System.currentTimeMillis());
            }
        };
        TouristDialog.TouristDialogBuilder builder = new TouristDialog
                .TouristDialogBuilder(context)
                .setMessage(context.getString(GetResUtils.getStringId(context, "login_tourist_tips")))
                .setCancelText(context.getString(GetResUtils.getStringId(context, "edf_exit_cancel")))
                .setCancelListener(cancelListener)
                .setConfirmText(context.getString(GetResUtils.getStringId(context, "login_tourist")))
                .setConfirmListener(confirmListener);
        dialog = builder.build();
        // Opens the timing span that both listeners close with updateUiTimeEnd.
        CommonUtils.updateUiTimeStart(context, "UI-LGGL", SdkConfig.userId, System.currentTimeMillis());
    }

    private void loginAsTourist(Context context) {
        // Returns before any lookup or event report when LoginUtils refuses the click, so a
        // refused click logs nothing.
        if (!LoginUtils.isClickAllowed()) {
            return;
        }
        ArrayList<DBHelper.SdkAccount> list = AccountHelper.getDbAccountsList(context);
        DBHelper.SdkAccount touristAccount = null;
        if (list.size() > 0) {
            // The loop has no break, so when several stored accounts have loginType 8 the last one
            // in the list wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loginType == 8) {
                    touristAccount = list.get(i);
                }
            }
        }
        if (touristAccount != null) {
            touristUserId = touristAccount.userId;
            // A stored id of 0 is sent as an empty string, the same as when no account matches.
            if (0 == touristUserId) {
                LoginRequests.loginVisitor(context, "");
            } else {
                LoginRequests.loginVisitor(context, String.valueOf(touristUserId));
            }
            // The register events are sent only when a stored account matched.
            CommonUtils.doPointActionData(context, new ActionData("EV-Register", String.valueOf(touristUserId)));
            StatisticsTools.register("Account");
        } else {
            LoginRequests.loginVisitor(context, "");
        }
        // Sent in both branches. When no account matched, the id is whatever an earlier call left,
        // 0 on first use.
        CommonUtils.doPointClickData(context, "EV-CK-LGGL-01", null, String.valueOf(touristUserId));
    }
}
