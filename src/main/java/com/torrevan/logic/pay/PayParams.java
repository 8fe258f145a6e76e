package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Pay-init request: the game's order (preOrderParam).
 */
public class PayParams extends MRequestBase {

    private PreOrderParamBean preOrderParam;

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * The game's order: role, server, goods and amount.
     */
    public static class PreOrderParamBean {

        private String amountType;
        private String clientStatus;
        private String clientType;
        private String cpExtendParam;
        private String cpOrderId;
        private boolean currencyLimit;
        private String goodDesc;
        private String goodId;
        private String goodName;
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
        private long userId;

        public String getAmountType() {
            return amountType;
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

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public boolean isCurrencyLimit() {
            return currencyLimit;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public void setGoodDesc(String goodDesc) {
            this.goodDesc = goodDesc;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getNetwork() {
            return network;
        }

        public String getPhoneModel() {
            return phoneModel;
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

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getRolePower() {
            return rolePower;
        }

        public String getRoleVip() {
            return roleVip;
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
    }
}
