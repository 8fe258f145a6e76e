/*
 * Holds the token from number authentication inside a nested oneKeyParams object on top of
 * MRequestBase's fields; the token is stored as passed, null included.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * One-key login request with the number-auth token.
 */
public class OneKeyLogin extends MRequestBase {

    private OneKeyParamsBean oneKeyParams;

    public OneKeyLogin(OneKeyParamsBean oneKeyParams) {
        this.oneKeyParams = oneKeyParams;
    }

    public static class OneKeyParamsBean {
        private String token;

        public OneKeyParamsBean(String token) {
            this.token = token;
        }
    }
}
