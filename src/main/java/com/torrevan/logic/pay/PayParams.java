package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

/**
 * Pay-init request: the game's order (preOrderParam).
 */
public class PayParams extends MRequestBase {

    private PreOrderParamBean preOrderParam;

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * The game's order: role, server, goods and amount.
     */
    public static class PreOrderParamBean extends ParamOrderBean {
    }
}
