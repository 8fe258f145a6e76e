/*
 * Holds one role-behaviour event that callers fill through setters before calling buildJson. The
 * EV- string constants are the candidate values for action. buildJson writes a fixed set of keys,
 * stamps operateTime at build time, and adds ext last. An empty ext becomes JSON null, text that
 * parses as a JSON object is embedded as that object, and any other text is wrapped as {"ext":
 * text}.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准化接口的角色行为数据
 * 角色行为：角色登录、角色登出、完成启动、引导、创建角色、角色升级、
 * 进出副本、vip升级等
 */
public class UserExtraData implements JsonParseInterface {

    public final static String PASS_KEY_GAMECARD = "EV-onPassKeyGameCard";
    public final static String TYPE_START_GUIDE = "EV-StartGuide";

    public final static String TYPE_ENTER_GAME = "EV-RoleLogin";// 角色登录
    public final static String TYPE_EXIT_GAME = "EV-RoleLogout";// 角色登出
    public final static String TYPE_FINISH_LAUNCH = "EV-FinishLaunch";// 完成启动
    public final static String TYPE_FINISH_GUIDE = "EV-FinishGuide";// 完成引导

    public static final String TYPE_GAME_DELIVERY = "EV-Delivery"; // 游戏支付成功通知
    public static final String TYPE_CREATE_ROLE = "EV-CreateRole"; // 创建角色
    public static final String TYPE_LEVEL_UP = "EV-RoleLevelUp"; // 角色升级
    public static final String TYPE_ENTER_COPY = "EV-EnterInstance"; // 进入副本
    public static final String TYPE_EXIT_COPY = "EV-QuitInstance"; // 退出副本
    public static final String TYPE_VIP_LEVELUP = "EV-VipLevelUp"; // vip升级

    // SDK渠道投放添加
    public final static int TYPE_ACTIVATION_100 = 100; // 启动激活
    public final static int TYPE_ACTIVATION_200 = 200; // 注册激活
    public final static int TYPE_ACTIVATION_300 = 300; // 登录激活
    public final static int TYPE_ACTIVATION_400 = 400; // 支付激活
    public final static int TYPE_ACTIVATION_500 = 500; // 留存
    public final static String TYPE_ACTIVATION = "EV-Activation";// SDK渠道投放通用事件

    public final static String TYPE_SELECT_SERVER = "EV-SelectServer";
    /**
     * Fields with an initializer are written with that default unless a setter changes it. The
     * other object fields start null and are omitted from the JSON, while gameGuideState defaults
     * to 0 and is always written.
     */
    private int positionId = 0; // 当前用户所在的坐标 可缺省 默认 0
    private int power = 0; // 等级/功力/权力，力量 实际数值
    private String vip; // vip等级
    private String gameZfId = "0"; // 游戏订单里面的自带Id
    private String amountType = "CNY"; // 货币类型
    private String buyProductId = "0"; // 购买物品id
    /**
     * Boxed Double, so an unset amount is null and is dropped from the JSON rather than written as
     * 0.
     */
    private Double zfMn; // 实际支付货币
    private String action;// 标准化接口字段 行为种类
    private String userId;// 用户uid
    private String roleId;// 角色ID
    private String roleName;// 角色名
    private String roleLevel;// 角色等级
    private String serverId;// 区服ID
    public final static String SHORT_NAME = "data";
    private String serverName;// 区服名称
    private String ext; // 扩展字段
    private int gameGuideState;// 当前阶段游戏引导的状态
    private String adId = "0"; // 推广信息 可缺省 默认 "0"
    private String channelUserId;//渠道用户id
    private long operateTime;


    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGameZfId() {
        return gameZfId;
    }

    public void setGameZfId(String gameZfId) {
        this.gameZfId = gameZfId;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getBuyProductId() {
        return buyProductId;
    }

    public void setBuyProductId(String buyProductId) {
        this.buyProductId = buyProductId;
    }

    public Double getZfMn() {
        return zfMn;
    }

    public void setZfMn(Double zfMn) {
        this.zfMn = zfMn;
    }

    public int getGameGuideState() {
        return gameGuideState;
    }

    public void setGameGuideState(int gameGuideState) {
        this.gameGuideState = gameGuideState;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the same field as setRoleId; setServerID likewise writes the same field as
     * setServerId.
     */
    public void setRoleID(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAction() {
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExt() {
        return ext;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * Builds a new object on each call. Any String or Double field still null is left out, because
     * JSONObject.put removes the key for null, while the int fields are always present.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            JSONObject body = new JSONObject();
            body.put("action", action);
            body.put("userId", userId);
            body.put("roleId", roleId);
            body.put("roleName", roleName);
            body.put("roleLevel", roleLevel);
            body.put("serverId", serverId);
            body.put("serverName", serverName);
            body.put("channelUserId", channelUserId);
            body.put("positionId", positionId);
            body.put("power", power);
            body.put("vip", vip);
            body.put("gameZfId", gameZfId);
            body.put("amountType", amountType);
            body.put("buyProductId", buyProductId);
            body.put("zfMn", zfMn);
            // gameGuideState is written under the key "guideState".
            body.put("guideState", gameGuideState);
            body.put("adId", adId);
            // Refreshed on each call, so operateTime records build time, not the time the fields
            // were set.
            operateTime = System.currentTimeMillis();
            body.put("operateTime", operateTime);
            //添加extData字段
            putContentWithNull(body, "ext", ext);
            json = body;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keeps the "ext" key in every case. A null or empty value becomes JSONObject.NULL; anything
     * else goes through createJson, so ext is always an object or null, never a raw string.
     */
    private void putContentWithNull(JSONObject json, String key, String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            json.put(key, JSONObject.NULL);
        } else {
            json.put(key, createJson(value));
        }
    }

    /**
     * Tries the text as a JSON object first and falls back to a wrapper when that fails. For
     * example {"lv":3} is embedded as is, while abc or [1,2], which are not objects, become
     * {"ext":"abc"} or {"ext":"[1,2]"}.
     */
    public static JSONObject createJson(String extData) {
        JSONObject json = parseJsonObject(extData);
        if (json == null) {
            try {
                json = new JSONObject();
                // putOpt writes only a non-null value; when called from putContentWithNull,
                // extData is never empty, so the wrapper always gets its key.
                json.putOpt("ext", extData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Prints the stack trace and returns null instead of throwing when the text is not a valid
     * JSON object; createJson relies on that null to choose the wrapper.
     */
    public static JSONObject parseJsonObject(String param) {
        JSONObject json = null;
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    public String getDataType() {
        // Fixed type code "1", the same code DasicData returns.
        return "1";
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public void parseJson(JSONObject json) {

    }
}
