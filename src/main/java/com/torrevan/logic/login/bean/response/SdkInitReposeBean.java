/*
 * Holds a tree of configuration values: a device id plus five nested groups covering server
 * environment, UI text and links, real-name and play-time limits, login methods with per-method
 * settings, and third-party ids. Every nested type is a static class with plain accessors and no
 * logic, so unset values keep Java defaults: false, 0 or null. The nested groups are themselves
 * null until assigned, so a chain such as getUiConfig().isShowLogo() throws NullPointerException
 * if uiConfig was never set. Nothing here validates values or cross-checks one flag against
 * another.
 */
package com.torrevan.logic.login.bean.response;

public class SdkInitReposeBean {

    /**
     * 服务器环境
     */
    private ServerEnvironmentConfigBean serverEnvironmentConfig;
    /**
     * 设备唯一标识
     */
    private String deviceId;
    /**
     * UI 配置
     */
    private UiConfigBean uiConfig;
    /**
     * 实名认证配置
     */
    private RealNameConfigBean realNameConfig;
    /**
     * 登录方式配置
     */
    private LoginMethodConfigBean loginMethodConfig;
    /**
     * 第三方 SDK 配置
     */
    private ThirdPartySdkConfigBean thirdPartySdkConfig;

    /**
     * The accessor names carry a Bean suffix the field lacks, so JavaBeans introspection reports a
     * property named serverEnvironmentConfigBean, not serverEnvironmentConfig.
     */
    public ServerEnvironmentConfigBean getServerEnvironmentConfigBean() {
        return serverEnvironmentConfig;
    }

    /**
     * Renaming this setter without its getter would split that property into a read-only and a
     * write-only half.
     */
    public void setServerEnvironmentConfigBean(ServerEnvironmentConfigBean serverEnvironmentConfig) {
        this.serverEnvironmentConfig = serverEnvironmentConfig;
    }

    /**
     * Null until setDeviceId runs; no format or uniqueness check is made here.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the stored reference, not a copy, so calling setters on the result changes this bean
     * too; the same holds for the other group getters.
     */
    public UiConfigBean getUiConfig() {
        return uiConfig;
    }

    /**
     * Replacing the group here drops every value set on the previous object; nothing merges old
     * and new.
     */
    public void setUiConfig(UiConfigBean uiConfig) {
        this.uiConfig = uiConfig;
    }

    public RealNameConfigBean getRealNameConfig() {
        return realNameConfig;
    }

