/*
 * Carries one tracking event, such as activation, login, registration or payment, and serializes
 * it to JSON for upload. Each constructor fills a different subset of fields and stamps
 * operateTime with the current time in milliseconds, and fields left unset keep their defaults.
 * buildJson always writes the core fields and adds optional ones only when they hold non-zero or
 * non-empty values. HMSCoreAnalysis.payPoint reads this JSON back by key.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionData implements JsonParseInterface {

    private String action;
    /**
     * Defaults such as "0" for ids and CNY for the amount type apply only when a constructor
     * leaves the field alone; passing null replaces them.
     */
    private String userId = "0";
    private String roleId = "0";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    private int age = -1;
    private boolean isRealName = false;
    private int sex;
    private int positionId = 0;
    private String amountType = "CNY";
    private String buyProductId = "0";
    private int state;
    /**
     * Action code values that can be passed as action and are written unchanged under the action
     * key.
     */
    public final static String CLICK_LOGIN_DO_PAY_ORDER = "EV-PreZf";
    public final static String action_Activation = "EV-Activation";
    public final static String action_Register = "EV-Register";
    public final static String action_Login = "EV-Login";
    public final static String action_Charge = "EV-Zf";
    private String orderId; // 订单号
    private double orderMoney;
    private String channelUserId;
    private String gameOrderId; // 游戏服务订单id
    private int rolePower;
    private String roleLevel;// 玩家游戏等级
    private String roleVip;
    /**
     * Set from System.currentTimeMillis at construction, so it records when the event object was
     * created, not when it is sent.
     */
    private long operateTime;

    public ActionData(String action, String userId) {
        super();
        this.action = action;
        this.userId = userId;
        operateTime = System.currentTimeMillis() ;
    }

    public ActionData(String action, String userId, int age, boolean isRealName) {
        super();
        this.action = action;
        this.userId = userId;
        this.age = age;
        this.isRealName = isRealName;
        operateTime = System.currentTimeMillis() ;
    }

    public ActionData(String action, String userId, String roleId,
                      String orderId, double orderMoney) {
        super();
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        operateTime = System.currentTimeMillis() ;
    }

    /**
     * 支付调用接口
     */
    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId, String serverName,
                      String orderId, double orderMoney) {
        super();
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;// 默认赋值user
        operateTime = System.currentTimeMillis() ;
    }
    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId, String serverName,
                      String orderId, double orderMoney, String gameOrderId,
                      int rolePower, String amountType, String roleVip,
                      String productId, String roleLevel) {
        super();
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;// 默认赋值user
        this.gameOrderId = gameOrderId;
        this.rolePower = rolePower;
        this.amountType = amountType;
        this.roleLevel = roleLevel;
        this.roleVip = roleVip;
        this.buyProductId = productId;
        operateTime = System.currentTimeMillis() ;
    }

    /**
     * This payment variant also records state, which buildJson always writes and payPoint forwards
     * as $Result.
     */
    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId, String serverName,
                      String orderId, double orderMoney, String reserved,
                      String productId, int state) {
        super();
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;// 默认赋值user
        this.gameOrderId = gameOrderId;
        this.rolePower = rolePower;
        this.amountType = amountType;
        this.roleLevel = roleLevel;
        this.roleVip = roleVip;
        this.buyProductId = productId;
        this.state = state;
        operateTime = System.currentTimeMillis() ;
    }


    /**
     * Unlike the role-name constructors, this one takes channelUserId explicitly instead of
     * copying it from userId.
     */
    public ActionData(String action, String userId, String roleId,
                      String orderId, double orderMoney, String channelUserId) {
        super();
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = channelUserId;
        operateTime = System.currentTimeMillis() ;
    }

    /**
     * Position-only event: userId and roleId keep "0", and positionId appears in the JSON only
     * when non-zero.
     */
    public ActionData(String action, int positionId) {
        super();
        this.action = action;
        this.positionId = positionId;
        operateTime = System.currentTimeMillis() ;
    }

    public final static String SHORT_NAME = "data";

    @Override
    public JSONObject buildJson() {
        // Returns null instead of a partial object if any put throws, so callers must null-check
        // the result.
        JSONObject json = null;
        try {
            json = new JSONObject();
            // In Android's org.json, put with a null value removes the key, so null fields such as
            // an unset orderId or channelUserId leave zfId or channelUserId out of the output.
            json.put("action", action);

            json.put("userId", userId);
            json.put("age", age);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("isRealName", isRealName);
            json.put("sex", sex);
            json.put("zfId", orderId);
            // put with a double throws JSONException for NaN or infinite amounts, which makes
            // buildJson return null.
            json.put("zfMn", orderMoney);
            json.put("channelUserId", channelUserId);
            json.put("operateTime", operateTime);
            // Optional fields are added only when they carry data: a zero positionId or rolePower
            // and an empty or null string are skipped. amountType defaults to CNY and buyProductId
            // to "0", so both appear unless overwritten with empty values.
            if (positionId != 0) {
                json.put("positionId", positionId);
            }
            if (!TextUtils.isEmpty(gameOrderId)) {
                json.put("gameZfId", gameOrderId);
            }
            if (rolePower != 0) {
                json.put("power", rolePower);
            }
            if (!TextUtils.isEmpty(amountType)) {
                json.put("amountType", amountType);
            }
            if (!TextUtils.isEmpty(roleLevel)) {
                json.put("roleLevel", roleLevel);
            }
            if (!TextUtils.isEmpty(roleVip)) {
                json.put("vip", roleVip);
            }
            if (!TextUtils.isEmpty(buyProductId)) {
                json.put("buyProductId", buyProductId);
            }
            // state is written every time and is 0 for constructors that do not set it.
            json.put("state", state);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Digits-only ids are written as they are; otherwise userId becomes 0 and the text moves into
     * ext, e.g. "ab12" gives userId 0 and ext {"userId":"ab12"}. An empty string counts as
     * digits-only and is kept.
     */
    private void handleuserId(JSONObject json, String userId) throws JSONException {
        if (TextUtils.isDigitsOnly(userId)) {
            json.put("userId", userId);
        } else {
            json.put("userId", 0);
            JSONObject ext = new JSONObject();
            ext.put("userId", userId);
            json.put("ext", ext);
        }
    }

    @Override
    public String toString() {
        return "data [action=" + action + ", userId=" + userId + ", age=" + age
                + ", isRealName=" + isRealName + "sex=" + sex + "orderId="
                + orderId + "orderMoney=" + orderMoney + "]";
    }

    @Override
    public String getDataType() {
        // Type code "1" is shared with ClickData and AndroidDeviceId, while CrashLogInfoData
        // returns "3".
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
