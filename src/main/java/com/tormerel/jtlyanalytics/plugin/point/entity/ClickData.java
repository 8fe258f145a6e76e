/*
 * Records a single UI click as an action code, a user id and the creation time, and serializes
 * them into a three-key JSON object.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickData implements JsonParseInterface {

    private String userId = "0";
    private String action;
    private long operateTime;
    /**
     * Codes for the action argument; the trailing comments name the screen step each one marks.
     */
    public final static String CLICK_LOGIN_TOREAL = "EV-ClickRNTP01";// 进入实名认证页面
    public final static String CLICK_LOGIN_NORMAL = "EV-ClickLGLG02";// 用户点击登录
    public final static String CLICK_LOGIN_DO_PAY = "EV-ClickPBPY01";// 用户点击pay
    public final static String CLICK_LOGIN_SERVIER = "EV-ClickGMSV01";// 用户点击客服
    public final static String CLICK_LOGIN_MOBILE = "EV-ClickLGCD03";// 用户点击手机号登录
    public final static String CLICK_LOGIN_ONKEY = "EV-ClickLGRL02";// 用户点击一键登录
    public final static String CLICK_LOGIN_GOTOGAME = "EV-ClickRNTP02";// 已满18岁，进入游戏
    public final static String CLICK_CONTINUE_GOTOGAME = "EV-ClickRNTP03";// 跳过继续进游戏 18不足
    public final static String CLICK_LOGIN_H5REAL_COLOSE = "EV-ClickRNWB01";// 关闭实名认证h5页面
    public final static String CLICK_LOGIN_REFUSE_PRO = "EV-ClickUPAL01"; // 点击不同意隐私协议
    public final static String CLICK_LOGIN_AGREE_PRO = "EV-ClickUPAL02"; // 点击同意隐私协议

    public ClickData(String action, String userId) {
        super();
        this.action = action;
        this.userId = userId;
        // operateTime is fixed at construction, so a delayed upload still carries the click time.
        operateTime = System.currentTimeMillis();
    }

    /**
     * The short name "data" is shared with ActionData and CrashLogInfoData, so it alone does not
     * tell these types apart.
     */
    public final static String SHORT_NAME = "data";

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("action", action);
            // A null userId is written as JSON null instead of being passed to put, which would
            // drop the key, so userId is always present.
            if (null == userId) {
                json.put("userId", JSONObject.NULL);
            } else {
                json.put("userId", userId);
            }
            json.put("operateTime", operateTime);
        } catch (JSONException e) {
            // On failure the method returns null, not a partly filled object.
            e.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public String toString() {
        return "data [action=" + action + ", userId=" + userId + "]";
    }

    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject jsonObjSub) {

    }
}
