/*
 * Shows a warning dialog that the user cannot cancel, with message and buttons set by an integer
 * type code, and reports the user's choice through a callback. The constructor stores the
 * activity, callback and type, then builds the view. initView inflates a layout found by resource
 * name, styles the buttons for the current SDK type and picks which buttons show. onClick maps the
 * pressed button to a callback method and then closes the dialog.
 */
package com.tormerel.jtlyanalytics.addiction.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalytics.addiction.AddictionUtil;
import com.tormerel.jtlyanalytics.addiction.tool.RatingResUtil;
import com.torrevan.plugin.utils.Logger;

public class RatingWarnDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Type codes passed to the constructor and compared in initView; they are static but not
     * final, so reassigning one changes which branch a dialog takes.
     */
    public static int EXIT_GAME_TOURIST_TIMEOUT = 1;
    public static int EXIT_GAME_TOURIST_TIME_TIP = 2;
    public static int EXIT_GAME_NOAGE_TIMEOUT = 3;
    public static int EXIT_GAME_NOAGE_TIME_LIMIT = 4;

    private int type = 0;

    private WarnCallBackInterface callBack;

    private Button okBtn;
    private Button cancelBtn;
    private Activity mActivity;

    public RatingWarnDialog(Activity mActivity, int type, String content, WarnCallBackInterface callBack) {
        super(mActivity);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A window feature request must come before setContentView, which initView calls, so these
        // window steps must stay ahead of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With cancel disabled, Back and outside taps do not close the dialog; only the two
        // buttons dismiss it, and each of them calls the callback first.
        setCancelable(false);
        this.mActivity = mActivity;
        this.callBack = callBack;
        this.type = type;
        initView(mActivity, content);
    }

    private void initView(Context context, String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            View view = inflater.inflate(RatingResUtil.getLayoutId(context, "rating_warning_dialog_view"), null);
            setContentView(view);

            TextView contentText = view.findViewById(RatingResUtil.getId(context , "rating_warn_dialog_view_content"));
            okBtn = view.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_ok"));
            okBtn.setOnClickListener(this);
            cancelBtn = view.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_cancel"));
            cancelBtn.setOnClickListener(this);

            // Both SDK type checks put the same drawable on the two buttons; any other SDK type
            // keeps the layout's own button backgrounds.
            if (AddictionUtil.sdkType == AddictionUtil.TYPE_LIANYUN){
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));
            }

            if (AddictionUtil.sdkType == AddictionUtil.TYPE_TOUFAN){
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));
            }

            // content is parsed as HTML. Null or empty content leaves the layout's own text.
            if(!TextUtils.isEmpty(content))
                contentText.setText(Html.fromHtml(content));

            // Example: type 2 keeps both buttons and gives cancel the login text. Types 1, 3 and 4
            // hide the OK button, so the only way out is the cancel button with the logout text.
            // Any other type, including the default 0, leaves the buttons as inflated.
            if (type == EXIT_GAME_TOURIST_TIMEOUT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            } else if (type == EXIT_GAME_TOURIST_TIME_TIP) {
                okBtn.setVisibility(View.VISIBLE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logingame"));
            } else if (type == EXIT_GAME_NOAGE_TIME_LIMIT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            } else if (type == EXIT_GAME_NOAGE_TIMEOUT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
            }
        } catch (Exception e) {
            // Any failure while finding resources or views, such as a layout name that cannot be
            // found, is logged and the dialog is dismissed rather than shown half built.
            Logger.d("UI hava a problem");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name again on each click. The callback runs before dismiss, and
        // callBack must be non-null or the click throws.
        if (v.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_ok")) {
            callBack.toreal();
            dismiss();
        } else if (v.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_cancel")) {
            callBack.cancel();
            dismiss();
        }
    }

    public interface WarnCallBackInterface {
        void toreal();

        void cancel();
    }
}
