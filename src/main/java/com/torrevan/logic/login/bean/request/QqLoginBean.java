/*
 * Nests the openId in qqAccountParams on top of MRequestBase's fields; the value is kept as
 * passed, with no check for null or empty.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * QQ login request with the QQ openId.
 */
public class QqLoginBean extends MRequestBase {

    private QqAccountParamsBean qqAccountParams;

    public QqLoginBean(QqAccountParamsBean qqAccountParams) {
        this.qqAccountParams = qqAccountParams;
    }

    public static class QqAccountParamsBean {
        private String openId;

        public QqAccountParamsBean(String openId) {
            this.openId = openId;
        }
    }
}
