/*
 * Carries one order's role, server, goods, amount and device details as plain fields, each with a
 * getter and a setter. No method checks or converts a value, so null strings, zero or negative
 * money and empty ids pass through unchanged. PayParams.PreOrderParamBean extends this class
 * without adding fields, so an order in the pay-init request has exactly these fields.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * 下单参数，供支付事件上报
 */
public class ParamOrderBean {
    /**
     * Most fields are strings, including numeric-looking ones such as roleLevel, roleVip and
     * serverId; only money and rolePower are int, and userId is long.
     */
    private String amountType;
    private String clientStatus;
    private String clientType;
    private String cpExtendParam;
    private String cpOrderId;
    /**
     * A primitive boolean, so it stays false until setCurrencyLimit is called.
     */
    private boolean currencyLimit;
    private String goodDesc;
    private String goodId;
    private String goodName;
    /**
     * Stored exactly as given; no unit is applied or checked here.
     */
    private int money;
    private String network;
    private String phoneModel;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private int rolePower;
    private String roleVip;
    private String serverId;
    private String serverName;
    /**
     * A long, like the user ids in LoginResult and in AccountHelper.updateAccount.
     */
    private long userId;

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCpExtendParam(String cpExtendParam) {
        this.cpExtendParam = cpExtendParam;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCurrencyLimit(boolean currencyLimit) {
        this.currencyLimit = currencyLimit;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    /**
     * Ints cannot be null, so an amount that was never set reads back as 0 from getMoney.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRolePower() {
        return rolePower;
    }

    /**
     * An unset rolePower also reads 0, which cannot be told apart from a real zero.
     */
    public void setRolePower(int rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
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

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * An unset userId reads 0 from getUserId in the same way.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientType() {
        return clientType;
    }

    public String getCpExtendParam() {
        return cpExtendParam;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public String getGoodName() {
        return goodName;
    }

    public int getMoney() {
        return money;
    }

    public String getNetwork() {
        return network;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public boolean isCurrencyLimit() {
        return currencyLimit;
    }
}
