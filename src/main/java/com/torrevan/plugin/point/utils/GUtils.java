/*
 * Gathers device, network and app identity values and stores short strings in encrypted form.
 * getDeviceID builds a device identifier once, caches it in a static field, and reuses the copy
 * saved in preferences on later launches. getProjectId tries the statistics tool first, then an
 * AES-encrypted asset file, then manifest meta-data, and falls back to "1". The storage helpers
 * come in pairs. saveContentToXML and getContentFromXML keep AesCipher output as Base64 in the
 * XML_NAME_NEW preferences. saveContentToFile and getContentFromFile write and read raw AesCipher
 * bytes on external storage, and both require the storage permission.
 */
package com.torrevan.plugin.point.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.plugin.eventlog.StatisticsTools;
import com.torrevan.plugin.point.crypto.AesCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device, network and project-ID helpers. Values in preferences and files go through AesCipher,
 * and the asset project ID goes through decrypt.
 */
public class GUtils {

    /**
     * Name of the preferences file that holds the WebView user agent and the values written by
     * saveContentToXML.
     */
    public static final String XML_NAME_NEW = "ndq";

    /**
     * Cached device ID for the whole process; it stays null until generateDeviceID fills it.
     */
    protected static String uuid;

    public static String getDeviceID(Context context) {
        // The null check avoids entering generateDeviceID's lock once the ID is cached.
        if (uuid == null) {
            generateDeviceID(context);
        }

        return uuid;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the ID is set, and the inner
     * check stops two threads that both saw null from each creating a different ID.
     */
    public static void generateDeviceID(Context context) {
        if (uuid == null) {
            synchronized (GUtils.class) {
                if (uuid == null) {
                    final String PREFS_FILE = "g_device_id.xml";
                    final String PREFS_DEVICE_ID = "device_id";
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);

                    // A stored ID always wins, so even a random UUID stays the same across
                    // restarts once it has been committed.
                    if (id != null) {
                        uuid = id;
                    } else {
                        String androidId;
                        String deviceId = null;
                        // The telephony device ID is only read when the Android ID could be read
                        try {
                            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            try {
                                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                deviceId = tm.getDeviceId();
                            } catch (Exception e) {
                                deviceId = null;
                            }
                        } catch (Exception e) {
                            androidId = null;
                        }

                        // Order of choice: the telephony ID if it is not blank, then the Android
                        // ID unless it is null, blank or the one constant value rejected below,
                        // and otherwise a fresh random UUID.
                        if (deviceId != null && deviceId.trim().length() > 0) {
                            uuid = deviceId;
                        } else if (!"9774d56d682e549c".equals(androidId)
                                && androidId != null && androidId.trim().length() > 0) {
                            uuid = androidId;
                        } else {
                            uuid = UUID.randomUUID().toString();
                        }
                        // commit writes synchronously, so the ID is on disk before the lock is
                        // released.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * Returns the literal text "null" rather than a null reference when the WiFi service, the
     * connection info or the address is missing or empty.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = (wifimanager == null) ? null : wifimanager.getConnectionInfo();
        if (wifiinfo != null) {
            String mac = wifiinfo.getMacAddress();
            return (mac == null || mac.equals("") )? "null" : mac;
        }
        return "null";
    }

    /**
     * Returns the display's pixel width and height joined by "×", for example "1080×1920".
     */
    public static String getScreenDpi(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth() + "×" + display.getHeight();
    }

    /**
     * Returns Build.MODEL unless an emulator marker is found, in which case it returns one fixed
     * label. The checks run in order, and each has its own try, so a failure in one (for example,
     * getprop not being runnable) falls through to the next check.
     */
    public static String getPhoneMod(Context context) {
        String model = Build.MODEL;
        Log.i("__MY_LOG__", "model:" + model);
        Log.i("__MY_LOG__", "divice:" + Build.DEVICE);
        String brand = Build.BRAND;
        Log.i("__MY_LOG__", "brand:" + brand);
        //nox
        try {
            // Reads the whole getprop output line by line and stops at the first line that
            // contains a specific service property name.
            Process process = Runtime.getRuntime().exec("getprop all");
            InputStream is = process.getInputStream();
            StringBuffer stringBuffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("init.svc.noxd")) {
                    Log.i("__MY_LOG__", "find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //查微派文件
        try {
            if (new File("/data/data/com.microvirt.installer").exists()) {
                Log.i("__MY_LOG__", "microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查机型名
        try {
            // This is a case-sensitive substring match, so "Droid" matches but "droid" does not.
            if (model.contains("Droid")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查InputMapper文件
        try {
            if (new File("/sdcard/windows/InputMapper").exists()) {
                Log.i("__MY_LOG__", "InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查品牌
        try {
            if (brand.contains("tencent")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //mumu
        try {
            if (new File("/system/etc/mumu-configs").exists()) {
                Log.i("__MY_LOG__", "mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
            if (new File("/data/mumu_store_apps").exists()) {
                Log.i("__MY_LOG__", "mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Returns null when there is no active network. Otherwise it returns the extra info, or the
     * type name if the extra info is empty, with double quotes removed, so "\"HomeNet\"" becomes
     * HomeNet.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return null;
        }
        String extraInfo = activeNetworkInfo.getExtraInfo();
        if (extraInfo != null && extraInfo.length() > 0) {
            return extraInfo.replace("\"", "");
        }
        String typeName = activeNetworkInfo.getTypeName();
        return typeName.replace("\"", "");
    }

    /**
     * Returns true only for the WiFi type; mobile, other types and no active network all give
     * false.
     */
    public static boolean isWifiNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
        }
        return false;
    }

    /**
     * 取ua
     */
    public static String getWebViewUA(Context context) {
        // Returns "" until setWebViewUA has stored a value.
        SharedPreferences prefs = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        return prefs.getString("webview_ua", "");
    }

    /**
     * 存ua
     */
    public static void setWebViewUA(Context context) {
        // Creates a temporary WebView just to read its default user agent, so the caller must be
        // on a thread where a WebView can be constructed.
        WebView webview = new WebView(context);
        WebSettings settings = webview.getSettings();
        String strUA = settings.getUserAgentString();
        SharedPreferences prefs = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        prefs.edit().putString("webview_ua", strUA).commit();
    }

    /**
     * 功能描述:取游戏版本
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 功能描述:查渠道统计工具中的项目ID
     *
     * @return 项目ID（默认1）
     */
    public static String getProjectId(Context context) {
        // Each source is tried only when the previous one gave null or "", and "1" is used only
        // when all three are empty.
        String results = StatisticsTools.getProjectId();

        // 渠道统计工具为空时
        if (TextUtils.isEmpty(results)) {
            results = getProjectIdFromAssetsFile(context);

            if (TextUtils.isEmpty(results)) {
                results = getProjectIdFromManifestFile(context);

                if (TextUtils.isEmpty(results)) {
                    results = "";
                }
            }
        }

        if (TextUtils.isEmpty(results)) {
            results = "1";
        }

        return results;
    }

    /**
     * 功能描述:取assets/cpid.t中的项目ID
     */
    public static String getProjectIdFromAssetsFile(Context context) {
        String results = "";

        try {
            // A missing asset makes open throw; the exception is caught and the method returns "".
            InputStream inputStream = context.getAssets().open("cpid.t");
            if (null != inputStream) {

                byte[] readBuffer = new byte[2048];
                // A single read of at most 2048 bytes; longer or partly read ciphertext reaches
                // decrypt truncated, decryption fails, and the result is "".
                int length = inputStream.read(readBuffer);
                if (length <= 0)
                    return results;

                // decrypt returns "" on a decryption failure, which getProjectId treats as missing.
                String content = decrypt(readBuffer, 0, length);
                if (null == content || "".equals(content)) {
                    content = "";
                }

                inputStream.close();
                results = content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * 功能描述:检查当前app是否已获得该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 功能描述:取AndroidManifest.xml中的项目ID
     */
    public static String getProjectIdFromManifestFile(Context context) {

        String results = "";

        PackageManager packageManager = context.getPackageManager();
        try {
            // 取manifest中的项目ID
            ApplicationInfo info = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the app has no meta-data, metaData is null, the resulting exception is swallowed,
            // and the method returns "".
            Bundle metaData = info.metaData;

            String strCPID = metaData.getString("PROJECT_ID");

            if (null == strCPID || "".equals(strCPID)) {

                // This is reached when PROJECT_ID is missing or is not a string. An integer 42
                // gives "42"; if the key is absent, getInt returns 0 and the result is "0", which
                // getProjectId does not replace with "1".
                int iCPID = metaData.getInt("PROJECT_ID");

                strCPID = "";

                strCPID = strCPID + iCPID;
            }

            if (null != strCPID) {
                results = strCPID;
            }
        } catch (Exception e) {
        }

        return results;
    }

    /**
     * Decrypts the slice buffer[startIndex, startIndex+length) with AES, using a fixed key and the
     * provider's default mode and padding. It returns "" for a null or empty buffer and for any
     * failure, because content keeps its initial "" when an exception is caught.
     */
    public static String decrypt(byte[] buffer, int startIndex, int length) {
        String content = "";
        try {
            if (buffer == null || buffer.length <= 0)
                return "";

            byte[] aesKey = "PLACEHOLDER_KEY!".getBytes("ASCII");

            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // 解密模式
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
            byte[] plainBuffer = cipher.doFinal(buffer, startIndex, length);

            content = new String(plainBuffer, "utf-8");

            if (null == content || "".equals(content)) {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * 功能描述:从存储卡取文件数据
     *
     * @param fileName 文件路径
     * @return 内容或null
     */
    public static String getContentFromFile(Context context, String fileName) {
        // Even a read needs WRITE_EXTERNAL_STORAGE and mounted storage. The method returns null
        // when the permission is missing, storage is unmounted, the file is absent or empty, or
        // the read or decryption throws. Only the first 2048 bytes are read, matching what
        // saveContentToFile writes for short contents.
        if (checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 判断系统是否有存储卡
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                return null;

            String strRet = null;
            File file = new File(fileName);
            if (false == file.exists())
                return null;

            int len = 2048;
            byte[] readBuffer = new byte[len];
            try {
                FileInputStream fis = new FileInputStream(file);
                len = fis.read(readBuffer, 0, readBuffer.length);
                if (-1 != len && len > 0) {
                    byte[] buff = AesCipher.getInstance().decryptRange(readBuffer, 0, len);
                    strRet = new String(buff, "utf-8");
                }
                fis.close();
            } catch (Exception e) {
                return null;
            }

            return strRet;
        } else {
            return null;
        }
    }

    /**
     * 功能描述:存数据到XML
     *
     * @param key   索引
     * @param value 数据
     */
    public static void saveContentToXML(Context context, String key, String value) {
        // Blank or whitespace-only values are ignored, so any value already stored under the key
        // is kept.
        if (isEmpty(value))
            return;

        SharedPreferences prefs = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);

        String strContents = null;
        try {
            byte[] contentsByte = value.getBytes("utf-8");
            byte[] encryptData = AesCipher.getInstance().encryptBytes(contentsByte);
            // Base64 turns the ciphertext into a preferences string; getContentFromXML decodes it
            // with the same DEFAULT flag.
            strContents = Base64.encodeToString(encryptData, Base64.DEFAULT);

            prefs.edit().putString(key, strContents).commit();
        } catch (Exception e) {
        }
    }

    /**
     * 功能描述:判断字符串是否计为 null
     */
    public static boolean isEmpty(String str) {
        // Returns true for null, "", or text made only of spaces, tabs, CR and LF. For example, "
        // \t\n" gives true and " a" gives false.
        if (str != null && !"".equals(str.trim())) {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 功能描述:从XML取数据
     *
     * @param key 索引
     * @return 数据或null
     */
    public static String getContentFromXML(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        String strContent = prefs.getString(key, null);
        if (null != strContent) {
            // If decoding or decryption throws, strContent is left holding the raw Base64 text,
            // which is returned in place of the plaintext.
            try {
                byte[] buff = Base64.decode(strContent, Base64.DEFAULT);
                byte[] decryptData = AesCipher.getInstance().decryptRange(buff, 0, buff.length);
                strContent = new String(decryptData, "utf-8");

            } catch (Exception e) {
            }
        }
        return strContent;
    }

    /**
     * 功能描述:存数据
     *
     * @param fileName 文件路径
     * @param contents 内容
     * @return 成功或失败
     */
    public static boolean saveContentToFile(Context context, String contents, String fileName) {
        // Whitespace-only contents return false without touching the file.
        if (isEmpty(contents))
            return false;

        boolean bRet = false;
        File file = new File(fileName);

        try {
            byte[] contentsByte = contents.getBytes("utf-8");
            // Encryption runs before the permission and storage checks, so it happens even when
            // nothing ends up being written.
            byte[] data = AesCipher.getInstance().encryptBytes(contentsByte);

            if (checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File fp = file.getParentFile();
                    if (false == fp.exists())
                        fp.mkdirs();

                    // The old file is deleted and recreated, so the contents are replaced, not
                    // appended.
                    if (file.exists())
                        file.delete();

                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.flush();
                    fos.close();
                    bRet = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, a partly written file is removed and false is returned.
            if (file.exists())
                file.delete();
        }

        return bRet;
    }
}
