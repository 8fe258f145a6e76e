/*
 * Builds the device and client information sent with requests. init caches the package name,
 * project id and channel sort id from the context. getDeviceMsg reads or creates the persisted
 * device id, then puts it in a map with phone identifiers, the caller's oaid/aaid pair and a user
 * agent. getCommonBean wraps the cached static values in a CommonBean. Because the fields are
 * shared statics, getCommonBean carries null package, project and channel until init has run, and
 * a null device id until getDeviceMsg has run once in the process.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.point.utils.GUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    /**
     * Key under which the device id is kept in the preferences file named by XML_FILE_NAME.
     */
    private static final String DEVICE_ID = "deviceId";//保存deviceId到xml

    private static final String XML_FILE_NAME = "edfdeviceids";

    /**
     * Set only by getDeviceMsg, from the stored value or a new UUID; getCommonBean reads it as it
     * stands.
     */
    private static String mDeviceId;   //设备id

    private static String mPackageName;// 项目包名

    private static String mProjectId; //包id

    private static String mChannelSortId; //渠道号


    /**
     * Needs to run before getCommonBean. It only reads from the context and fills the static
     * fields, so calling it again just refreshes them.
     */
    public static void init(Context context) {

        mPackageName = context.getPackageName();

        mProjectId = GUtils.getProjectId(context);

        mChannelSortId = AssetsUtils.getChannelSortId(context);

    }

    /**
     * 收集设备信息，oaid和aaid取自传入的map
     *
     * @param oaidMap
     * @return
     */
    public static Map<String, String> getDeviceMsg(Context context, Map<String, String> oaidMap) {
        // The read gives "" when the key is absent, which the empty check below turns into a newly
        // created id.
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context, XML_FILE_NAME, DEVICE_ID);
        Map<String, String> deviceMsg = new HashMap<>();
        deviceMsg.put("imsi", AndroidSystemUtils.getCurrentImsi(context));
        deviceMsg.put("imei", AndroidSystemUtils.getCurrentImei(context));
        //本地xml中没有deviceId时，生成一个新的
        if (TextUtils.isEmpty(mDeviceId)){
            // A fresh UUID is saved to the xml, so later calls and starts send this same value, as
            // getCommonBean does.
            mDeviceId =AndroidSystemUtils.getUUID();
            SharedPreferencesUtils.saveValueToXML(context, XML_FILE_NAME, DEVICE_ID, mDeviceId);
        }
        deviceMsg.put("uuid", mDeviceId);

        deviceMsg.put("androidId", AndroidSystemUtils.getAndroidId(context));
        // oaidMap must not be null. The keys read are "oaId" and "aaId", and a missing key puts
        // null into the result.
        deviceMsg.put("oaid", oaidMap.get("oaId"));
        deviceMsg.put("aaid", oaidMap.get("aaId"));
        // idfa and idfv are always sent as empty strings.
        deviceMsg.put("idfa", "");
        deviceMsg.put("idfv", "");
        deviceMsg.put("userAgent", getUserAgent(context));
        return deviceMsg;
    }

    /**
     * 获取用户代理
     */
    private static String getUserAgent(Context context) {
        // A new WebView's user agent is used only when GUtils gives an empty or null value, so
        // that branch creates a WebView on the calling thread.
        String userAgent = GUtils.getWebViewUA(context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = new WebView(context).getSettings().getUserAgentString();
        }

        return userAgent;
    }

    /**
     * Apart from the system version, the client details are fixed literals. The device id,
     * package, project and channel come from the static fields, so the result depends on init and
     * getDeviceMsg having been called first.
     */
    public static CommonBean getCommonBean() {
        ClientBean clientBean = new ClientBean("1.4.4",
                "2022-06-30_17-27",
                "android" + AndroidSystemUtils.getSystemVersion(),
                "INLAND",
                "zh_CN",
                "GP",
                "STANDARD",
                "MAINLAND");
        return new CommonBean(mDeviceId, mPackageName, "ANDROID", mProjectId, clientBean,
                ConstantUtils.isGrayVersion, mChannelSortId);
    }
}
