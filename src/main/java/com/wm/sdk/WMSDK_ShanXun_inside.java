/*
 * Adapts the SdkApiManager singleton of a game SDK to the WMOtherPlugin interface. initParam shows
 * a privacy dialog, starts the SDK only after consent, and reports the outcome through the init
 * callback; it also registers a logout listener that forwards to whatever login listener login
 * last stored. A successful login is packed into a userId/sign/timestamp map and passed to
 * WMSDK.wmLogin. pay builds a pre-order from product data and the server's order id, then maps
 * numeric status codes to success, cancel, error or re-login callbacks. Lifecycle calls are
 * forwarded to the manager; onNewIntent and onActivityResult use the stored mActivity, so
 * initParam, onCreate or exit must have run first.
 */
package com.wm.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.example.wmframwork.WMSDK;
import com.example.wmframwork.base.WMOtherPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.example.wmframwork.response.WMPayResponse;
import com.example.wmframwork.utils.ALog;
import com.example.wmframwork.utils.WMToast;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WMSDK_ShanXun_inside extends WMOtherPlugin {
    /**
     * Kept so both the privacy callback and the nested initSdk callback can report results after
     * initParam has returned.
     */
    private WMSDKCallBack initCallBack;
    /**
     * Replaced by initParam, onCreate and exit; read by the login callbacks, onNewIntent and
     * onActivityResult.
     */
    public Activity mActivity;
    /**
     * Set only by login. The logout listener and pay status 206 check it for null, because they
     * can fire before any login.
     */
    private WMLoginCallbackListener wmLoginCallbackListener;
    private WMPayCallbackListener wmPayCallback;

    private String sdk_userId;

    @Override
    public void initParam(Activity activity, String pluginId, WMSDKCallBack wmSDKCallBack) {
        this.mActivity = activity;
        initCallBack = wmSDKCallBack;

        // 先展示“隐私声明”，用户同意后再进行SDK初始化
        SdkApiManager.getInstance().showPrivacyDialog(this.mActivity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                //初始化SDK
                SdkApiManager.getInstance().initSdk(WMSDK_ShanXun_inside.this.mActivity, true, new IGameCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ALog.e("初始化成功");
                        try {
                             JSONObject object = new JSONObject();
                            object.put("result","success");
                            // Success is reported as code 0 with {"result":"success"}.
                            initCallBack.callBack(0,object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ALog.e("初始化失败"+"code="+code+"msg="+msg);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("msg",msg);
                            // Passes the SDK's own failure code through, while a privacy failure
                            // always reports -1.
                            initCallBack.callBack(code,object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

            }

            @Override
            public void onFailure(int code, String msg) {
                ALog.e("初始化失败"+"code="+code+"msg="+msg);
                try {
                    JSONObject object = new JSONObject();
                    object.put("msg",msg);
                    initCallBack.callBack(-1,object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });



        // Registered right away, without waiting for privacy consent. A logout result reaches the
        // game only if login has already stored a listener.
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (wmLoginCallbackListener !=null){
                    wmLoginCallbackListener.logoutSuccess(result);

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("WMSDK", "登出失败");
            }
        });


    }


    /**
     * 登录
     */
    @Override
    public void login(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // Stored so the logout listener from initParam and the re-login case in pay can reach it
        // later.
        this.wmLoginCallbackListener = wmLoginCallbackListener;
        SdkApiManager.getInstance().doLogin(activity, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginData) {
                //根据该回调获取登录相关的用户信息，并传回给游戏方服务端
                Map<String,String> result = new HashMap<>();
                // The numeric user id becomes a string by concatenation: 12345 gives "12345".
                result.put("userId",loginData.getUserId()+"");//用户id
                result.put("sign",loginData.getSign());//登录签名
                result.put("timestamp",loginData.getTimestamp()+"");//登录时间戳
                sdk_userId = String.valueOf(loginData.userId);
                WMSDK.getInstance().wmLogin(mActivity, WMSDK_ShanXun_inside.this.wmLoginCallbackListener, result);

            }

            @Override
            public void onFailure(int code, String msg) {
                WMToast.show(mActivity, "登录失败");
                // Only code -3 reaches loginError; every other failure just shows the toast.
                if (code==-3){
                    WMSDK_ShanXun_inside.this.wmLoginCallbackListener.loginError(msg);
                }
            }
        });

    }

    @Override
    public void logout(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // No listener is called here; the result arrives through the logout listener registered in
        // initParam.
        SdkApiManager.getInstance().doLogout(activity);
    }

    @Override
    public void switchAccount(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // Same as logout; no new login is started here.
        SdkApiManager.getInstance().doLogout(activity);
    }

    /**
     * 退出
     * @param activity
     */
    @Override
    public void exit(Activity activity, WMLoginCallbackListener listener) {
        // Confirming reports the exit and ends the session, calls exitGame on the listener passed
        // here, and then ends the process.
        this.mActivity=activity;

        // Only the positive button ends the session; the negative button only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出游戏？");
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkApiManager.getInstance().doExitGame(activity, true);
                // The listener is called before System.exit, because nothing runs once the process
                // ends.
                listener.exitGame("exit");
        
                System.exit(0);
            }
        });
        builder.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();


    }

    @Override
    public void showUserCenter(Activity activity) {
        SdkApiManager.getInstance().showGameUserCenter(activity);
    }


    /**
     * 支付调起
     */
    @Override
    public void pay(WMProductData wmProductData, Response response, WMPayCallbackListener wmPayCallback) {
        this.wmPayCallback = wmPayCallback;

        //发送订单号
        WMPayResponse body = (WMPayResponse)response.body();
        PayParams.PreOrderParamBean bean = new PayParams.PreOrderParamBean();
        bean.setCpOrderId(body.data);// 订单号
        bean.setRoleId(wmProductData.roleId);// 角色id
        bean.setRoleName(wmProductData.roleName);// 角色名称
        bean.setServerId(wmProductData.serverId);// 服务器id
        bean.setServerName(wmProductData.serverName);// 服务器名称
        // productPrice must be plain integer text: "600" gives 600, while "6.00" throws
        // NumberFormatException out of pay.
        bean.setMoney(Integer.parseInt(wmProductData.productPrice));// 充值金额
        bean.setGoodName(wmProductData.productName);// 充值商品名称
        bean.setGoodDesc(wmProductData.productDesc);// 充值商品描述

        SdkApiManager.getInstance().doPay(wmProductData.activity, bean, new PayManager.PayCallBackListener() {
            @Override
            public void onPayListener(int status, String msg) {
                // Status codes not listed below trigger no callback.
                switch (status) {
                    case 1004: // 支付成功
                        if (WMSDK_ShanXun_inside.this.wmPayCallback!=null){
                            WMSDK_ShanXun_inside.this.wmPayCallback.paySuccess();
                        }
                        break;
                    case 1003: // 取消支付
                    case 1002:
                    case 1001:
                        if (WMSDK_ShanXun_inside.this.wmPayCallback!=null){
                            WMSDK_ShanXun_inside.this.wmPayCallback.payCancel(msg);
                        }
                        break;
                    case 1005: // 支付异常
                    case 1006:
                        if (WMSDK_ShanXun_inside.this.wmPayCallback!=null){
                            WMSDK_ShanXun_inside.this.wmPayCallback.payError(status,msg);
                        }
                        break;
                    // 206 means the session needs a new login; the stored login listener is told
                    // through loginCancess.
                    case 206: // 需重新登录
                        if (wmLoginCallbackListener!=null){
                            wmLoginCallbackListener.loginCancess("重新登陆");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, final Activity activity) {
        this.mActivity=activity;
        SdkApiManager.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SdkApiManager.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkApiManager.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SdkApiManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SdkApiManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkApiManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkApiManager.getInstance().onDestroy(activity);
    }

    /**
     * Nothing is forwarded to the SDK for back presses, configuration changes or permission
     * results.
     */
    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Uses the stored activity, not an argument; it is null if no method that sets mActivity
        // has run.
        SdkApiManager.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkApiManager.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void getContyCode(String s, WMCountyCode wmCountyCode) {

    }

    @Override
    public void openUrl(Activity activity, String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public void submitData(String url, String did, WMSDKCallBack wmSDKCallBack) {

    }

    @Override
    public String getChannelDeviceID(Activity activity) {
        // Always returns an empty device id.
        return "";
    }

    @Override
    public void wmActivationGame(Activity activity, boolean isCache){

    }

    @Override
    public String getOnClickMessage(){
        // Always returns null.
        return null;
    }
}
