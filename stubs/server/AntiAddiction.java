// Stand-in for the SDK server's real-name and anti-addiction endpoints (not the real ones): tip
// texts, real-name query, the real-name page and its check of a name and ID number, play-time
// reports and limit states, per user of Users, in the SDK wire format (SdkWire). Part of the
// stand-in server in stubs/server.
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AntiAddiction {

    /** the server's limits: seconds of play for users without real name and for minors, minors' closed hours "H-H" */
    public static int NO_AUTH_LIMIT = 3600, MINOR_LIMIT = 5400;
    public static boolean RESET_NO_AUTH = true;
    public static String MINOR_HOURS = "22-8";

    static final String[][] TIPS = {
            {"agreement", "<p>实名认证服务协议</p>"},
            {"chargeLimitTip", "<p>未成年人充值限制：不同年龄段的单次充值和每月累计充值各有上限。</p>"},
            {"chargeLimitTipsAge12_16Month", "<p>您本月已充值${monthMoney}元，已达本年龄段每月充值上限。<a href=\"minorRechargeLimitDesc\">查看说明</a></p>"},
            {"chargeLimitTipsAge12_16Single", "<p>本次充值超过本年龄段单次充值上限。<a href=\"minorRechargeLimitDesc\">查看说明</a></p>"},
            {"chargeLimitTipsAge16_18Month", "<p>您本月已充值${monthMoney}元，已达本年龄段每月充值上限。<a href=\"minorRechargeLimitDesc\">查看说明</a></p>"},
            {"chargeLimitTipsAge16_18Single", "<p>本次充值超过本年龄段单次充值上限。<a href=\"minorRechargeLimitDesc\">查看说明</a></p>"},
            {"chargeLimitTipsNoRealName", "<p>未实名用户不能充值，请先完成实名认证。</p>"},
            {"chargeLimitTipsUnder12Age", "<p>未满12周岁的用户不能充值。<a href=\"minorRechargeLimitDesc\">查看说明</a></p>"},
            {"noRealNameTips", "<p>您尚未实名认证，请先完成实名认证。</p>"},
            {"noRealNameTipsExpires", "<p>未实名用户的游戏时长已用完，请完成实名认证。</p>"},
            {"noRealNameTipsRemaining10Minutes", "<p>您的体验时间还剩${remainTime}分钟，请尽快完成实名认证。</p>"},
            {"realNameTips", "<p>实名认证已完成。</p>"},
            {"realNameTipsUnderAge", "<p>您是未成年人，游戏时长和充值将受到限制。</p>"},
            {"underAgeExpires", "<p>您今日的游戏时长已用完，请注意休息。</p>"},
            {"underAgeNonGameHours", "<p>当前为未成年人非游戏时段，请注意休息。</p>"},
    };

    /** a number field of a JSON text, or null */
    static String number(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?[0-9]+)").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    static boolean inHours(String hours, int hour) {
        String[] p = hours.split("-");
        int start = Integer.parseInt(p[0]), end = Integer.parseInt(p[1]);
        return start <= end ? hour >= start && hour <= end : hour >= start || hour <= end;
    }

    /** the anti-addiction state of a user now */
    static String state(Users.User u) {
        if (!u.verified()) {
            return (RESET_NO_AUTH ? u.dailySeconds : u.totalSeconds) >= NO_AUTH_LIMIT ? "NO_AUTH_GAME_TIME_LIMIT" : "NORMAL";
        }
        if (u.ageKnown() && u.age < 18) {
            if (inHours(MINOR_HOURS, LocalTime.now().getHour())) return "MINOR_DAILY_LIMIT";
            if (u.dailySeconds >= MINOR_LIMIT) return "MINOR_GAME_TIME_LIMIT";
        }
        return "NORMAL";
    }

    /** the birth date of an ID number (18 characters, check digit, a real date not in the future), or null */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("[0-9]{17}[0-9Xx]")) return null;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void register() {
        SdkWire.route("/login/user/getTips", req -> {
            StringBuilder b = new StringBuilder("{");
            for (String[] t : TIPS) b.append(b.length() > 1 ? "," : "").append(GameApi.quote(t[0])).append(':').append(GameApi.quote(t[1]));
            return SdkWire.ok(b.append('}').toString());
        });
        SdkWire.route("/login/realName/query", req -> {
            String token = req.headers.get("authorization");
            if (token == null || token.isEmpty()) return SdkWire.fail(1101, "token missing");
            Users.User u = Users.byToken(token);
            return SdkWire.ok("{\"realNameStatus\":" + GameApi.quote(u.realNameStatus) + ",\"realNameId\":" + GameApi.quote(u.realNameId)
                    + ",\"birthday\":" + GameApi.quote(u.birthday()) + ",\"antiAddictState\":" + GameApi.quote(state(u)) + "}");
        });
        // the real-name page's form: token, name, idCard (plain form POST); a valid number verifies the user
        Server.route("/login/realName/auth", req -> {
            String token = req.param("token"), name = req.param("name");
            if (token == null || token.isEmpty()) return new Server.Res(SdkWire.fail(1101, "token missing"));
            if (name == null || name.trim().isEmpty()) return new Server.Res(SdkWire.fail(4401, "请输入姓名"));
            LocalDate birth = birthDate(req.param("idCard"));
            if (birth == null) return new Server.Res(SdkWire.fail(4402, "身份证号码有误"));
            Users.User u = Users.byToken(token);
            synchronized (u) {
                u.realNameStatus = "NPPA_SUC";
                u.realNameId = "RN" + u.userId;
                u.age = Period.between(birth, LocalDate.now()).getYears();
                u.birth = birth;
            }
            return new Server.Res(SdkWire.ok("{\"realNameStatus\":\"NPPA_SUC\"}"));
        });
        Server.route("/pages/realname.html", req -> PayApi.html("实名认证",
                "<p><input id=\"name\" placeholder=\"姓名\"></p><p><input id=\"idCard\" placeholder=\"身份证号码\" maxlength=\"18\"></p>"
                        + "<p id=\"msg\"></p><button onclick=\"auth()\">提交</button>",
                "function auth() {\n"
                        + "  var x = new XMLHttpRequest();\n"
                        + "  x.open('POST', '/login/realName/auth', false);\n"
                        + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                        + "  x.send('token=' + encodeURIComponent(token) + '&name=' + encodeURIComponent(document.getElementById('name').value)\n"
                        + "      + '&idCard=' + encodeURIComponent(document.getElementById('idCard').value));\n"
                        + "  var r = JSON.parse(x.responseText);\n"
                        + "  if (r.code == 1101) sdk('tokenInvalid', {statusCode: '1101'});\n"
                        + "  else if (r.code == 200) sdk('realNameAuthComplete');\n"
                        + "  else document.getElementById('msg').textContent = r.msg;\n"
                        + "}"));
        SdkWire.route("/login/antiAddict/report", req -> {
            String token = req.headers.get("authorization");
            if (token == null || token.isEmpty()) return SdkWire.fail(1101, "token missing");
            return SdkWire.ok("{\"antiAddictState\":" + GameApi.quote(state(Users.byToken(token))) + "}");
        });
        SdkWire.route("/login/user/online", req -> {
            Users.User u = Users.byUserId(SdkWire.field(req.body, "userId"));
            if (u == null) return SdkWire.fail(4004, "unknown user");
            String interval = number(req.body, "intervalTs");
            u.play(interval == null ? 0 : Long.parseLong(interval));
            return SdkWire.ok("{\"curDayDuration\":" + u.dailySeconds + ",\"totalDuration\":" + u.totalSeconds
                    + ",\"currentTime\":" + System.currentTimeMillis() + "}");
        });
    }
}
