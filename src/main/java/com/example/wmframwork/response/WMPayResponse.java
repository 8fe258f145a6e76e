/*
 * Payment response extending WenMaiResponse with notify URLs and a signature in otherInfo, plus an
 * extension kept as a raw string. ExtensionBean describes order fields such as order number, money
 * and product id.
 */
package com.example.wmframwork.response;

public class WMPayResponse extends WenMaiResponse {
    public OtherInfoBean otherInfo;
    public static class OtherInfoBean {
        public String payNotifyUrl;
        public String notifyUrl;
        public String sign;
    }
    public String extension;

    public static class ExtensionBean {
        public String subject;
        public String time;
        public String game_id;
        public String actor_id;
        public int gamecoin;
        public String user_id;
        public String ext;
        public String money;
        public String product_id;
        public String sid;
        public String sign;
        public String order_no;
    }
}
