/*
 * Bridges a game's H5 layer to the WMSDK singleton. Each toSDK method forwards a request to WMSDK,
 * and SDK results come back as strings through the stored GameToWMSDKCallBack, tagged with a
 * message type such as "SendH5Login". toSDKInitParam has to run first, because it stores the
 * Activity and callback that later calls use; toSDKLogin replaces that callback. Login, switch
 * account, logout and exit share one listener, so all of their results arrive as "SendH5Login"
 * with a "type" field naming the event. When a JSONException occurs, its stack trace is printed
 * and nothing is sent for that event.
 */
package org.egret.android_template;

import android.app.Activity;

import com.example.wmframwork.WMSDK;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameToWMSDK {

    public String TAG = "WMSDK";
    private GameToWMSDKCallBack backToGame;
    private Activity mcontext;
    public String mUSDPrice;
    public String mcountryCode;

    /**
     * Lazy holder idiom: the single instance is created when GameToWMSDKHelper is first loaded,
     * which happens on the first getInstance call, and JVM class initialisation keeps it to one
     * instance.
     */
    public static GameToWMSDK getInstance() {
        return GameToWMSDKHelper.gameToWMSDK;
    }

    private static class GameToWMSDKHelper {
        private static GameToWMSDK gameToWMSDK = new GameToWMSDK();
    }

    public void toSDKInitParam(final Activity context, String info , final GameToWMSDKCallBack gameToWMSDKCallBack){
        mcontext = context;
        backToGame = gameToWMSDKCallBack;
        WMSDK.getInstance().initParam(mcontext, info, new WMSDKCallBack() {
            @Override
            public void callBack(int code, JSONObject message) {
                try {
                    // The SDK result code is merged into the SDK's own message object before
                    // forwarding, so the game reads both from one JSON string.
                    message.put("code" , code);

                    backToGame.sdkCallBack("SendH5Init" ,  message.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    public void toSDKLogin(GameToWMSDKCallBack gameToWMSDKCallBack){
        backToGame = gameToWMSDKCallBack;
        // Uses the Activity stored by toSDKInitParam; until that has run, mcontext is null.
        WMSDK.getInstance().login(mcontext, wmLoginCallbackListener);

    }

    /**
     * Shared by login, switchAccount, logout and exit, so every outcome is sent as "SendH5Login",
     * and the game must branch on "type".
     */
    WMLoginCallbackListener wmLoginCallbackListener = new WMLoginCallbackListener() {
        @Override
        public void loginSuccess(WMUserData wmUserData) {

            try {
                JSONObject jsonBindType = null;
                // bindType holds a JSON object string; when it is null an empty object is used
                // instead, so "binds" is always an object.
                if (wmUserData.bindType != null) {
                    jsonBindType = new JSONObject(wmUserData.bindType);
                } else {
                    jsonBindType = new JSONObject();
                }
                JSONObject message = new JSONObject();
                message.put("type" , "loginSuccess");
                message.put("uid" , wmUserData.uid);
                message.put("binds" , jsonBindType);
                message.put("token" , wmUserData.token);
                message.put("nickname" , wmUserData.nickname);
                message.put("extraData" , wmUserData.extraData);
                message.put("code" , wmUserData.code);

                backToGame.sdkCallBack("SendH5Login" , message.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void loginCancess(String text) {
            try {
                JSONObject message = new JSONObject();
                message.put("type" , "loginCancess");

                backToGame.sdkCallBack("SendH5Login" , message.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void loginError(String text) {
            try {
                JSONObject message = new JSONObject();
                message.put("type" , "loginError");

                backToGame.sdkCallBack("SendH5Login" , message.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void logoutSuccess(String text) {
            try {
                JSONObject message = new JSONObject();
                message.put("type" , "logoutSuccess");

                backToGame.sdkCallBack("SendH5Login" , message.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void exitGame(String text) {
            try {
                JSONObject message = new JSONObject();
                message.put("type" , "exitGame");

                backToGame.sdkCallBack("SendH5Login" , message.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Results arrive through the shared login listener as "SendH5Login" messages.
     */
    public void toSDKSwitchAccount(){
        WMSDK.getInstance().switchAccount(mcontext, wmLoginCallbackListener);
    }

    public void toSDKLogout(){
        WMSDK.getInstance().logout(mcontext, wmLoginCallbackListener);
    }

    public void toSDKShowUserCenter(){
        WMSDK.getInstance().showUserCenter(mcontext);
    }

    public void toSDKExitApp(){
        WMSDK.getInstance().exit(mcontext, wmLoginCallbackListener);
    }

    public void toSDKgetContyCode(String countrycode){
        WMSDK.getInstance().getContyCode(countrycode, new WMCountyCode() {
            @Override
            public void WMGetCountyCode(String country) {
                try {
                    JSONObject message = new JSONObject();
                    // The key is spelled "ContyCode", and the game must read it with exactly this
                    // spelling.
                    message.put("ContyCode" , country);

                    backToGame.sdkCallBack("SendH5CountryCode" , message.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void toSDKPay(String info){
        try {
            JSONObject jsonObj = new JSONObject(info);
            // usdPrice is read as a double and turned into its decimal string, e.g. 4.99 becomes
            // "4.99" and 5 becomes "5.0"; the value stays in the public field after the call.
            mUSDPrice = "" + jsonObj.getDouble("usdPrice");
            // The input key is spelled "contryCode".
            mcountryCode = jsonObj.getString("contryCode");
            String productId = jsonObj.getString("productId");
            String productName = jsonObj.getString("productName");
            String productDesc = jsonObj.getString("productDesc");
            // getInt accepts a number or a numeric string, and a fraction is truncated, e.g. 4.99
            // gives "4"; any missing key throws before WMSDK.pay is reached.
            String productPrice = "" + jsonObj.getInt("productPrice");
            String balance = "" + jsonObj.getInt("balance");
            String serverId = "" + jsonObj.getInt("serverId");
            String serverName = jsonObj.getString("serverName");
            String roleId = jsonObj.getString("roleId");
            String roleName = jsonObj.getString("roleName");
            String roleLevel = "" + jsonObj.getInt("roleLevel");
            String extension = jsonObj.getString("extension");
            WMProductData product = new WMProductData();
            // The Activity comes from toSDKInitParam, not from the caller.
            product.activity = mcontext;
            product.productId = productId;
            product.productName = productName;
            product.productDesc = productDesc;
            product.productPrice = productPrice;
            product.balance = balance;
            product.serverId = serverId;
            product.serverName = serverName;
            product.roleId = roleId;
            product.roleName = roleName;
            product.roleLevel = roleLevel;
            /**
             * 扩展参数
             */
            product.extension = extension;
            /**
             * 美元价格
             */
            product.basicPrice = mUSDPrice;
            // basicPrice carries the USD string, while productPrice carries the integer price
            // string.
            WMSDK.getInstance().pay(product, new WMPayCallbackListener() {

                @Override
                public void paySuccess() {
                }

                @Override
                public void payError(int errorId, String msg) {
                }

                @Override
                public void payCancel(String msg) {
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the Activity passed in rather than the stored mcontext, so this works before
     * toSDKInitParam.
     */
    public void toSDKOpenUrl(Activity activity , String url){
        WMSDK.getInstance().openUrl(activity, url);
    }

    public void toSDKPush(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            String topic = jsonObject.getString("topic");
            // The boolean "flag" is passed through as the subscribe argument for the given topic.
            boolean subscribe = jsonObject.getBoolean("flag");
            WMSDK.getInstance().WMPush(subscribe, topic, new WMNoticeListener() {
                @Override
                public void onNotice(String notice) {
                    // The notice string is forwarded unchanged, without being wrapped in JSON.
                    backToGame.sdkCallBack("SendH5PushMessage" , notice);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void toSDKSubmitData(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            String eventType = jsonObject.getString("event");
            // "param" must be present; the whole info string is what gets submitted
            jsonObject.getString("param");
            String channel = jsonObject.getString("channel");
            // The whole original info string, including event and channel, is passed as the data
            // argument.
            WMSDK.getInstance().submitData(eventType, channel, info, new WMSDKCallBack() {
                @Override
                public void callBack(int code, JSONObject reply) {
                    try {
                        // Only a successful reply (code 0) whose event is "showAppReviewsDialog"
                        // is forwarded; a reply without "event" throws and is caught.
                        if (code == 0 && reply.getString("event").equals("showAppReviewsDialog")) {
                            backToGame.sdkCallBack("SendH5ShowAppReviewsDialog" , reply.toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