    public void setRealNameConfig(RealNameConfigBean realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public LoginMethodConfigBean getLoginMethodConfig() {
        return loginMethodConfig;
    }

    public void setLoginMethodConfig(LoginMethodConfigBean loginMethodConfig) {
        this.loginMethodConfig = loginMethodConfig;
    }

    public ThirdPartySdkConfigBean getThirdPartySdkConfig() {
        return thirdPartySdkConfig;
    }

    public void setThirdPartySdkConfig(ThirdPartySdkConfigBean thirdPartySdkConfig) {
        this.thirdPartySdkConfig = thirdPartySdkConfig;
    }

    /**
     * isOpenDebugPanel() gives false unless setOpenDebugPanel(true) has been called, since a
     * boolean field starts false.
     */
    public static class ServerEnvironmentConfigBean {
        /**
         * 是否开启调试
         */
        private boolean openDebugPanel;

        public boolean isOpenDebugPanel() {
            return openDebugPanel;
        }

        public void setOpenDebugPanel(boolean openDebugPanel) {
            this.openDebugPanel = openDebugPanel;
        }
    }

    /**
     * Groups five booleans for agreement, binding and logo display, a text version string and
     * seven link strings; the links are stored as given, with no URL check.
     */
    public static class UiConfigBean {
        /**
         * 所有文案版本号
         */
        private String tipsTextVersion;
        /**
         * 是否开启游戏协议
         */
        private boolean showAgreement;
        /**
         * 是否展示协议弹框
         */
        private boolean forceAgreementAlert; // 是否展示协议弹框
        /**
         * 是否同意协议
         */
        private boolean clickAgreement; // 是否同意协议
        /**
         * 是否展示绑定手机按钮
         */
        private boolean showBindMobile;
        /**
         * 是否显示LOGO
         */
        private boolean showLogo;

        /**
         * 服务条款链接
         */
        private String serviceUrl;

        /**
         *  用户协议链接
         */
        private String userAgreementUrl;

        /**
         * 隐私链接
         */
        private String privacyAgreementUrl;

        /**
         * 儿童隐私链接
         */
        private String childRuleUrl;

        /**
         * 用户中心链接
         */
        private String userCenterUrl;

        /**
         * 找回密码链接
         */
        private String retrievePasswordUrl;

        /**
         * 游戏公约链接
         */
        private String gameConventionUrl;

        /**
         * Accessors follow a different order from the fields; the order carries no meaning, as
         * each getter simply returns its own field.
         */
        public String getGameConventionUrl() {
            return gameConventionUrl;
        }

        public void setGameConventionUrl(String gameConventionUrl) {
            this.gameConventionUrl = gameConventionUrl;
        }

        public String getChildRuleUrl() {
            return childRuleUrl;
        }

        public void setChildRuleUrl(String childRuleUrl) {
            this.childRuleUrl = childRuleUrl;
        }

        public String getRetrievePasswordUrl() {
            return retrievePasswordUrl;
        }

        public void setRetrievePasswordUrl(String retrievePasswordUrl) {
            this.retrievePasswordUrl = retrievePasswordUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public void setUserCenterUrl(String userCenterUrl) {
            this.userCenterUrl = userCenterUrl;
        }

        /**
         * Kept as a String, so two versions compare as text; for example "10" sorts before "9"
         * unless the caller parses them.
         */
        public String getTipsTextVersion() {
            return tipsTextVersion;
        }

        public void setTipsTextVersion(String tipsTextVersion) {
            this.tipsTextVersion = tipsTextVersion;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public boolean isShowBindMobile() {
            return showBindMobile;
        }

        public void setShowBindMobile(boolean showBindMobile) {
            this.showBindMobile = showBindMobile;
        }

        /**
         * The three agreement flags are independent booleans; nothing here stops clickAgreement
         * being true while showAgreement is false, so callers must combine them themselves.
         */
        public boolean isClickAgreement() {
            return clickAgreement;
        }

        public void setClickAgreement(boolean clickAgreement) {
            this.clickAgreement = clickAgreement;
        }

        public boolean isShowAgreement() {
            return showAgreement;
        }

        public void setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
        }

        public boolean isForceAgreementAlert() {
            return forceAgreementAlert;
        }

        public void setForceAgreementAlert(boolean forceAgreementAlert) {
            this.forceAgreementAlert = forceAgreementAlert;
        }

        public String getPrivacyAgreementUrl() {
            return privacyAgreementUrl;
        }

        public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
            this.privacyAgreementUrl = privacyAgreementUrl;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

    }

    /**
     * Mixes on/off switches with numeric limits; every int reads 0 when unset, which a caller
     * cannot tell apart from an explicit 0 sent on purpose.
     */
    public static class RealNameConfigBean {
        /**
         * 是否展示人机验证
         */
        private boolean openManMachine;
        /**
         * 是否开启游戏提前提示
         */
        private boolean openPreTipsGame;

        /**
         *  防沉迷类型（1：温和 2：保守 3：严格）
         */
        private int gameTimeLimitType;
        /**
         * 是否开启登录实名校验
         */
        private boolean openLoginRealName;
        /**
         * 是否开启充值实名校验
         */
        private boolean openChargeRealName;
        /**
         * 是否开启游戏时长限制
         */
        private boolean openGameTimeLimit;
        /**
         * 实名上报频率
         */
        private int reportingInterval;
        /**
         * 实名认证跳转页面url
         */
        private String realNamePageUrl;
        /**
         * 未成年人限制游戏时长
         */
        private int minorLimitGameTime;
        /**
         * 是否开启防沉迷悬浮框
         */
        private boolean openShowFloat;
        /**
         * 未实名时长
         */
        private int noAuthLimitGameTime;
        /**
         * 是否重置未实名时长
         */
        private boolean resetNoAuthLimit;
        /**
         * 未成年人防沉迷时间段
         */
        private String minorAntiAddictionTime;
        /**
         * 悬浮框展示间隔
         */
        private int showFloatInterval;
        /**
         * 游戏提前提示时间
         */
        private int preTipsGameTime;

        public boolean isOpenManMachine() {
            return openManMachine;
        }

        public void setOpenManMachine(boolean openManMachine) {
            this.openManMachine = openManMachine;
        }

        public boolean isOpenPreTipsGame() {
            return openPreTipsGame;
        }

        public void setOpenPreTipsGame(boolean openPreTipsGame) {
            this.openPreTipsGame = openPreTipsGame;
        }

        /**
         * Returns the raw int: values outside the 1 to 3 range named in the field comment pass
         * through unchanged, and an unset field yields 0.
         */
        public int getGameTimeLimitType() {
            return gameTimeLimitType;
        }

        public void setGameTimeLimitType(int gameTimeLimitType) {
            this.gameTimeLimitType = gameTimeLimitType;
        }

        public boolean isOpenLoginRealName() {
            return openLoginRealName;
        }

        public void setOpenLoginRealName(boolean openLoginRealName) {
            this.openLoginRealName = openLoginRealName;
        }

        public boolean isOpenChargeRealName() {
            return openChargeRealName;
        }

        public void setOpenChargeRealName(boolean openChargeRealName) {
            this.openChargeRealName = openChargeRealName;
        }

        /**
         * This switch and minorLimitGameTime are stored separately, so the limit value is kept
         * even while the switch is false.
         */
        public boolean isOpenGameTimeLimit() {
            return openGameTimeLimit;
        }

        public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
            this.openGameTimeLimit = openGameTimeLimit;
        }

        public int getMinorLimitGameTime() {
            return minorLimitGameTime;
        }

        public void setMinorLimitGameTime(int minorLimitGameTime) {
            this.minorLimitGameTime = minorLimitGameTime;
        }

        /**
         * An unset value reads 0, so a caller using it as a repeat period must guard against a
         * zero interval.
         */
        public int getReportingInterval() {
            return reportingInterval;
        }

        public void setReportingInterval(int reportingInterval) {
            this.reportingInterval = reportingInterval;
        }

        public String getRealNamePageUrl() {
            return realNamePageUrl;
        }

        public void setRealNamePageUrl(String realNamePageUrl) {
            this.realNamePageUrl = realNamePageUrl;
        }

        public boolean isOpenShowFloat() {
            return openShowFloat;
        }

        public void setOpenShowFloat(boolean openShowFloat) {
            this.openShowFloat = openShowFloat;
        }

        /**
         * Only a stored flag; setting it true does not change noAuthLimitGameTime, and no reset
         * happens anywhere in this class.
         */
        public boolean isResetNoAuthLimit() {
            return resetNoAuthLimit;
        }

        public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
            this.resetNoAuthLimit = resetNoAuthLimit;
        }

        public int getNoAuthLimitGameTime() {
            return noAuthLimitGameTime;
        }

        public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
            this.noAuthLimitGameTime = noAuthLimitGameTime;
        }

