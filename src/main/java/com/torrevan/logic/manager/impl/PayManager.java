/*
 * Starts payment orders and turns a numeric order-query result into status codes for the game's
 * listener. doPay checks the login token and the listener, stores the listener, and hands the
 * order to PayOrderHelper. turnToPay opens a payment URL in the web activity, and
 * payCallbackHandler reports a query result to the stored listener. The listener lives in a static
 * field, so each doPay replaces it and results go to whichever listener was set last.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.pay.PayOrderHelper;
import com.torrevan.logic.pay.PayParams;

/**
 * 处理支付的工具类
 */
public class PayManager {

    private PayManager() {
    }

    public static PayManager getInstance() {
        return PayManager.PayInstances.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when PayInstances is first loaded, and class
     * initialization makes that thread-safe.
     */
    private static class PayInstances {
        public static final PayManager INSTANCE = new PayManager();
    }


    private static PayCallBackListener payCallBackListener;
    /**
     * 下单
     */
    public void doPay(Activity activity,PayParams.PreOrderParamBean preOrderBean, PayCallBackListener callBackListener){
        // Without a token, only a toast is shown; the listener is neither stored nor called.
        if(TextUtils.isEmpty(SdkConfig.authToken)){
            ToastUtils.show(activity,GetResUtils.getString(activity,"pay_warring_tips"));
            return;
        }

        if(callBackListener == null){
            ToastUtils.show(activity,GetResUtils.getString(activity,"pay_callback_warring"));
            return;
        }

        this.payCallBackListener = callBackListener;
        PayOrderHelper.placeOrder(activity,preOrderBean);
    }


    /**
     * 跳转订单支付页面
     *  @param url 支付地址
     */
    public void turnToPay(String url,Context context) {
        Intent intent = new Intent(context, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl",url);
        intent.putExtra("isPay",true);
        context.startActivity(intent);
    }

    /**
     * 处理支付结果
     * @param queryResult 支付结果
     */
    public void payCallbackHandler(Context context,int queryResult) {
        // Results that arrive before any successful doPay are dropped.
        if(payCallBackListener == null){
            return;
        }
        // The query value is mapped to a status code with a resource string. For example, 2
        // becomes 1004 with the success text, 206 stays 206, and an unlisted value such as 4
        // becomes 1006.
        switch (queryResult) {
            case -1: //订单不存在
                payCallBackListener.onPayListener(1001, GetResUtils.getString(context,"pay_result_noOrder"));
                break;
            case 0: //支付确认中
                payCallBackListener.onPayListener(1002, GetResUtils.getString(context,"pay_result_payChecking"));
                break;
            case 1: //未支付
                payCallBackListener.onPayListener(1003, GetResUtils.getString(context,"pay_result_unPay"));
                break;
            case 2: //支付成功
                payCallBackListener.onPayListener(1004, GetResUtils.getString(context,"pay_result_paySuccess"));
                break;
            case 3: //回调成功
                payCallBackListener.onPayListener(1005, GetResUtils.getString(context,"pay_result_payBackSuccess"));
                break;
            case 206: //token过期
                payCallBackListener.onPayListener(206, GetResUtils.getString(context,"pay_result_tokenExpired"));
                break;
            default: //未知
                payCallBackListener.onPayListener(1006, GetResUtils.getString(context,"pay_result_failed"));
                break;

        }
    }

    public interface PayCallBackListener  {
        void onPayListener(int status, String message);
    }

}
