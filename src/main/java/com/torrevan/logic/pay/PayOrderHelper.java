/*
 * Places payment orders and queries their results through ApiClient, routing the outcomes to
 * PayManager and the anti-addiction plugin. placeOrder first copies the pre-order fields into
 * ConstantUtils.payParams, the shared state that JSbridge reads when payment finishes. It then
 * calls payInit, and a usable reply overwrites ApiPaths.customPath with the returned domain and
 * opens the returned H5 URL via turnToPay. checkPayResult queries one order and forwards the
 * returned integer to payCallbackHandler only when the code is 200.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.api.ApiClient;
import com.torrevan.logic.api.ApiPaths;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

/**
 * 支付下单与支付结果查询
 */
public class PayOrderHelper {
    public static void placeOrder(final Activity activity,
                                  PayParams.PreOrderParamBean paramBean) {
        // This runs before the request, so payParams describes this order even when init fails.
        fillOrderParams(paramBean);
        ApiClient.getInstance().payInit(activity, paramBean, new GsonCallback() {
            @Override
            public void onFailure(Object msg) {
                handleInitFailure((ResultBean) msg);
            }

            @Override
            public void onFinish(Object msg) {
                handleInitResult((ResultBean) msg);
            }

            public void handleInitResult(ResultBean<PayInitBean> response) {
                // A reply with no data or an empty domainUrl is dropped silently: the path is not
                // changed and no pay page opens.
                if (response == null) return;
                PayInitBean bean = response.getData();
                if (bean == null) return;
                if (TextUtils.isEmpty(bean.getDomainUrl())) return;
                // The shared customPath is overwritten before the pay page opens.
                ApiPaths.customPath = response.getData().getDomainUrl();
               PayManager.getInstance().turnToPay(bean.getH5Url(), activity);
            }


            public void handleInitFailure(ResultBean response) {
                if (response == null) return;
                int code = response.getCode();
                // Code 3002 only shows the server message as a toast. Every other failure code
                // goes to timeLimitPayTips.
                if (3002 == code) {
                    ToastUtils.show(activity, response.getMsg());
                    return;
                }
                // The month amount is parsed as an integer, for example "400" becomes 400. It
                // falls back to 0 when there is no bean or no anti-addict info, and a non-integer
                // string makes parseInt throw.
                PayInitBean bean = (PayInitBean) response.getData();
                if (bean != null)
                    AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, bean.getAntiAddictInfo() != null ? Integer.parseInt(bean.getAntiAddictInfo().getMonthMoney()) : 0);
                else AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, 0);
            }
        });
    }

    public static void checkPayResult(final Context context, String orderId) {
        // An empty order id returns without a request or any callback.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        ApiClient.getInstance().queryPayResult(context, orderId, new GsonCallback() {
            @Override
            public void onFailure(Object msg) {
                handleQueryFailure((ResultBean) msg);
            }

            @Override
            public void onFinish(Object msg) {
                handleQueryResult((ResultBean) msg);
            }

            public void handleQueryResult(ResultBean<Integer> response) {
                // Replies other than 200 are ignored. The Integer data is unboxed to int here.
                if (response.getCode() == 200) {
                    int result = response.getData();
                    PayManager.getInstance().payCallbackHandler(context, result);
                }
            }

            // Query failures are ignored, so no pay callback fires.
            public void handleQueryFailure(ResultBean response) {
            }
        });
    }

    private static void fillOrderParams(PayParams.PreOrderParamBean preOrderParamBean) {
        // A new bean is built on each call, replacing whatever payParams held before.
        ParamOrderBean bean = new ParamOrderBean();
        bean.setAmountType(preOrderParamBean.getAmountType());
        bean.setClientStatus(preOrderParamBean.getClientStatus());
        bean.setClientType(preOrderParamBean.getClientType());
        bean.setCpExtendParam(preOrderParamBean.getCpExtendParam());
        bean.setCpOrderId(preOrderParamBean.getCpOrderId());
        bean.setCurrencyLimit(preOrderParamBean.isCurrencyLimit());
        bean.setGoodDesc(preOrderParamBean.getGoodDesc());
        bean.setGoodId(preOrderParamBean.getGoodId());
        bean.setGoodName(preOrderParamBean.getGoodName());
        bean.setMoney(preOrderParamBean.getMoney());
        bean.setNetwork(preOrderParamBean.getNetwork());
        bean.setPhoneModel(preOrderParamBean.getPhoneModel());
        bean.setRoleId(preOrderParamBean.getRoleId());
        bean.setRoleLevel(preOrderParamBean.getRoleLevel());
        bean.setRoleName(preOrderParamBean.getRoleName());
        bean.setRolePower(preOrderParamBean.getRolePower());
        bean.setRoleVip(preOrderParamBean.getRoleVip());
        bean.setServerId(preOrderParamBean.getServerId());
        bean.setServerName(preOrderParamBean.getServerName());
        bean.setUserId(preOrderParamBean.getUserId());
        ConstantUtils.payParams = bean;
    }


}