        /**
         * The time window is one unparsed String; its format is neither checked nor split here.
         */
        public String getMinorAntiAddictionTime() {
            return minorAntiAddictionTime;
        }

        public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
            this.minorAntiAddictionTime = minorAntiAddictionTime;
        }

        /**
         * Kept apart from openShowFloat, so a nonzero interval survives while the float switch is
         * off, and vice versa.
         */
        public int getShowFloatInterval() {
            return showFloatInterval;
        }

        public void setShowFloatInterval(int showFloatInterval) {
            this.showFloatInterval = showFloatInterval;
        }

        /**
         * Like the interval above, this value is independent of its switch, openPreTipsGame; both
         * must be read together.
         */
        public int getPreTipsGameTime() {
            return preTipsGameTime;
        }

        public void setPreTipsGameTime(int preTipsGameTime) {
            this.preTipsGameTime = preTipsGameTime;
        }
    }

    /**
     * Login choices arrive as Strings, with per-method settings in three nested holders that stay
     * null until their setters run.
     */
    public static class LoginMethodConfigBean {
        /**
         * 默认登录方式
         */
        private String mainLoginMethod;
        /**
         *  登录方式 7:游客登录,6:苹果登录,5:一键登录,3:QQ登录,2:微信登录,1:手机号登录
         */
        private String loginMethods;
        /**
         * 微信配置
         */
        private WechatConfigBean wechatConfig;
        /**
         * QQ配置
         */
        private QqConfigBean qqConfig;
        /**
         * 一键登录配置
         */
        private OneKeyConfigBean oneKeyConfig;
        /**
         * A String like loginMethods, so comparing it with the numeric codes listed there means
         * comparing text, not ints.
         */
        public String getMainLoginMethod() {
            return mainLoginMethod;
        }

        public void setMainLoginMethod(String mainLoginMethod) {
            this.mainLoginMethod = mainLoginMethod;
        }

        /**
         * Returned unparsed; splitting it into the codes listed in the field comment is left to
         * the caller.
         */
        public String getLoginMethods() {
            return loginMethods;
        }

        public void setLoginMethods(String loginMethods) {
            this.loginMethods = loginMethods;
        }

        public WechatConfigBean getWechatConfig() {
            return wechatConfig;
        }

        public void setWechatConfig(WechatConfigBean wechatConfig) {
            this.wechatConfig = wechatConfig;
        }

        public QqConfigBean getQqConfig() {
            return qqConfig;
        }

        public void setQqConfig(QqConfigBean qqConfig) {
            this.qqConfig = qqConfig;
        }

        public OneKeyConfigBean getOneKeyConfig() {
            return oneKeyConfig;
        }

        public void setOneKeyConfig(OneKeyConfigBean oneKeyConfig) {
            this.oneKeyConfig = oneKeyConfig;
        }

        /**
         * Holds one string; it is null until setSecret runs.
         */
        public static class OneKeyConfigBean {
            /**
             * 一键登录secret
             */
            private String secret;

            public String getSecret() {
                return secret;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }
        }

        /**
         * Two strings, both null until set; no check ties appId to link.
         */
        public static class QqConfigBean {
            /**
             * QQ登录appId
             */
            private String appId;
            /**
             * QQ登录跳转url
             */
            private String link;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * Shares the appId and link pair of QqConfigBean and adds appSecret, but the two classes
         * have no common supertype, so shared handling needs separate code paths.
         */
        public static class WechatConfigBean {
            /**
             * 微信登录appId
             */
            private String appId;
            /**
             * 微信登录跳转url
             */
            private String link;

            private String appSecret;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Pairs a single id string with an untyped sdks value.
     */
    public static class ThirdPartySdkConfigBean {
        /**
         * 人机验证appId
         */
        private String captchaAppId;

        /**
         * Typed Object, so its shape is unknown at compile time; callers must test its runtime
         * type and cast before use.
         */
        private Object sdks;

        public String getCaptchaAppId() {
            return captchaAppId;
        }

        public void setCaptchaAppId(String captchaAppId) {
            this.captchaAppId = captchaAppId;
        }

        public Object getSdks() {
            return sdks;
        }

        public void setSdks(Object sdks) {
            this.sdks = sdks;
        }
    }
}
