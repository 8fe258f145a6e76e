/*
 * Nests an openId and a unionId in wechatAccountParams on top of MRequestBase's fields. Both are
 * Strings, so callers must keep the argument order, openId first.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * WeChat login request with the WeChat openid and unionid.
 */
public class WeChatLoginBean extends MRequestBase {

    private WechatAccountParamsBean wechatAccountParams;

    public WeChatLoginBean(WechatAccountParamsBean wechatAccountParams) {
        this.wechatAccountParams = wechatAccountParams;
    }

    public static class WechatAccountParamsBean {
        private String openId;
        private String unionId;

        public WechatAccountParamsBean(String openId, String unionId) {
            this.openId = openId;
            this.unionId = unionId;
        }
    }
}
