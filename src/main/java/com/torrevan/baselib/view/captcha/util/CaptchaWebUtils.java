/*
 * Turns captcha results from the web page into a RequestLimit and hands it to the app's
 * CaptchaCallBack. resultListener is the entry point. For codes 6001 and 6002 it opens the captcha
 * page, and for every code it installs a JS listener on CaptchaLimitingManager, replacing whatever
 * listener was there. When JsToAndroidUtil later reports code 1, the map flows through
 * setRequestLimit to the registered CaptchaCallBack.
 */
package com.torrevan.baselib.view.captcha.util;

import android.content.Context;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.util.Map;

public class CaptchaWebUtils {
    private CaptchaCallBack mCaptchaCallBack;

    private CaptchaWebUtils() {
    }

    public static CaptchaWebUtils getInstance() {
        return CaptchaWebUtilsInstance.INSTANCE;
    }

    private static class CaptchaWebUtilsInstance {
        private static CaptchaWebUtils INSTANCE = new CaptchaWebUtils();
    }

    private void setJsListener() {
        CaptchaLimitingManager.getInstance().setJSAndrCallBack(new CaptchaLimitingManager.JSAndrCallBack() {
            @Override
            public void result(int callBackCode, Map<String, String> map) {
                // Code 0 (page loaded, map holds width and height) is ignored. Only code 1, a
                // completed verification, is forwarded.
                switch (callBackCode) {
                    case 0:
                        break;
                    case 1:
                        setRequestLimit(map);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setCaptchaCallBack(CaptchaCallBack callBack) {
        this.mCaptchaCallBack = callBack;
    }

    public CaptchaCallBack getCaptchaCallBack() {
        return mCaptchaCallBack;
    }

    public void setCaptchaCallBackNull() {
        this.mCaptchaCallBack = null;
    }

    public void resultListener(Context context, int resultCode) {
        switch (resultCode) {
            case 6001:
            case 6002:
                CaptchaLimitingManager.getInstance().showCaptchaWeb(context);
                break;
            default:
                break;
        }
        // Runs for every result code, not just the two that open the page, so each call
        // re-registers the listener.
        setJsListener();
    }

    /**
     * 验证码信息回调
     *
     * @param map 传递的参数集合
     */
    public void setRequestLimit(Map<String, String> map) {
        // Missing keys give null fields. ret arrives already converted to a string by
        // JsToAndroidUtil.
        String ticket = map.get("ticket");
        String randstr = map.get("randstr");
        String ret = map.get("ret");

        RequestLimit requestLimit = new RequestLimit();
        requestLimit.setRandstr(randstr);
        requestLimit.setTicket(ticket);
        requestLimit.setRet(ret);
        // With no CaptchaCallBack set, for example after setCaptchaCallBackNull, the result is
        // dropped.
        if (CaptchaWebUtils.getInstance().getCaptchaCallBack() != null) {
            CaptchaWebUtils.getInstance().getCaptchaCallBack().resultTicket(requestLimit);
        }
    }

    public interface CaptchaCallBack {
        public void resultTicket(RequestLimit requestLimit);
    }

}
