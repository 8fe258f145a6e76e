/*
 * Video view that can force a fixed width-to-height ratio during measuring. setScale sets the
 * ratio and setOrientation picks which measured side is kept. Neither setter requests a layout, so
 * a change only shows at the next measure pass.
 */
package com.example.wmframwork;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView{

    /**
     * Width divided by height. It defaults to 0, which leaves the measured size unchanged.
     */
    private float mScale;
    private boolean mIsLandscape=true;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }
    public void setOrientation(boolean isLandscape){
        this.mIsLandscape=isLandscape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a default of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so an unbounded side skips scaling.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (width > 0 && height > 0) {
            if(mScale > 0.0) {
                // 横屏按高度算宽度，竖屏按宽度算高度
                if (mIsLandscape) {
                    // For example, scale 1.7778 with height 1080 gives width 1920. In portrait,
                    // width 1080 gives height 607 after truncation.
                    width = (int) (height * mScale);
                } else {
                    height = (int) (width / mScale);
                }
            }
        }

        setMeasuredDimension(width, height);
    }


    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
