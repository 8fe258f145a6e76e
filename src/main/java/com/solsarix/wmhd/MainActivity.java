/*
 * Hosts an Egret native game player whose start page URL is built at run time. onCreate shows a
 * loading layout and asks GameToWMSDK to initialise. Only when its callback reports code 0 does
 * init create the player and handler, after which getGamePageVar fetches page variables on a
 * background thread. A successful fetch fills gameUrl and urlParams and sends message 0, which
 * runs initEgretNative to load the page, swap in the player's root layout and cover it with a
 * launch image until the page calls H5CloseBackground. Page calls are forwarded to GameToWMSDK,
 * results return through gameToWMSDKCallBack, and lifecycle callbacks are relayed to WMSDK.
 */
package com.solsarix.wmhd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.wmframwork.WMSDK;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.egret.android_template.GameToWMSDK;
import org.egret.android_template.GameToWMSDKCallBack;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Device info from WMSDK.GetDevInfo, read by getGamePageVar; its values override server page
     * variables of the same key and supply the device fields of the query string.
     */
    private JSONObject androidVars;
    /**
     * Same object as this, set in onCreate; used by page callbacks that need an Activity.
     */
    private Activity mcontext;
    /**
     * Created in init only after SDK init succeeds, so it stays null until then; onPause, onResume
     * and onKeyDown check for null for that reason.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Taken from the server's resHost page variable; initEgretNative concatenates index_local.html
     * directly onto it, so any separator must already be part of this value.
     */
    private String gameUrl = "";
    /**
     * Query string built on the fetch thread and read on the handler's thread by initEgretNative;
     * cleared before each retry.
     */
    private String urlParams = "";
    // (必须) 启动画面
    private ImageView launchScreenImageView = null;
    /**
     * Set only after a successful initialize; the launch image is added to and removed from it.
     */
    private FrameLayout rootLayout = null;
    /**
     * Filled in onCreate; only density is read from it, for the query string.
     */
    public DisplayMetrics metric;
    /**
     * Created in init with no Looper argument, so it binds to the looper of the thread that calls
     * init; message 0 starts the player and the fetch thread posts its failure handling here.
     */
    public Handler msgHandler;
    public WindowManager wm;
    /*****以下参数可以根据需要调整******/
    private static boolean isDebug = false; // 调试模式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        metric = new DisplayMetrics();
        wm = getWindowManager();
        // Metrics are read once here; later size values in the query string are read from the
        // display again at fetch time.
        wm.getDefaultDisplay().getMetrics(metric);//获取屏幕分辨率
        setContentView(R.layout.gameloading);
        WMSDK.getInstance().onCreate(savedInstanceState, MainActivity.this);
        // The SDK answers with a JSON msg; any code other than 0, or a msg that is not JSON,
        // leaves the loading layout on screen with no retry from here.
        GameToWMSDK.getInstance().toSDKInitParam(mcontext, "", new GameToWMSDKCallBack() {
            @Override
            public void sdkCallBack(String tag, String msg) {
                try {
                    JSONObject resultData = new JSONObject(msg);
                    int code = resultData.getInt("code");
                    if (code == 0) {
                        // init must run before getGamePageVar, because the fetch thread posts to
                        // msgHandler, which init creates.
                        init();
                        getGamePageVar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Creates the player and the handler and keeps the screen on while this window is visible; it
     * does not load any page yet.
     */
    public void init() {
        nativeAndroid = new EgretNativeAndroid(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 0 is handled; any other message code is ignored.
                switch (msg.what) {
                    case 0:
                        initEgretNative();
                        break;
                }
            }
        };

    }

    /**
     * Reads plat, pack and deviceid from device info and fetches page variables on a new thread,
     * since Android forbids network access on the main thread. A missing key makes getString throw
     * before the thread starts, so the method only logs and neither fetches nor retries.
     */
    public void getGamePageVar() {
        androidVars = WMSDK.getInstance().GetDevInfo();
        try {
            final String deviceId = androidVars.getString("deviceid");
            final String plat = androidVars.getString("plat");
            final String pack = androidVars.getString("pack");

            final Map getPageVarsParam = new HashMap();
            getPageVarsParam.put("plat", plat);
            getPageVarsParam.put("pack", pack);
            getPageVarsParam.put("deviceid", deviceId);
            // The same local version string is sent with the request and appended again as
            // localVersion at the end of the query string.
            getPageVarsParam.put("localVersion", "1.0.0.1");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Outcome of this attempt, read in finally; an empty error text means the
                    // failure is retried without a toast.
                    boolean fetchGameUrlFailed = false;
                    String fetchGameUrlErrorInfo = "";
                    try {
                        String ret = WMWEBHRLHttpUtils.httpGet("https://login.game.example/mg/getPageVars", getPageVarsParam);

                        Log.d("getGamePageVar:", ret);
                        // A null or empty response counts as failure with no message, so that
                        // retry is silent.
                        if (!"".equals(ret) && ret != null) {
                            JSONObject data = new JSONObject(ret);
                            String code = data.getString("code");
                            // Android's getString coerces a numeric code to text, so both 0 and
                            // "0" in the response match here.
                            if (code.equals("0")) {
                                JSONObject pageVars = data.getJSONObject("data");
                                // Each server key becomes key=value& in the order keys returns
                                // them; a device-info value for the same key replaces the server
                                // value.
                                Iterator iterator = pageVars.keys();
                                String key = "";
                                while (iterator.hasNext()) {
                                    key = (String) iterator.next();
                                    String value = pageVars.getString(key);
                                    if (androidVars.has(key)) {
                                        value = androidVars.getString(key);
                                    }
                                    // A fileVersion of 0, or any fileVersion in debug mode, is
                                    // sent empty, e.g. fileVersion=&.
                                    if (key.equals("fileVersion") && (value.equals("0") || isDebug)) {
                                        value = "";
                                    }
                                    // In debug mode only the resHost in the query string changes;
                                    // gameUrl below still takes the server's resHost.
                                    if (key.equals("resHost") && isDebug) {
                                        value = "http://h5.game.example/res/";
                                    }
                                    // Only values are URL-encoded as UTF-8; keys go in as the
                                    // server sent them.
                                    value = URLEncoder.encode(value, "UTF-8");
                                    urlParams += key + "=" + value + "&";
                                }
                                // The loop leaves a trailing &, which this first fixed parameter
                                // follows; e.g. one page variable a=1 gives
                                // a=1&localVersion=1.0.0.1.
                                urlParams += "localVersion=" + "1.0.0.1";
                                urlParams += "&sdk_appname=" + "战龙觉醒";
                                // Width and height are read from the display at this moment;
                                // resolution joins them as width x height, e.g. 1080x2340.
                                urlParams += "&screenwidth=" + wm.getDefaultDisplay().getWidth();
                                urlParams += "&screenhight=" + wm.getDefaultDisplay().getHeight();
                                urlParams += "&resolution=" + wm.getDefaultDisplay().getWidth() + "x" + wm.getDefaultDisplay().getHeight();
                                urlParams += "&density=" + metric.density;
                                urlParams += "&devicetype=" + URLEncoder.encode(androidVars.getString("devicetype"), "UTF-8");
                                urlParams += "&cpuusage=" + androidVars.getString("cpuusage");
                                urlParams += "&cpucores=" + androidVars.getString("cpucores");
                                // Spaces in memorySize are removed rather than encoded, e.g. 4 GB
                                // becomes 4GB; cpuusage and cpucores are appended without
                                // encoding.
                                urlParams += "&memorySize=" + androidVars.getString("memorySize").replaceAll(" ", "");
                                urlParams += "&op=" + URLEncoder.encode(androidVars.getString("op"), "UTF-8");
                                urlParams += "&os=" + URLEncoder.encode(androidVars.getString("os"), "UTF-8");
                                gameUrl = pageVars.getString("resHost");
                            } else {
                                fetchGameUrlFailed = true;
                                fetchGameUrlErrorInfo = "连接服务器错误：code " + code;
                            }
                        } else {
                            fetchGameUrlFailed = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fetchGameUrlFailed = true;
                        fetchGameUrlErrorInfo = "网络异常，正在重新连接..." + e.getMessage();
                    } finally {
                        // Copied into finals so the Runnable posted to the handler can read this
                        // attempt's outcome.
                        final boolean failed = fetchGameUrlFailed;
                        final String errorInfo = fetchGameUrlErrorInfo;
                        // A failed fetch shows its error text and fetches again a moment later,
                        // while this screen is still open.
                        msgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The finishing check is made only when the failure is handled;
                                // there is no cap, so while the screen stays open a failing fetch
                                // repeats every 3000 ms.
                                if (failed && !isFinishing()) {
                                    if (!errorInfo.isEmpty()) {
                                        Toast.makeText(MainActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                                    }
                                    // The failed attempt may have left a partly built query here,
                                    // and the next attempt appends to this field.
                                    urlParams = "";
                                    msgHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getGamePageVar();
                                        }
                                    }, 3000);
                                }
                            }
                        });

                        // Success posts a Runnable that does nothing and then sends message 0;
                        // initEgretNative then reads gameUrl and urlParams written on this thread.
                        if (!fetchGameUrlFailed) {
                            Message msg = new Message();
                            msg.what = 0;
                            msgHandler.sendMessage(msg);
                        }
                    }
                }
            }).start();
        } catch (JSONException jsonException) {
            Log.e("wmsdk", "jsonException");
        }

    }

    /**
     * Runs from message 0 after a successful fetch. A missing OpenGL ES 2.0 or a failed initialize
     * shows a toast and returns, leaving the loading layout with no retry.
     */
    public void initEgretNative() {
        boolean result = nativeAndroid.checkGlEsVersion();
        if (!result) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // Release settings; debug mode turns on the FPS display and cache clearing below.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = false; // 配置沉浸模式
        nativeAndroid.config.useCutout = true;
        if (isDebug) {
            nativeAndroid.config.showFPS = true;
            nativeAndroid.config.clearCache = true;
        }
        // Interfaces are registered before the page is loaded, so calls from the page find their
        // handlers from its start.
        setExternalInterfaces();
        Log.e(TAG, "nativeAndroid.initialize ,gameUrl:" + gameUrl + "  urlParams:" + urlParams);
        if (!nativeAndroid.initialize(gameUrl + "index_local.html?" + urlParams)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // The player's root layout replaces the loading layout; the launch image added on top
        // hides the page until H5CloseBackground removes it.
        setContentView(nativeAndroid.getRootFrameLayout());
        rootLayout = nativeAndroid.getRootFrameLayout();
        showLoadingView();

    }

    /**
     * Covers the whole root layout with img_bg2 stretched by FIT_XY; needs rootLayout, so it runs
     * only after initialize succeeds.
     */
    public void showLoadingView() {
        launchScreenImageView = new ImageView(this);
        Drawable loadingDrawable = getResources().getDrawable(R.drawable.img_bg2);
        launchScreenImageView.setImageDrawable(loadingDrawable);
        launchScreenImageView.setAdjustViewBounds(true);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(launchScreenImageView, params);
    }

    /**
     * Does nothing once the image is gone, so a repeated H5CloseBackground has no effect; the
     * drawable is detached from the view and its callback cleared after removal.
     */
    public void hideLoadingView() {

        if (launchScreenImageView != null) {
            rootLayout.removeView(launchScreenImageView);
            Drawable drawable = launchScreenImageView.getDrawable();
            launchScreenImageView.setImageDrawable(null);
            drawable.setCallback(null);
            launchScreenImageView = null;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        WMSDK.getInstance().onPause(MainActivity.this);
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WMSDK.getInstance().onResume(MainActivity.this);
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the player to exit the game, and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听函数
     */
    private void setExternalInterfaces() {
        // sendToNative echoes the page's message back to it through sendToJS with a prefix.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // The @-prefixed interfaces report player state and errors; they are only logged.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        // H5Init is answered at once with code 0 and result success through SendH5Init, without
        // asking the SDK.
        nativeAndroid.setExternalInterface("H5Init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------init------");
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", 0);
                    json.put("result", "success");
                    nativeAndroid.callExternalInterface("SendH5Init", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        nativeAndroid.setExternalInterface("activityGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------activityGame------" + message);
            }
        });
        nativeAndroid.setExternalInterface("H5Login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------login------" + message);
                // The login result comes back later through gameToWMSDKCallBack, which passes it
                // to the page.
                GameToWMSDK.getInstance().toSDKLogin(gameToWMSDKCallBack);

            }
        });
        //获取手机区号
        nativeAndroid.setExternalInterface("H5GetContyCode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------H5GetContyCode------" + message);
                GameToWMSDK.getInstance().toSDKgetContyCode(message);
            }
        });
        nativeAndroid.setExternalInterface("H5SwitchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------switchAccount------" + message);
                GameToWMSDK.getInstance().toSDKSwitchAccount();
            }
        });
        nativeAndroid.setExternalInterface("H5Logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------logout------" + message);
                GameToWMSDK.getInstance().toSDKLogout();
            }
        });
        nativeAndroid.setExternalInterface("H5Exit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------H5Exit------" + message);
                GameToWMSDK.getInstance().toSDKExitApp();
            }
        });
        nativeAndroid.setExternalInterface("H5ShowUserCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------H5ShowUserCenter------" + message);
                GameToWMSDK.getInstance().toSDKShowUserCenter();
            }
        });

        nativeAndroid.setExternalInterface("H5Pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------pay------" + message);
                GameToWMSDK.getInstance().toSDKPay(message);
            }
        });

        nativeAndroid.setExternalInterface("H5SubmitLogData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------submitData------" + message);
                GameToWMSDK.getInstance().toSDKSubmitData(message);
            }
        });
        nativeAndroid.setExternalInterface("H5CloseBackground", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "------H5CloseBackground------" + message);
                // hideLoadingView changes the view tree, which Android allows only on the UI
                // thread.
                mcontext.runOnUiThread(new Runnable() {   //异步主线程刷新
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });

            }
        });
        nativeAndroid.setExternalInterface("H5WindowOpenLink", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GameToWMSDK.getInstance().toSDKOpenUrl(mcontext, message);
            }
        });
        nativeAndroid.setExternalInterface("H5SetPushTopic", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                GameToWMSDK.getInstance().toSDKPush(message);
            }
        });

    }

    /**
     * Uses the SDK's tag as the name of the page interface to call and msg as its payload;
     * nativeAndroid is set by then because the requests that lead here come from a loaded page.
     */
    GameToWMSDKCallBack gameToWMSDKCallBack = new GameToWMSDKCallBack() {
        @Override
        public void sdkCallBack(String tag, String msg) {
            Log.e(tag, msg);
            nativeAndroid.callExternalInterface(tag, msg);

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        WMSDK.getInstance().onDestroy(MainActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WMSDK.getInstance().onStart(MainActivity.this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WMSDK.getInstance().onRestart(MainActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        WMSDK.getInstance().onStop(MainActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
