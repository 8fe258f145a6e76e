// Stand-in for the SDK server's login endpoints and WeChat's and QQ's sign-in APIs (not the real ones):
// SMS codes, accounts, phone, one-key, WeChat, QQ and visitor sign-in, agreement and phone binding, over
// the users of Users, kept in memory. Part of the stand-in server in stubs/server.
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class LoginApi {

    /** "TYPE:mobile" -> the last SMS code sent */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** account name -> {password} */
    static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    /** "mobile:", "wechat:", "qq:", "visitor:" + key -> token */
    static final Map<String, String> LINKS = new ConcurrentHashMap<>();
    /** token -> mobile bound to it; tokens that agreed to the agreement */
    static final Map<String, String> MOBILES = new ConcurrentHashMap<>();
    static final Map<String, Boolean> AGREED = new ConcurrentHashMap<>();
    /** WeChat: code -> nickname, access token -> nickname */
    static final Map<String, String> WX_CODES = new ConcurrentHashMap<>(), WX_TOKENS = new ConcurrentHashMap<>();
    /** WeChat codes whose token request answers a page that is not JSON */
    static final Set<String> WX_FAILING = ConcurrentHashMap.newKeySet();
    /** QQ: openid -> {access token, nickname} */
    static final Map<String, String[]> QQ_USERS = new ConcurrentHashMap<>();

    static String wxOpenId(String nickname) {
        return "o" + UUID.nameUUIDFromBytes(("wx:" + nickname).getBytes()).toString().replace("-", "");
    }

    /** real-name state and age of users made from now on: /_stub/login/newUsers?realNameStatus=NPPA_SUC&age=30 */
    static String newRealName = "";
    static int newAge;

    /** the user a key names, made (with a new token) on first sign-in */
    static Users.User user(String key, boolean[] isNew) {
        String token = LINKS.computeIfAbsent(key, k -> {
            isNew[0] = true;
            return UUID.randomUUID().toString().replace("-", "");
        });
        Users.User u = Users.byToken(token);
        if (isNew[0]) {
            u.realNameStatus = newRealName;
            u.age = newAge;
        }
        return u;
    }

    /** the reply data of a sign-in */
    static String login(Users.User u, boolean isNew) {
        long now = System.currentTimeMillis();
        String mobile = MOBILES.get(u.token);
        String sign = UUID.nameUUIDFromBytes((u.userId + ":" + now).getBytes()).toString().replace("-", "");
        return SdkWire.ok("{\"userToken\":" + GameApi.quote(u.token) + ",\"userId\":" + u.userId + ",\"loginTime\":" + now
                + ",\"sign\":" + GameApi.quote(sign) + ",\"mobile\":" + GameApi.quote(mobile == null ? "" : mobile)
                + ",\"newProductUser\":" + isNew + ",\"agreeAgreement\":" + AGREED.containsKey(u.token)
                + ",\"realNameInfo\":{\"realNameStatus\":" + GameApi.quote(u.realNameStatus)
                + ",\"realNameId\":" + GameApi.quote(u.realNameId) + ",\"birthday\":" + GameApi.quote(u.birthday())
                + ",\"antiAddictState\":" + GameApi.quote(AntiAddiction.state(u)) + "}}");
    }

    static String sign(String key) {
        boolean[] isNew = {false};
        Users.User u = user(key, isNew);
        return login(u, isNew[0]);
    }

    /** checks a code sent for the type and mobile; a code is good once */
    static boolean codeOk(String type, String mobile, String code) {
        return code != null && CODES.remove(type + ":" + mobile, code);
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static Users.User byAuth(Server.Req req) {
        String token = req.headers.get("authorization");
        return token == null || !MOBILES.containsKey(token) && !LINKS.containsValue(token) ? null : Users.byToken(token);
    }

    public static void register() {
        SdkWire.route("/login/verifyCode/send", req -> {
            String mobile = SdkWire.field(req.body, "mobile"), type = SdkWire.field(req.body, "type");
            if (!isMobile(mobile)) return SdkWire.fail(1001, "手机号格式不正确");
            String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            CODES.put(type + ":" + mobile, code);
            return SdkWire.ok("null");
        });
        Server.route("/_stub/login/newUsers", req -> {
            newRealName = req.param("realNameStatus") == null ? "" : req.param("realNameStatus");
            newAge = req.param("age") == null ? 0 : Integer.parseInt(req.param("age"));
            return new Server.Res("{\"realNameStatus\":" + GameApi.quote(newRealName) + ",\"age\":" + newAge + "}");
        });
        // what the phone shows: the last code sent to a mobile, /_stub/sms?mobile=..&type=LOGIN
        Server.route("/_stub/sms", req -> new Server.Res("{\"code\":"
                + GameApi.quote(CODES.get(req.param("type") + ":" + req.param("mobile"))) + "}"));

        SdkWire.route("/login/user/login/mobile", req -> {
            String mobile = SdkWire.field(req.body, "mobile");
            if (!codeOk("LOGIN", mobile, SdkWire.field(req.body, "verifyCode"))) return SdkWire.fail(1002, "验证码错误");
            boolean[] isNew = {false};
            Users.User u = user("mobile:" + mobile, isNew);
            MOBILES.put(u.token, mobile);
            return login(u, isNew[0]);
        });

        SdkWire.route("/login/user/register/customer", req -> {
            String name = SdkWire.field(req.body, "userName"), password = SdkWire.field(req.body, "password");
            if (name == null || password == null) return SdkWire.fail(1003, "账号或密码为空");
            if (ACCOUNTS.putIfAbsent(name, new String[]{password}) != null) return SdkWire.fail(1004, "账号已存在");
            return SdkWire.ok("null");
        });
        // an account a run makes without the register page: /_stub/account?userName=..&password=..
        Server.route("/_stub/account", req -> {
            ACCOUNTS.put(req.param("userName"), new String[]{req.param("password")});
            return new Server.Res("{\"userName\":" + GameApi.quote(req.param("userName")) + "}");
        });
        SdkWire.route("/login/user/login/customer", req -> {
            String[] account = ACCOUNTS.get(String.valueOf(SdkWire.field(req.body, "userName")));
            if (account == null || !account[0].equals(SdkWire.field(req.body, "password"))) {
                return SdkWire.fail(1005, "账号或密码错误");
            }
            return sign("customer:" + SdkWire.field(req.body, "userName"));
        });

        // a saved token signs in again while the server knows it
        SdkWire.route("/login/token/login", req -> {
            Users.User u = byAuth(req);
            return u == null ? SdkWire.fail(1101, "登录已过期") : login(u, false);
        });

        // the one-key stand-in's token carries the number the carrier would give
        SdkWire.route("/login/user/login/onekey", req -> {
            String token = SdkWire.field(req.body, "token");
            String mobile = token == null ? null : token.split(":")[0];
            if (!isMobile(mobile)) return SdkWire.fail(1006, "一键登录失败");
            boolean[] isNew = {false};
            Users.User u = user("mobile:" + mobile, isNew);
            MOBILES.put(u.token, mobile);
            return login(u, isNew[0]);
        });

        SdkWire.route("/login/user/login/wechat", req -> {
            String openId = SdkWire.field(req.body, "openId");
            return openId == null || openId.isEmpty() ? SdkWire.fail(1007, "微信授权无效") : sign("wechat:" + openId);
        });
        SdkWire.route("/login/user/login/qq", req -> {
            String openId = SdkWire.field(req.body, "openId");
            return openId == null || openId.isEmpty() ? SdkWire.fail(1008, "QQ授权无效") : sign("qq:" + openId);
        });
        SdkWire.route("/login/user/login/visitor", req -> {
            String id = SdkWire.field(req.body, "productUserId");
            if (id != null && !id.isEmpty() && Users.byUserId(id) != null) {
                for (Map.Entry<String, String> e : LINKS.entrySet()) {
                    if (e.getKey().startsWith("visitor:") && Users.byToken(e.getValue()).userId.equals(id)) return sign(e.getKey());
                }
            }
            return sign("visitor:" + UUID.randomUUID());
        });

        SdkWire.route("/login/user/agreement/save", req -> {
            Users.User u = byAuth(req);
            if (u == null) return SdkWire.fail(1101, "登录已过期");
            AGREED.put(u.token, "1".equals(AntiAddiction.number(req.body, "agreeAgreement")));
            return SdkWire.ok("null");
        });
        SdkWire.route("/login/user/bind/mobile", req -> {
            Users.User u = byAuth(req);
            if (u == null) return SdkWire.fail(1101, "登录已过期");
            String mobile = SdkWire.field(req.body, "mobile");
            if (!codeOk("BIND", mobile, SdkWire.field(req.body, "verifyCode"))) return SdkWire.fail(1002, "验证码错误");
            MOBILES.put(u.token, mobile);
            LINKS.putIfAbsent("mobile:" + mobile, u.token);
            return SdkWire.ok("{\"mobile\":" + GameApi.quote(mobile) + "}");
        });

        // WeChat: the app hands a run a code for a user (/_stub/wechat/authorize?nickname=..), then the OAuth GETs;
        // with &fail=true the token request for that code answers a page that is not JSON
        Server.route("/_stub/wechat/authorize", req -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            WX_CODES.put(code, req.param("nickname"));
            if ("true".equals(req.param("fail"))) WX_FAILING.add(code);
            return new Server.Res("{\"code\":" + GameApi.quote(code) + "}");
        });
        Server.route("/sns/oauth2/access_token", req -> {
            if (WX_FAILING.remove(String.valueOf(req.param("code")))) return new Server.Res(200, "text/html", "<html>busy</html>");
            String nickname = WX_CODES.remove(String.valueOf(req.param("code")));
            if (nickname == null || req.param("appid") == null || req.param("appid").isEmpty()
                    || req.param("secret") == null || req.param("secret").isEmpty()) {
                return new Server.Res("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            WX_TOKENS.put(token, nickname);
            return new Server.Res("{\"access_token\":" + GameApi.quote(token) + ",\"expires_in\":7200,\"refresh_token\":"
                    + GameApi.quote(token + "r") + ",\"openid\":" + GameApi.quote(wxOpenId(nickname))
                    + ",\"scope\":\"snsapi_userinfo\",\"unionid\":" + GameApi.quote("u" + wxOpenId(nickname)) + "}");
        });
        Server.route("/sns/userinfo", req -> {
            String nickname = WX_TOKENS.get(String.valueOf(req.param("access_token")));
            if (nickname == null || !wxOpenId(nickname).equals(req.param("openid"))) {
                return new Server.Res("{\"errcode\":40014,\"errmsg\":\"invalid access_token\"}");
            }
            return new Server.Res("{\"openid\":" + GameApi.quote(req.param("openid")) + ",\"nickname\":" + GameApi.quote(nickname)
                    + ",\"unionid\":" + GameApi.quote("u" + req.param("openid")) + "}");
        });

        // QQ: a run gets QQ's sign-in answer for a user (/_stub/qq/authorize?nickname=..), then the user-info GET
        Server.route("/_stub/qq/authorize", req -> {
            String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            String token = UUID.randomUUID().toString().replace("-", "");
            QQ_USERS.put(openId, new String[]{token, req.param("nickname")});
            return new Server.Res("{\"openid\":" + GameApi.quote(openId) + ",\"access_token\":" + GameApi.quote(token)
                    + ",\"expires_in\":\"7776000\"}");
        });
        Server.route("/user/get_user_info", req -> {
            String[] user = QQ_USERS.get(String.valueOf(req.param("openid")));
            if (user == null || !user[0].equals(req.param("access_token"))) {
                return new Server.Res("{\"ret\":-1,\"msg\":\"client request's parameters are invalid, invalid openid\"}");
            }
            return new Server.Res("{\"ret\":0,\"msg\":\"\",\"nickname\":" + GameApi.quote(user[1]) + ",\"figureurl_qq_1\":\"\"}");
        });
    }
}
