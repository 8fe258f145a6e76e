// Stand-in for the SDK server's init endpoint (not the real one): the SDK's configuration, with
// every login way the client has, and the web pages it links to. Part of the stand-in server in stubs/server.
import java.util.UUID;

public class SdkLogin {

    static final String PAGES = "https://api.service.example/pages/";

    /** every login way the client has, "|"-separated as it splits them */
    public static String LOGIN_METHODS = "ONE_KEY|MOBILE|CUSTOMER|VISITOR|WECHAT|QQ";
    public static String MAIN_LOGIN_METHOD = "MOBILE";
    /** whether init asks for a phone binding after login; /_stub/init?showBindMobile=true */
    public static boolean SHOW_BIND_MOBILE = false;
    /** whether init forces the agreement dialog; /_stub/init?forceAgreementAlert=false */
    public static boolean FORCE_AGREEMENT_ALERT = true;

    static String page(String name) {
        return GameApi.quote(PAGES + name + ".html");
    }

    static String agreement(String name) {
        return GameApi.quote("https://api.service.example/agreement/" + name + ".html");
    }

    /** the SDK's configuration; the device id follows from the device's ids in the request */
    static String init(String body) {
        String ids = "";
        for (String f : new String[]{"imei", "androidId", "oaid", "uuid"}) {
            String v = SdkWire.field(body, f);
            if (v != null) ids += v;
        }
        String deviceId = ids.isEmpty() ? "" : UUID.nameUUIDFromBytes(ids.getBytes()).toString().replace("-", "");
        return "{\"deviceId\":" + GameApi.quote(deviceId) + ","
                + "\"uiConfig\":{\"tipsTextVersion\":\"1\",\"showAgreement\":true,\"forceAgreementAlert\":" + FORCE_AGREEMENT_ALERT + ","
                + "\"clickAgreement\":false,\"showBindMobile\":" + SHOW_BIND_MOBILE + ",\"showLogo\":true,"
                + "\"serviceUrl\":" + page("service") + ",\"userAgreementUrl\":" + agreement("user") + ","
                + "\"privacyAgreementUrl\":" + agreement("privacy") + ",\"childRuleUrl\":" + agreement("child") + ","
                + "\"userCenterUrl\":" + page("center") + ",\"retrievePasswordUrl\":" + page("password") + ","
                + "\"gameConventionUrl\":" + page("convention") + "},"
                + "\"realNameConfig\":{\"openManMachine\":false,\"openPreTipsGame\":true,\"gameTimeLimitType\":1,"
                + "\"openLoginRealName\":true,\"openChargeRealName\":true,\"openGameTimeLimit\":true,\"reportingInterval\":60,"
                + "\"realNamePageUrl\":" + page("realname") + ",\"minorLimitGameTime\":" + AntiAddiction.MINOR_LIMIT + ","
                + "\"openShowFloat\":true,\"noAuthLimitGameTime\":" + AntiAddiction.NO_AUTH_LIMIT + ","
                + "\"resetNoAuthLimit\":" + AntiAddiction.RESET_NO_AUTH + ",\"minorAntiAddictionTime\":" + GameApi.quote(AntiAddiction.MINOR_HOURS) + ","
                + "\"showFloatInterval\":300,\"preTipsGameTime\":600},"
                + "\"loginMethodConfig\":{\"mainLoginMethod\":" + GameApi.quote(MAIN_LOGIN_METHOD) + ","
                + "\"loginMethods\":" + GameApi.quote(LOGIN_METHODS) + ","
                + "\"wechatConfig\":{\"appId\":\"wx-stand-in\",\"appSecret\":\"wx-stand-in-secret\"},"
                + "\"qqConfig\":{\"appId\":\"100000000\"},"
                + "\"oneKeyConfig\":{\"secret\":\"onekey-stand-in\"}},"
                + "\"thirdPartySdkConfig\":{\"captchaAppId\":\"captcha-stand-in\",\"sdks\":[]},"
                + "\"serverEnvironmentConfig\":{\"openDebugPanel\":true}}";
    }

    public static void register() {
        SdkWire.route("/login/user/init", req -> SdkWire.ok(init(req.body)));
        Server.route("/_stub/init", req -> {
            if (req.param("showBindMobile") != null) SHOW_BIND_MOBILE = Boolean.parseBoolean(req.param("showBindMobile"));
            if (req.param("forceAgreementAlert") != null) FORCE_AGREEMENT_ALERT = Boolean.parseBoolean(req.param("forceAgreementAlert"));
            return new Server.Res("{\"showBindMobile\":" + SHOW_BIND_MOBILE + ",\"forceAgreementAlert\":" + FORCE_AGREEMENT_ALERT + "}");
        });
        for (String name : new String[]{"password", "convention"}) {
            Server.route("/pages/" + name + ".html", req -> new Server.Res(200, "text/html; charset=utf-8",
                    "<html><body><h3>" + name + "</h3><p>stand-in page</p></body></html>"));
        }
    }
}
