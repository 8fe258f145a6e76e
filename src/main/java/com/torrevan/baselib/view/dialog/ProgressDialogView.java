/*
 * Builds, in code and without an XML layout, a vertically centered panel with an indeterminate
 * spinner above one line of white text. All appearance is fixed in the constructor: a translucent
 * black rounded background, 10 dp padding, a 50 dp spinner and a 250 by 40 dp text area. Every
 * size goes through SdkTools.dip2px, so the panel scales with screen density.
 */
package com.torrevan.baselib.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.baselib.R;
import com.torrevan.baselib.utils.SdkTools;

/**
 * The lint check is suppressed because the only constructor needs the text argument, so this view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class ProgressDialogView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView contentTv;

    public ProgressDialogView(Context context, String contentText) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        int radius = SdkTools.dip2px(context, 8);
        int lineColor = Color.parseColor("#2E3135");
        setPadding(SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10));
        GradientDrawable drawable = new GradientDrawable();
        // In this ARGB value the alpha byte 0x6f is 111 of 255, so the black fill is about 44
        // percent opaque.
        drawable.setColor(0x6f000000);
        drawable.setCornerRadius(radius);
        drawable.setStroke(0, lineColor);
        setBackground(drawable);
        LinearLayout.LayoutParams progressBarParams = new LayoutParams(SdkTools.dip2px(context, 50), SdkTools.dip2px(context, 50));
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        this.progressBar.setIndeterminate(true);
        this.progressBar.setBackgroundColor(Color.TRANSPARENT);
        addView(this.progressBar, progressBarParams);

        LinearLayout.LayoutParams contentParams = new LayoutParams(SdkTools.dip2px(context, 250), SdkTools.dip2px(context, 40));
        this.contentTv = new TextView(context);
        this.contentTv.setPadding(SdkTools.dip2px(context, 10), 0, SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10));
        this.contentTv.setTextColor(Color.WHITE);
        this.contentTv.setTextSize(18);
        this.contentTv.setGravity(Gravity.CENTER);
        this.contentTv.setText(contentText);
        addView(this.contentTv, contentParams);
    }
}
