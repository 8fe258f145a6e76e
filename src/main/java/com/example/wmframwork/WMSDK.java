/*
 * Hub between the game and a set of channel plugins, shared through one process-wide instance.
 * loadPlugins builds plugin objects by class name into wmPluginsList, and most lifecycle and
 * account methods then forward their arguments to each plugin in list order. Login and payment go
 * to the game server first. wmLogin posts device and caller fields and saves the returned user and
 * token in WMApp.wm_user. pay needs those saved values to request an order, then hands the server
 * response to the plugins. onCreate creates WMApp.wm_user, so it must run before wmLogin's success
 * handler writes to it.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.example.wmframwork.base.WMConstants;
import com.example.wmframwork.base.WMOtherPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.callback.JsonCallback;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.example.wmframwork.response.WMLoginResponse;
import com.example.wmframwork.response.WMPayResponse;
import com.example.wmframwork.utils.ActivityCollector;
import com.example.wmframwork.utils.DeviceUtils;
import com.example.wmframwork.utils.SDKTools;
import com.example.wmframwork.utils.WMFileUtils;
import com.example.wmframwork.utils.WMHttpUtils;
import com.example.wmframwork.utils.WMToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WMSDK implements ActivityCycle{

    /**
     * Plugins in the order they were loaded. Each forwarding loop starts at index 0, so plugins
     * receive calls in that order, and a plugin added twice gets every call twice.
     */
    List<WMOtherPlugin> wmPluginsList = new ArrayList<>();
    /**
     * Only the most recently instantiated plugin from loadPlugins; forwarding uses the list, not
     * this field.
     */
    WMOtherPlugin wmPlugin = null;

    /**
     * Joined in front of each WMApp.WMPluginList entry, so an entry X becomes class com.wm.sdk.X.
     */
    private static final String DEFAULT_PKG_NAME = "com.wm.sdk.";
    /**
     * getPayParams notifies this static listener when the saved login is missing. wmLogin and the
     * forwarding methods use their own listener parameter instead.
     */
    public static WMLoginCallbackListener wmLoginCallbackListener;

    /**
     * Holder idiom: the JVM creates the single instance the first time getInstance touches this
     * class, and class initialization runs only once, even across threads.
     */
    private static class WMSDKHelper{
        private static WMSDK wm = new WMSDK();
    }

    /**
     * Last non-empty plugin message. It is kept between calls, so an earlier value survives when
     * every plugin later returns nothing.
     */
    private String onClickPushMessage = "";

    /**
     * wmLogin fills this: bindType from the caller's binds entry, the rest from the login
     * response. It is then handed to loginSuccess.
     */
    public WMUserData wmUserData = new WMUserData();

    /**
     * Activity from the latest onCreate or onStart. GetDevInfo reads it, so it is null until one
     * of those has run.
     */
    Activity activity;

    public static WMSDK getInstance() {
        return WMSDKHelper.wm;
    }

    // 获取wmPlugin中的XXPlugin的信息
    public void loadPlugins(){
        WMFileUtils.getClaasName();
        // Each class is created by reflection and needs a public no-argument constructor. One try
        // wraps the whole loop, so an exception on any name stops loading there; plugins added
        // before it stay.
        if (null != WMApp.WMPluginList && WMApp.WMPluginList.size() != 0){
            try {


                for (int i = 0; i < WMApp.WMPluginList.size(); ++i) {
                    wmPlugin = (WMOtherPlugin)Class.forName(DEFAULT_PKG_NAME +WMApp.WMPluginList.get(i)).newInstance();
                    getInstance().addPlugin(wmPlugin);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addPlugin(WMOtherPlugin wmPlugin) {
        wmPluginsList.add(wmPlugin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState,Activity activity) {
        // Stored before the application check, so GetDevInfo still has an activity when setup
        // stops early.
        this.activity = activity;
        // Without WMApp.application, setup stops here. Config, the HTTP client, the user store,
        // activity registration and plugin onCreate are all skipped.
        if (WMApp.application == null) {
            WMToast.show(activity,"请先初始化application");
            return;
        }
        WMFileUtils.setConfig();
        WMHttpUtils.okgoInit();
        //获得用户信息存储
        WMApp.wm_user = WMApp.application.getApplicationContext().getSharedPreferences("userId", Activity.MODE_PRIVATE);
        ActivityCollector.addActivity(activity);
        // Plugins get onCreate only after the config, the HTTP client and the user store exist.
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onCreate(savedInstanceState,activity);
        }

    }

    @Override
    public void onStart(Activity activity) {
        // Refreshes the stored activity; the other forwarding callbacks leave it unchanged.
        this.activity = activity;
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).onBackPressed(activity);
        }
    }

    @Override
    public void openUrl(Activity activity, String url) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).openUrl(activity,url);
        }
    }

    //厂商初始化
    public void initParam(Activity activity, String pluginId, WMSDKCallBack wmSDKCallBack) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).initParam(activity, pluginId,wmSDKCallBack);
        }
    }

    /**
     * Each plugin gets the listener passed in here, not the static wmLoginCallbackListener field.
     */
    public void login(Activity context,WMLoginCallbackListener wmLoginCallbackListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).login(context, wmLoginCallbackListener);
        }
    }

    public void logout(Activity context,WMLoginCallbackListener wmLoginCallbackListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).logout(context, wmLoginCallbackListener);
        }
    }


    public void switchAccount(Activity context,WMLoginCallbackListener wmLoginCallbackListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).switchAccount(context, wmLoginCallbackListener);
        }
    }


    public void exit(Activity context,WMLoginCallbackListener wmLoginCallbackListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).exit(context, wmLoginCallbackListener);
        }
    }

    public void showUserCenter(Activity context) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).showUserCenter(context);
        }
    }

    public void submitData(String eventType, String channel, String info,
                           WMSDKCallBack wmCallBackListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).submitData(eventType, channel, info,  wmCallBackListener);
        }
    }


    public void pay(final WMProductData wmProductData,  final WMPayCallbackListener wmPayCallbackListener) {
        // Null means the saved login is missing. getPayParams has already shown a toast, and
        // wmPayCallbackListener is not called.
        HttpParams httpParams = getPayParams(wmProductData);
        if (httpParams == null) {
            return;
        }
        // Tagged CODE_PAY, so the request can be cancelled through OkGo by that tag.
        OkGo.<WMPayResponse>post(WMApp.WMHTTPURL + WMApp.WMPAY)
                .tag(WMApp.CODE_PAY)
                .params(httpParams)
                .execute(new JsonCallback<WMPayResponse>(WMPayResponse.class) {
                    @Override
                    public void onSuccess(Response<WMPayResponse> response) {
                        // Each plugin receives the server response along with the product data and
                        // the caller's listener. The listener is not called here directly.
                        for (int i = 0; i < wmPluginsList.size(); ++i) {
                            wmPluginsList.get(i).pay(wmProductData, response,
                                    wmPayCallbackListener);
                        }
                    }

                    @Override
                    public void onError(Response<WMPayResponse> response) {
                        super.onError(response);
                        // Plugins are not called on failure; the caller gets payError with the
                        // HTTP status code and message.
                        wmPayCallbackListener.payError(response.code(), response.message());
                    }
                });


    }


    public void getContyCode(String coninfo, WMCountyCode contyCode) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).getContyCode(coninfo , contyCode);
        }
    }


    public void wmActivationGame(Activity activity, boolean isCache) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).wmActivationGame(activity , isCache);
        }
    }

    public void WMPush(boolean isOpenPush, String messageContent, WMNoticeListener wmNoticeListener) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).WMPush(isOpenPush , messageContent, wmNoticeListener);
        }
    }

    public void WMPush(Activity activity, WebView webView) {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            wmPluginsList.get(i).WMPush(activity , webView);
        }
    }

    /**
     * Asks every plugin and keeps the last non-empty message. If plugins return "a", "" and "b",
     * the result is "b". If all return null or "", the value from an earlier call (initially "")
     * is returned.
     */
    public String getOnClickPushMessage() {
        for (int i = 0; i < wmPluginsList.size(); ++i) {
            if (wmPluginsList.get(i).getOnClickMessage() != null && !"".equals(wmPluginsList.get(i).getOnClickMessage())) {
                onClickPushMessage = wmPluginsList.get(i).getOnClickMessage();
            }
        }
        return onClickPushMessage;
    }

    // 未登录或登录信息缺失时返回 null
    private HttpParams getPayParams(WMProductData wmProductData){
        HttpParams httpParams = new HttpParams();
        // Both wm_user and wm_token must be non-empty in the store that wmLogin writes. Otherwise
        // the user sees a toast, the static listener (if set) gets loginCancess, and pay sends
        // nothing.
        if (WMApp.wm_user == null || TextUtils.isEmpty(WMApp.wm_user.getString("wm_user", "")) || TextUtils.isEmpty(WMApp.wm_user.getString("wm_token", ""))){
            WMToast.show(WMApp.application, "请重新登录！");
            if (wmLoginCallbackListener!= null){
                wmLoginCallbackListener.loginCancess("登录过期！");
            }
            return null;
        }
        // plat, logintype, pack and deviceid come from the same WMApp sources that wmLogin uses,
        // so both requests carry matching values.
        String user = WMApp.wm_user.getString("wm_user", "");
        String token = WMApp.wm_user.getString("wm_token", "");
        httpParams.put("user" , user);
        httpParams.put("token" , token);
        httpParams.put("plat" , WMApp.PLAT);
        httpParams.put("tag" , wmProductData.serverId);
        httpParams.put("roleid" , wmProductData.roleId);
        httpParams.put("rolename" , wmProductData.roleName);
        httpParams.put("logintype" , WMApp.LOGIN_TYPE);
        httpParams.put("pack", WMApp.application.getPackageName());
        httpParams.put("deviceid", WMApp.DEVICE_ID);
        httpParams.put("money" , wmProductData.productPrice);
        httpParams.put("productID" , wmProductData.productId);
        httpParams.put("extension" , wmProductData.extension);
        httpParams.put("productName" , wmProductData.productName);
        httpParams.put("serverName" , wmProductData.serverName);
        httpParams.put("productDesc" , wmProductData.productDesc);
        return httpParams;
    }


    /**
     * Needs WMApp.application for the package name, and WMApp.wm_user from onCreate to save the
     * result.
     */
    public void wmLogin(Activity activity, final WMLoginCallbackListener wmLoginCallbackListener, Map<String,String> params) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("pack" , WMApp.application.getPackageName());
        httpParams.put("deviceid" , WMApp.DEVICE_ID);
        httpParams.put("plat" , WMApp.PLAT);
        httpParams.put("logintype" , WMApp.LOGIN_TYPE);
        httpParams.put("sdktype" , "zhongshouyou");
        // Caller entries are added after the fixed fields. A binds entry is also copied, so
        // binds=x is sent to the server and sets wmUserData.bindType to x.
        for (String key : params.keySet()) {
            Log.d("key==","login params: " + key);
            httpParams.put(key , params.get(key));
            if (key.equals("binds")) {
                wmUserData.bindType = params.get("binds");
            }
        }
        Log.e("WMSDK_url", WMApp.WMHTTPURL + WMApp.WMLOGIN);
        Log.e("WMSDK_body", httpParams.urlParamsMap.keySet().toString());


        OkGo.<WMLoginResponse>post(WMApp.WMHTTPURL + WMApp.WMLOGIN)
                .tag(WMApp.CODE_LOGIN)
                .params(httpParams)
                .execute(new JsonCallback<WMLoginResponse>(WMLoginResponse.class) {
                    @Override
                    public void onSuccess(Response<WMLoginResponse> response) {

                        WMLoginResponse wmLoginResponse = response.body();
                        // Saved for getPayParams, which builds no pay request without both values.
                        // Each apply commits its own separate edit.
                        WMApp.wm_user.edit().putString("wm_user" , wmLoginResponse.user).apply();
                        WMApp.wm_user.edit().putString("wm_token" , wmLoginResponse.data).apply();

                        // Concatenating with "" turns user and info into strings, so a null
                        // becomes the text null.
                        wmUserData.uid = wmLoginResponse.user + "";
                        wmUserData.token = wmLoginResponse.data;
                        wmUserData.extraData = wmLoginResponse.info + "";
                        wmUserData.code = wmLoginResponse.code;

                        //Now add the common parameters in WMConstants class
                        WMConstants.uid = wmLoginResponse.user + "";
                        WMConstants.token = wmLoginResponse.data;
                        WMConstants.info = wmLoginResponse.info + "";
                        // WMConstants is filled before the listener hears of success, so code that
                        // reads it inside loginSuccess sees the new values.
                        wmLoginCallbackListener.loginSuccess(wmUserData);

                    }


                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        // Plugins are not involved; a failure reaches only the caller's
                        // loginError, with the response message appended.
                        wmLoginCallbackListener.loginError("登录取消" + response.message());
                    }
                });


    }


    /**
     * Looks for the running process whose pid matches this one. Returns "" if none matches or the
     * lookup throws, for example when getRunningAppProcesses returns null.
     */
    public String getCurrentProcessName(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }


     /**
      * Builds a flat JSON object of device, system and CPU fields. A JSONException from any put
      * stops the filling, and the partly filled object is still returned.
      */
     public JSONObject GetDevInfo() {
        Log.d("WMSDK", "GetDevInfo");
        JSONObject jsonObject = new JSONObject();

        String devId = "";
        try {

            // 获取指定渠道的设备id
            for (int i = 0; i < wmPluginsList.size(); ++i) {
                devId = wmPluginsList.get(i).getChannelDeviceID(activity);
                if (devId != null && !"".equals(devId)) {
                    break;
                }
            }

            if (devId == null || "".equals(devId)) {
                devId = DeviceUtils.getDeviceId(this.activity);
            }
            jsonObject.put("Imei", devId);
            jsonObject.put("deviceid", devId);
            // pack here is the current process name. In a secondary process this differs from the
            // package name that wmLogin sends.
            jsonObject.put("pack", getCurrentProcessName(this.activity));
            jsonObject.put("plat", WMApp.PLAT);
            String language = SDKTools.getDevLanguage(this.activity);
            // Any language string containing zh_CN maps to zh_CN. Every other language, including
            // non-Chinese ones, maps to zh_TW.
            if (language.contains("zh_CN")) {
                jsonObject.put("local", "zh_CN");
            } else {
                jsonObject.put("local", "zh_TW");
            }

            jsonObject.put("op", SDKTools.getCellularOperatorType(this.activity));
            jsonObject.put("os", SDKTools.getSystemVersion());
            jsonObject.put("network", SDKTools.getNetworkState(this.activity));
            jsonObject.put("isEmulator", SDKTools.checkEmulator());
            jsonObject.put("devicetype", SDKTools.GetSystemModel());
            jsonObject.put("sdk_devicename", SDKTools.getDeviceBrand());
            jsonObject.put("memorySize", SDKTools.getTotalMemory(this.activity));
            jsonObject.put("cpuusage", SDKTools.getCPURateDesc_All());
            jsonObject.put("memoryusage", SDKTools.getusedMemory(this.activity));
            String cpuName = SDKTools.getCPUName();
            String cpuMaxFreq = SDKTools.getCPUMaxFreqKHz();
            String cpuCores = SDKTools.getNumberOfCPUCores();
            // Joins name, maximum frequency and core count with spaces; for example A, 2000000 and
            // 8 give "A 2000000 8".
            String cpu_hardware = cpuName + " " + cpuMaxFreq + " " + cpuCores;
            jsonObject.put("cputype", cpuName);
            jsonObject.put("cpufrequency", cpuMaxFreq);
            jsonObject.put("cpucores", cpuCores);
            jsonObject.put("cpuhardware", cpu_hardware);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         Log.d("GetDevInfo：",jsonObject.toString());
         return jsonObject;
    }

}
