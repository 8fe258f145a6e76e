/*
 * Wraps a user name and password in a nested customerAccountParams object on top of MRequestBase's
 * fields; the password is stored exactly as passed, with no hashing here.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Account and password request, used to register and to log in.
 */
public class AccountPsdRegister extends MRequestBase {

    private AccountPsdRegisterBean customerAccountParams;

    public AccountPsdRegister(AccountPsdRegisterBean customerAccountParams) {
        this.customerAccountParams = customerAccountParams;
    }

    public static class AccountPsdRegisterBean {
        private String userName;
        private String password;

        public AccountPsdRegisterBean(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }
}
