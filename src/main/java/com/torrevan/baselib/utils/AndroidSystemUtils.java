/*
 * Static, stateless helpers for an Android app. They read package, device, telephony and network
 * facts from a Context, check phone-number and email formats, convert dp/px and bytes/strings, and
 * read asset text. They also parse a URL's query or path. Many readers catch their failures and
 * return "", null, 0 or false, but invokeTelephonyManagerMethod, and getSimCardType through it,
 * rethrow as RuntimeException. setDisplayModeValue uses either urlSplit (through truncateUrlPage)
 * or truncateUrlParam to read a display_mode number, then turns its bits into four
 * WebViewPositionBean fields.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class AndroidSystemUtils {

    public static final int SIM_TYPE_UNKNOWN = -1;//无
    public static final int SIM_TYPE_CMCC = 1;//移动
    public static final int SIM_TYPE_UNICOM = 2;//联通
    public static final int SIM_TYPE_TELECOM = 3;//电信


    /**
     * 获取应用程序的版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Flag 0 asks for no extra package data, since only versionName is read. A missing package
        // falls through to the empty-string return.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 获取Android系统版本号。
     *
     * @return
     */
    public static String getSystemVersion() {
        // Returns the user-visible release string, not the integer SDK level.
        return android.os.Build.VERSION.RELEASE;

    }

    /**
     * 判断某些权限是否获取
     */
    public static boolean checkPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager whether this app's own package holds the permission, so it reflects
        // the grant state for the calling app only.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取sim卡 类型
     * SIM_TYPE_UNKNOWN -1  无
     * SIM_TYPE_CMCC = 1  移动
     * SIM_TYPE_UNICOM = 2  联通
     * SIM_TYPE_TELECOM = 3  电信
     */
    public static int getSimCardType(Context context) {
        // The permission is checked first so the reflective telephony calls below run only when it
        // is granted.
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return SIM_TYPE_UNKNOWN;
        }
        // getSimState is called through reflection and then unboxed. A failure inside the call
        // surfaces as the RuntimeException from invokeTelephonyManagerMethod and is not caught
        // here.
        Object simState = invokeTelephonyManagerMethod("getSimState", context);
        if (((Integer) simState).intValue() != TelephonyManager.SIM_STATE_READY) {
            return SIM_TYPE_UNKNOWN;
        }
        // The subscriber id is read only once the SIM reports ready. A null or empty id gives the
        // unknown type.
        String imsi = (String) invokeTelephonyManagerMethod("getSubscriberId", context);
        if (TextUtils.isEmpty(imsi)) {
            return SIM_TYPE_UNKNOWN;
        }
        // Codes are matched with contains, anywhere in the id rather than only as a prefix. They
        // are checked in the order SIM_TYPE_CMCC, SIM_TYPE_UNICOM, SIM_TYPE_TELECOM, so the first
        // group with a hit decides. An id with none of the seven codes falls through to unknown.
        if (imsi.contains("46000") || imsi.contains("46002") || imsi.contains("46007")) {
            return SIM_TYPE_CMCC;
        }
        if (imsi.contains("46001") || imsi.contains("46006")) {
            return SIM_TYPE_UNICOM;
        }
        if (imsi.contains("46003") || imsi.contains("46005")) {
            return SIM_TYPE_TELECOM;
        }
        return SIM_TYPE_UNKNOWN;
    }

    /**
     * 通过反射调用 TelephonyManager 的无参方法
     *
     * @param methodName 方法名
     * @return 方法的返回值
     */
    public static Object invokeTelephonyManagerMethod(String methodName, Context context) {
        Object result = null;
        try {
            // Both getSystemService and the target method are looked up by reflection. getMethod
            // finds only public methods, inherited ones included, and the target must take no
            // arguments. Any failure, such as a missing method or a null service, is rethrown as
            // an unchecked RuntimeException that carries only the message text, not the cause.
            Method method = Context.class.getMethod("getSystemService", String.class);
            Object telephonyManager = method.invoke(context, Context.TELEPHONY_SERVICE);

            Method telephonyMethod = telephonyManager.getClass().getMethod(methodName);
            result = telephonyMethod.invoke(telephonyManager);
        } catch (Exception e) {
            throw  new  RuntimeException(e.getMessage());
        }
        return result;
    }

    /**
     * 校验 手机号
     *
     * @param mobiles 手机号
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern accepts exactly 11 digits. They begin with 13 plus any digit, 15 plus any
        // digit except 4, or 18 plus 0 or 5–9, followed by eight more digits.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        // All spaces are removed first, then every "+86" occurrence is removed when the number
        // starts with it. For example, "+86 138 0000 0000" becomes "13800000000", which matches. A
        // null argument throws NullPointerException here.
        mobiles = mobiles.replace(" ", "");
        if (mobiles.startsWith("+86")) {
            mobiles = mobiles.replace("+86", "");
        }
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }


    /**
     * 校验 邮箱
     *
     * @param email 邮箱
     * @return
     */
    public static boolean isEmail(String email) {
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // dotted labels or a bracket followed by three numeric groups. It must end in 2–4 letters
        // or 1–3 digits, with an optional closing bracket.
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 判断是否是手机
     *
     * @param context
     * @return
     */
    public static boolean isPhoneDevice(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as a phone.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断网络是否连接
     *
     * @param
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, no active network, or an active network that reports unavailable all
        // give false. What is tested is availability, not an established connection.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取MD5签名
     *
     * @return
     */
    public static String md5Sign(Context context) {
        String packageName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        try {
            //获取当前应用所有签名信息
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            //获取签名信息数组，应用可能有多个签名
            Signature[] signatures = packageinfo.signatures;
            // Signatures are joined in array order as character strings before hashing, so the
            // result depends on both the set and the order of signatures. A missing package logs
            // the stack trace and returns null.
            StringBuilder builder = new StringBuilder();
            //遍历签名数组拼接签名串
            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
            // The joined string is handed to MD5Utils.getMd5Str, which decides the output format.
            return MD5Utils.getMd5Str(builder.toString());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机Imei标识
     *
     * @param context
     * @return
     */
    public static String getCurrentImei(Context context) {
        // The result is never null. It is "" when READ_PHONE_STATE is not granted (checked through
        // DevUtil.checkPermission), when getDeviceId throws, or when it returns nothing.
        String imei = "";
        if (DevUtil.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String deviceId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    imei = deviceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
            }
        }
        return imei;
    }

    /**
     * 获取手机Imsi标识
     *
     * @param context
     * @return
     */
    public static String getCurrentImsi(Context context) {
        // Same contract as getCurrentImei, but it reads getSubscriberId and checks the permission
        // through ContextCompat. The result is never null.
        String imsi = "";
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String subscriberId = telephonyManager.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId)) {
                    imsi = subscriberId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (TextUtils.isEmpty(imsi)) {
                    imsi = "";
                }
            }
        }
        return imsi;
    }

    /**
     * 获取安卓唯一识别码 androidID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Any exception is logged and gives "". A null from Settings.Secure is also turned into ""
        // by the finally block.
        String androidId = "";
        try {
            ContentResolver resolver = context.getContentResolver();
            androidId = android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.d(e);
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * 获取随机 UUID
     */
    public static String getUUID() {
        // Each call makes a fresh random UUID in its 36-character hyphenated form. Nothing is kept
        // between calls.
        String uuid = java.util.UUID.randomUUID().toString();
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
        return uuid;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        int result;
        try {
            // Adding 0.5 before the int cast rounds positive values to the nearest integer. At
            // density 1.5, 15dp gives 22.5 + 0.5 = 23px, while at density 2.0, 10dp gives 20.5,
            // which the cast truncates to 20. If reading the density throws, the dp value is
            // returned unscaled.
            float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            result = (int) dpValue;
        }
        return result;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        int result;
        try {
            // Inverse of dp2px with the same rounding: 45px at density 1.5 gives 30 + 0.5, which
            // the cast turns into 30dp. If the density lookup fails, the pixel value is returned
            // truncated.
            float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            result = (int) pxValue;
        }
        return result;
    }

    /**
     * 把byte[] 转成 字符串
     *
     * @param arr
     * @return
     */
    public static String byteArrayToStr(byte[] arr) {
        // Decodes with the platform default charset. A null array gives null.
        String str = null;
        if (null != arr) {
            str = new String(arr);
        }
        return str;
    }

    /**
     * 把String 转成Byte[]
     *
     * @param str
     * @return
     */
    public static byte[] strToByteArray(String str) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(str)) {
            // Encodes with the platform default charset. Both null and "" give null, so an empty
            // string does not round-trip through byteArrayToStr.
            bytes = str.getBytes();
        }
        return bytes;
    }

    /**
     * 获取手机屏幕的w、h信息
     *
     * @param ctx
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getPhoneWidthPixels(Context ctx) {
        // Without a WindowManager the new DisplayMetrics is never filled, so the width returned is
        // 0.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context ctx) {
        // Same as getPhoneWidthPixels but returns the height, which is 0 when no WindowManager is
        // available.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


    /**
     * 获取Assets中读取的结果
     *
     * @param path
     * @return
     */
    public static String getAssetFileToString(Context context, String path) {

        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    assetManager.open(path)))) {
            // Each line is trimmed and joined with no separator, so line breaks and indentation
            // vanish. An IOException discards anything read so far and returns "". The reader
            // and the asset stream are closed either way.
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
            builder.delete(0, builder.length());
        }

        return builder.toString().trim();
    }

    /**
     * 解析url链接中key对应的信息
     *
     * @param url 如：...?debug=1&from=appcps
     * @param key 如：from
     * @return 对应的value值 如：appcps
     */
    public static String urlSplit(String url, String key) {
        // Keys and values come back lowercased because truncateUrlPage lowercases the whole URL,
        // so a key argument containing capitals never matches. For "a?debug=1&from=appcps" and key
        // "from", the map holds debug→1 and from→appcps, and "appcps" is returned. A repeated key
        // keeps its last value, and "x=1=2" stores x→1.
        Map<String, String> mapRequest = new HashMap<String, String>();
        String page = truncateUrlPage(url);

        if (page == null) {
            // A URL with no query part gives null before any splitting.
            return null;
        }
        // 截取?后面的内容，按照&来拆分
        String[] arrSplit = page.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else if (arrSplitEqual[0] != "") {
                // 只有参数没有值，值记为空串
                mapRequest.put(arrSplitEqual[0], "");
            }
        }
        // Stays null when the key is not among the parsed pairs.
        String value = null;
        //判断key值
        Iterator<?> it = mapRequest.entrySet().iterator();
        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Entry<String, String> entry = (Entry<String, String>) it.next();
            if (entry.getKey().equals(key)) {
                value = entry.getValue();
            }
        }
        return value;
    }

    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        // Trims, lowercases, then splits on '?'. The loop keeps only the last segment, so with
        // several '?' only the text after the final one is returned. Input of length 0 or 1, or
        // with nothing after a '?', gives null.
        strURL = strURL.trim().toLowerCase();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }
        return strAllParam;
    }

    /**
     * @param strURL url地址
     * @return 路径中 display_mode 之后的值，没有则为 0
     */
    private static int truncateUrlParam(String strURL) {
        int displayMode = 0;
        // Splits the lowercased URL on '/' and parses the segment right after the first
        // "display_mode" segment, so ".../display_mode/8/..." gives 8. A non-numeric segment
        // throws NumberFormatException to the caller, and no such segment gives 0.
        strURL = strURL.trim().toLowerCase();
        String[] arrSplit = strURL.split("[/]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 0; i < arrSplit.length; i++) {
                    if ("display_mode".equals(arrSplit[i])) {
                        displayMode = Integer.parseInt(arrSplit[i + 1]);
                        break;
                    }
                }
            }
        }
        return displayMode;
    }

    /**
     * 比如：...?display_mode=8&uuid=...
     * displayMode =8 ; 二进制    1000
     * displayMode & 8 == 8 则为竖屏
     * 1、显示悬浮球        2^0       1
     * 2、悬浮球固定在右侧 2^1       2
     * 3、游戏屏幕方向     2^2       4
     * 4、选择屏幕方向竖屏  2^3       8
     */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        WebViewPositionBean webViewPositionBean = new WebViewPositionBean();
        int displayMode = 0;
        try {
            // The query form "display_mode=" is tried before the path form "display_mode/". Both
            // checks are case-sensitive on the raw URL, while parsing then runs on a lowercased
            // copy.
            if (url.contains("display_mode=")) {
                String display = AndroidSystemUtils.urlSplit(url, "display_mode");
                if (!TextUtils.isEmpty(display)) {
                    displayMode = Integer.parseInt(display);
                }
            } else if (url.contains("display_mode/")) {
                displayMode = AndroidSystemUtils.truncateUrlParam(url);
            } else {
                // With neither form present, the bar visibility and position are both set to 1 and
                // returned at once, and the two orientation fields keep the bean's defaults.
                webViewPositionBean.setWebUtilsBarVisible(1);
                webViewPositionBean.setWebUtilsBarPosition(1);
                return webViewPositionBean;
            }
        } catch (Exception e) {
            // Every exception here, a null url included, is thrown before displayMode is assigned.
            // It therefore stays 0, and all four fields below become 0.
            e.printStackTrace();
        }
        //选择屏幕方向竖屏
        if ((displayMode & 8) == 8) {
            webViewPositionBean.setScreenOrientation(1);
        } else {
            webViewPositionBean.setScreenOrientation(0);
        }
        //游戏屏幕方向
        if ((displayMode & 4) == 4) {
            webViewPositionBean.setGameScreenOrientation(1);
        } else {
            webViewPositionBean.setGameScreenOrientation(0);
        }
        //悬浮球固定在右侧
        if ((displayMode & 2) == 2) {
            webViewPositionBean.setWebUtilsBarPosition(1);
        } else {
            webViewPositionBean.setWebUtilsBarPosition(0);
        }
        //显示悬浮球
        if ((displayMode & 1) == 1) {
            webViewPositionBean.setWebUtilsBarVisible(1);
        } else {
            webViewPositionBean.setWebUtilsBarVisible(0);
        }
        return webViewPositionBean;
    }

    //判断是否有sim卡
    public static boolean hasSimCard(Context context){
        boolean hasSimCard = true;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN give false. Every other state, not just
        // SIM_STATE_READY, leaves the default of true.
        switch (simState){
            case TelephonyManager.SIM_STATE_ABSENT:
                //sim卡不存在
                hasSimCard = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                hasSimCard = false;
                break;
        }
        Log.d("try",  hasSimCard ? "有SIM卡" : "无SIM卡");
        return hasSimCard;
    }

    //把字符串转为整数，失败返回 0
    public static int getIntFromString(String str) {
        // Null, empty, non-numeric or out-of-int-range input logs the stack trace and returns 0;
        // for example, "12a" gives 0.
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
