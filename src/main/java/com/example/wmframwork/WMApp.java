/*
 * Process-wide static settings and shared state: server URL and paths, the platform and login-type
 * values sent with requests, and slots that WMSDKApplication and WMSDK fill at runtime.
 */
package com.example.wmframwork;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class WMApp {
    //服务器url
    public static String WMHTTPURL = "https://app.game.example/";

    public static final int CODE_PAY = 1001;

    //登录URL
    public static final String WMLOGIN = "/Mg/login";
    //支付URL
    public static final String WMPAY = "/Recharge/GetOrderId";

    public static String dept = "dept";

    public static final int CODE_LOGIN = 1001;

    public static final String CHANNEL = "";

    public static String PLAT = "wmhd";

    public static int LOGIN_TYPE = 2;

    //设备id
    public static String DEVICE_ID = "";

    public static Application application;

    /**
     * Null until WMSDK.onCreate opens it. wmLogin stores wm_user and wm_token here.
     */
    public static SharedPreferences wm_user;

    /**
     * Each entry is a class-name suffix that WMSDK.loadPlugins prefixes with com.wm.sdk.
     */
    public static List<String> WMPluginList = new ArrayList<>();
    public static List<String> APPlicationList = new ArrayList<>();

}
