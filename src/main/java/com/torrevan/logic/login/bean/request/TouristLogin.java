/*
 * Wraps a visitor's product user id in a nested params object and carries it on a request built on
 * MRequestBase; each level takes its value in the constructor and can replace it later.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class TouristLogin extends MRequestBase {

    /**
     * 游客登录参数。
     */
    private VisitorAccountParamsBean visitorAccountParams;

    /**
     * Declaring this removes the default constructor, so a params object must be passed in; null
     * is stored as given.
     */
    public TouristLogin(  VisitorAccountParamsBean visitorAccountParams){


        this.visitorAccountParams = visitorAccountParams;
    }

    public VisitorAccountParamsBean getVisitorAccountParams() {
        return visitorAccountParams;
    }

    public void setVisitorAccountParams(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    public static class VisitorAccountParamsBean {
        /**
         * 游客id
         */
        private String productUserId;

        /**
         * The id is stored unchecked, so null or empty passes through.
         */
        public VisitorAccountParamsBean( String productUserId) {
            this.productUserId = productUserId;
        }

        public String getProductUserId() {
            return productUserId;
        }

        public void setProductUserId(String productUserId) {
            this.productUserId = productUserId;
        }
    }
}
