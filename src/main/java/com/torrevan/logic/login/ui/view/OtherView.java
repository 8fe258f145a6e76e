/*
 * Builds a vertical screen with a gray hint line followed by rows of login-method icons taken from
 * SdkInitManager.loginMethods, skipping its first two entries. The remaining entries are grouped
 * three to a row, and LoginTypeBar fills each row with its icons.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.logic.manager.impl.SdkInitManager;

import java.util.Arrays;

/**
 * 其他登录方式界面
 */
public class OtherView extends LinearLayout {

    public OtherView(Context context, String initText) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int mainWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int mainHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(mainWidth, mainHeight);
        mainLayout.setLayoutParams(mainParams);
        addHintText(context, mainLayout);
        addLoginButtons(context, mainLayout);
        addView(mainLayout);
    }

    private void addLoginButtons(Context context, LinearLayout mainLayout) {
        // With zero or one method nothing is added below the hint; copyOfRange starting at index 2
        // would throw for such short arrays.
        if (SdkInitManager.loginMethods.length < 2) {
            return;
        }
        String[] otherMethods = Arrays.copyOfRange(SdkInitManager.loginMethods, 2, SdkInitManager.loginMethods.length);
        // Counts full rows of three. E.g. 7 methods leave 5 in otherMethods: one row of 3, then a row of 2.
        // With exactly two methods, otherMethods is empty and a single empty row is added.
        int lineCount = otherMethods.length / 3;
        // Zero height with weight 1 gives every row an equal share of the height left after the
        // hint text.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                0,
                1f
        );

        // With fewer than three remaining methods, a single row is built directly from all of
        // them.
        if (lineCount == 0) {
            addRow(context, mainLayout, buttonParams, otherMethods);
        } else {
            addRows(context, mainLayout, buttonParams, otherMethods, lineCount);
        }
    }

    private void addRow(Context context, LinearLayout mainLayout, LinearLayout.LayoutParams buttonParams, String[] rowMethods) {
        LinearLayout horizontalLayout = new LinearLayout(context);
        LoginTypeBar.getInstance().addTopIconItems(horizontalLayout, rowMethods);
        mainLayout.addView(horizontalLayout, buttonParams);
    }

    /**
     * Builds lineCount full rows of three, then one extra row for any leftover methods.
     */
    private void addRows(Context context, LinearLayout mainLayout, LinearLayout.LayoutParams buttonParams, String[] otherMethods, int lineCount) {
        for (int i = 0; i < lineCount; i++) {
            LinearLayout horizontalLayout = new LinearLayout(context);
            int startIndex = i * 3;
            int endIndex = startIndex + 3;
            String[] lineLoginMethods = Arrays.copyOfRange(otherMethods, startIndex, endIndex);
            LoginTypeBar.getInstance().addTopIconItems(horizontalLayout, lineLoginMethods);
            // The margin is set on the shared params object, so every row ends up with a 15dp top
            // margin, including the leftover row added after the loop.
            buttonParams.setMargins(0, AndroidSystemUtils.dp2px(context, 15f), 0, 0);
            mainLayout.addView(horizontalLayout, buttonParams);
        }
        // For 5 methods, lineCount is 1 and the remainder is 2, so the leftover row copies indexes
        // 3 to 5.
        int remainingCount = otherMethods.length % 3;
        if (remainingCount != 0) {
            int startIndex = otherMethods.length - remainingCount;
            int endIndex = otherMethods.length;
            String[] remainingLoginMethods = Arrays.copyOfRange(otherMethods, startIndex, endIndex);
            addRow(context, mainLayout, buttonParams, remainingLoginMethods);
        }
    }

    /**
     * Adds the fixed prompt text above the rows. setTextSize(12) is measured in sp.
     */
    private void addHintText(Context context, LinearLayout mainLayout) {
        TextView textView = new TextView(context);
        textView.setText("请选择登录方式");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        int textWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int textHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(textWidth, textHeight);

        mainLayout.addView(textView, textParams);
    }
}
