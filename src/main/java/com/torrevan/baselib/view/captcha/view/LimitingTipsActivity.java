/*
 * Shows a popup screen in one of two modes picked by the viewType extra: a limit notice whose
 * reconnect button is locked during a five-second countdown, or an error panel with refresh and
 * help actions. onCreate reads the intent extras, and initView shows the matching panel, wires
 * only that panel's clicks and, in the limit mode, starts the countdown. Reconnect and refresh
 * report to the callback held by CaptchaLimitingManager with a status code (1 from reconnect, 2
 * from refresh, 3 from refresh when isSdkInitRetry is set) and then close the screen. The help
 * action opens the service page through the same manager.
 */
package com.torrevan.baselib.view.captcha.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;

import java.lang.ref.WeakReference;

/**
 * @comment 限制提示弹窗
 */
public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCloseImg,mRefreshImg;
    private TextView mWarningTipsTv,mReconnectTv,mNeedHelpTv;
    private LinearLayout mLimitTipsLl,mErrorMsgLl;

    private String mWarningTipsStr;
    private int mViewType;//1为超过限制提示弹窗，2为错误信息提示

    /**
     * Countdown length in milliseconds (five seconds), ticked once per second as set in
     * setViewTipsTimer.
     */
    private long futureTime = 5000l;
    private TipsCountDownTimer mTipsCountDownTimer;
    private boolean isSdkInitRetry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = LimitingTipsActivity.this;
        setContentView(findLayoutId("edf_limiting_tips_layout"));
        mWarningTipsStr = getIntent().getStringExtra("limitTips");
        // A missing extra gives 0, which matches neither mode, so initView leaves both panels as
        // the layout defines them and wires only the close button.
        mViewType = getIntent().getIntExtra("viewType",0);
        isSdkInitRetry = getIntent().getBooleanExtra("isSdkInitRetry",false);
        LogUtils.d("WarningTips==" + mWarningTipsStr +" viewType== "+mViewType);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Cancelling the countdown before finish stops further ticks from touching the reconnect
        // view.
        if(v == mCloseImg){
            if(mActivity != null){
            Point.doCLICK(mActivity, new ClickData("EV-CK-OTCL-02", String.valueOf(ConstantUtils.USER_ID)));
            }
            cancelTipsTimer();
            finish();
        }else if(v == mReconnectTv){
            // With no callback registered, the press does nothing and the screen stays open.
            if(CaptchaLimitingManager.getInstance().getCallHttpRequest() != null){
                if(mActivity != null){
                Point.doCLICK(mActivity, new ClickData("EV-CK-OTCL-01", String.valueOf(ConstantUtils.USER_ID)));
                }
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(1);//1为网络重连
                finish();
            }
        }else if(v == mRefreshImg){
            if(CaptchaLimitingManager.getInstance().getCallHttpRequest() != null){
                // 2 is sent for an ordinary refresh; isSdkInitRetry from the intent switches it to
                // 3.
                int requestStatus = 2;
                if(isSdkInitRetry){
                    requestStatus = 3;
                }
                if(CaptchaLimitingManager.getInstance().getCallHttpRequest() != null){
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(requestStatus);//3为SDK初始化重试
                }
                finish();
            }
        }else if(v== mNeedHelpTv){
            if(mActivity  != null){
            // Opens the help page but leaves this screen open.
            CaptchaLimitingManager.getInstance().toWebServer(mActivity);
            }
        }
    }

    @Override
    public void initView() {
        mCloseImg = findViewId("limiting_tips_close");
        mCloseImg.setOnClickListener(this);

        mLimitTipsLl = findViewId("limiting_tips_ll");
        mErrorMsgLl = findViewId("error_message_ll");
        if(1 == mViewType){
            mLimitTipsLl.setVisibility(View.VISIBLE);
            mErrorMsgLl.setVisibility(View.GONE);

            mWarningTipsTv = findViewId("limiting_tips_warning_tips");
            if(!TextUtils.isEmpty(mWarningTipsStr)){
                mWarningTipsTv.setText(mWarningTipsStr);
            }
            mReconnectTv = findViewId("limiting_tips_reconnect");
            mReconnectTv.setOnClickListener(this);

            // The countdown starts only in the limit mode because the reconnect view it drives is
            // looked up only there.
            setViewTipsTimer();
        }else if(2 == mViewType){
            mLimitTipsLl.setVisibility(View.GONE);
            mErrorMsgLl.setVisibility(View.VISIBLE);
            mRefreshImg = findViewId("error_message_refresh_img");
            mRefreshImg.setOnClickListener(this);
            mNeedHelpTv = findViewId("error_message_help_tv");
            mNeedHelpTv.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    /**
     * @comment 设置重连按钮倒计时
     */
    private void setViewTipsTimer() {
        // Counts down futureTime with a tick every 1000 ms; start() begins the countdown.
        mTipsCountDownTimer = new TipsCountDownTimer(mReconnectTv, futureTime, 1000l);
        mTipsCountDownTimer.start();
    }

    /**
     * @comment 取消重连倒计时
     */
    private void cancelTipsTimer() {
        // Nulling the field makes a second call a no-op.
        if (mTipsCountDownTimer != null) {
            mTipsCountDownTimer.cancelTimer();
            mTipsCountDownTimer = null;
        }
    }

    class TipsCountDownTimer extends CountDownTimer {
        /**
         * Taken from the activity's reconnect view when the timer is built and held weakly so the
         * timer does not keep the view alive; a cleared reference cancels the timer in both
         * callbacks.
         */
        WeakReference<TextView> mTipsTextView = new WeakReference<TextView>(mReconnectTv);

        public TipsCountDownTimer(TextView tipsTextView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTipsTextView.get() == null) {
                cancel();
                return;
            }
            //设置不可点击
            mTipsTextView.get().setClickable(false);
            // Integer division truncates, so 3999 ms left shows 3 followed by the countdown suffix
            // string.
            mTipsTextView.get().setText(millisUntilFinished / 1000 +
                    mActivity.getString(findStringId("server_countdown_reconnect")));
        }

        @Override
        public void onFinish() {
            if (mTipsTextView.get() == null) {
                cancel();
                return;
            }
            // Restores the reconnect label, makes it clickable again and gives it the highlight
            // background.
            mTipsTextView.get().setText(findStringId("server_is_reconnect"));
            mTipsTextView.get().setClickable(true);//重新获得点击
            mTipsTextView.get().setBackgroundColor(Color.parseColor("#F29948"));
        }

        public void cancelTimer() {
            this.cancel();
        }
    }
}
