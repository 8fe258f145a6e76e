package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Pay result query request for one order.
 */
public class PayConsoleBean extends MRequestBase {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
