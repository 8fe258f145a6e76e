/*
 * Full error screen whose picture depends on an error code, with optional message and content
 * texts. For code 2 it shows a refresh button that reruns SdkInitManager.init with the stored
 * callback while the network is up. The constructors only store their values. initView finds the
 * views, fills them through setErrorContent, and then attaches the click listeners. Close finishes
 * this dialog through DialogManager.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.SdkInitManager;

public class ErrorTipsDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private String message;
    private String content;
    private int errorCode;
    /**
     * Set only by the five-argument constructor. Refresh does nothing while it is null.
     */
    private IGameCallBack<String> callback;
    private ImageView closeImage;
    private ImageView pictureImage;
    private TextView messageText;
    private TextView contentText;
    private TextView helpText;
    private ImageView refreshImage;

    /**
     * code: 1 real-name error, 2 network error (with refresh), 3 payment error, others a generic tip
     *
     * @param code
     * @param msg
     * @param content
     */
    public ErrorTipsDialog(Activity activity, int code, String msg, String content) {
        super(activity, "ErrorExceptionTipsDialog");
        this.activity = activity;
        this.errorCode = code;
        this.message = msg;
        this.content = content;
        setLayoutByName("edf_error_message_layout", "edf_error_message_layout");
    }

    public ErrorTipsDialog(Activity activity, int code, String msg, String content, IGameCallBack<String> callBack) {
        super(activity, "ErrorExceptionTipsDialog");
        this.activity = activity;
        this.errorCode = code;
        this.message = msg;
        this.content = content;
        this.callback = callBack;
        setLayoutByName("edf_error_message_layout", "edf_error_message_layout");
    }

    @Override
    public void initView() {
        closeImage = findViewId("error_message_close_img");
        pictureImage = findViewId("error_message_pic_img");
        refreshImage = findViewId("error_message_refresh_img");
        contentText = findViewId("error_message_content_tv");
        messageText = findViewId("error_message_tv");
        helpText = findViewId("error_message_help_tv");

        // Must stay after the view lookups above, because setErrorContent writes to pictureImage,
        // refreshImage and both TextViews.
        setErrorContent(errorCode, message, content);

        closeImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Portrait uses the full screen width, and landscape uses half of it through integer
     * arithmetic; for example, a 2400 px width gives 1200.
     */
    private void adjustDialogWidth(Activity activity) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        } else {
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels * 1 / 2;
        }
        getWindow().setAttributes(layoutParams);
    }

    private void setErrorContent(int errorStatus, String message, String content) {
        // Code 4 and any unlisted code show the same generic picture. Only code 2 makes
        // refreshImage visible, which matches the errorCode check in onClick.
        if (1 == errorStatus) {
            pictureImage.setImageResource(GetResUtils.getDrawableId(activity, "error_realname_exception"));
        } else if (2 == errorStatus) {
            pictureImage.setImageResource(GetResUtils.getDrawableId(activity, "error_network_exception"));
            refreshImage.setVisibility(View.VISIBLE);
        } else if (3 == errorStatus) {
            pictureImage.setImageResource(GetResUtils.getDrawableId(activity, "error_pay_exception"));

        } else if (4 == errorStatus) {
            pictureImage.setImageResource(GetResUtils.getDrawableId(activity, "error_exception_tips"));
        } else {
            pictureImage.setImageResource(GetResUtils.getDrawableId(activity, "error_exception_tips"));
        }
        // Both texts are set only when both are non-empty; if either is empty, both TextViews keep
        // their layout text.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(content)) {
            messageText.setText(message);
            contentText.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        // Separate ifs rather than else-if, but each view matches at most one branch.
        if (view == closeImage) {
            DialogManager.getInstance().finishDialog(this, "ErrorExceptionTipsDialog");
        }
        if (view == refreshImage) {
            // Acts only for code 2 with a callback, so taps in any other state are ignored.
            if (errorCode == 2 && callback != null) {
                if (AndroidSystemUtils.isNetworkConnected(activity)) {
                    SdkInitManager.init(activity, false, callback);
                } else {
                    // When offline, a toast is shown and the dialog stays open, so the user can
                    // tap refresh again.
                    toast(activity.getString(findStringId("network_disconnect_tips")));
                }
            }
        }
        if (view == helpText) {
            // Help only writes a debug log line.
            LogUtils.d("功能还在开发中...");
        }

    }
}
