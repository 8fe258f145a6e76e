// Stand-in for the SDK server's billing (not a real payment service): pay init with the minors' pay
// limits, the pay page, the pay result (always unpaid: it takes no money), and the user-centre and
// customer-service pages. Part of the stand-in server.
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayApi {

    static final String HOST = "https://api.service.example";

    /** the limits of a paying minor in yuan: single pay and month total, under 16 and under 18 */
    public static int SINGLE_16 = 50, MONTH_16 = 200, SINGLE_18 = 100, MONTH_18 = 400;

    static class Order {
        String id;
        int money;
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    /** the query string of the last pay init */
    static volatile String lastQuery;

    static int number(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(-?\\d+)").matcher(json == null ? "" : json);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** the refusal of a pay by the minors' rules, or null when the user may pay this much */
    static String refusal(Users.User u, int money) {
        int month = 0; // yuan paid this month: nothing is ever paid to this stand-in
        String info = "{\"antiAddictInfo\":{\"monthMoney\":" + GameApi.quote(String.valueOf(month)) + "}}";
        int code;
        if (!u.verified()) code = 4405;
        else if (!u.ageKnown() || u.age >= 18) return null;
        else if (u.age < 12) code = 4406;
        else if (u.age < 16) code = money > SINGLE_16 ? 4407 : month + money > MONTH_16 ? 4409 : 0;
        else code = money > SINGLE_18 ? 4408 : month + money > MONTH_18 ? 4410 : 0;
        if (code == 0) return null;
        return "{\"code\":" + code + ",\"msg\":\"pay limited (" + code + ")\",\"data\":" + info + "}";
    }

    static Server.Res html(String title, String body, String script) {
        return new Server.Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body
                + "<script>\n"
                + "function sdk(method, content) {\n"
                + "  if (!window.dsBridge) return null;\n"
                + "  var r = dsBridge.call('webCallNativeSyn', JSON.stringify({method: method, platform: '3', content: content || null}));\n"
                + "  return r ? JSON.parse(r) : null;\n"
                + "}\n"
                + "var info = sdk('getSDKInfo'); var token = info && info.content ? info.content.token : '';\n"
                + script + "\n</script></body></html>");
    }

    static Server.Res payPage(Server.Req req) {
        Order o = ORDERS.get(String.valueOf(req.param("orderId")));
        if (o == null) return html("订单不存在", "<p>没有这个订单。</p>", "sdk('zfFinishNotify', {state: '-1'});");
        return html("收银台（测试）", "<p>订单 " + o.id + "</p><p>金额 " + o.money + " 元</p>"
                        + "<p>此为测试环境，不接受真实付款。</p>"
                        + "<button onclick=\"done()\">完成</button>",
                "function done() {\n"
                        + "  var x = new XMLHttpRequest();\n"
                        + "  x.open('GET', '/charge/pay/queryResult?orderId=" + o.id + "', false);\n"
                        + "  x.setRequestHeader('Authorization', token); x.send();\n"
                        + "  var r = JSON.parse(x.responseText);\n"
                        + "  if (r.code == 1101) { sdk('tokenInvalid', {statusCode: '1101'}); return; }\n"
                        + "  sdk('zfFinishNotify', {state: String(r.data), orderId: '" + o.id + "', money: '" + o.money + "'});\n"
                        + "}");
    }

    public static void register() {
        SdkWire.route("/charge/pay/payInit", req -> {
            lastQuery = req.query;
            String token = req.headers.get("authorization");
            // Only a missing or empty token gets 1101 here; any other token passes, because
            // Users.byToken makes a new user for a token it has not seen, whereas a real account
            // server rejects a token it never issued.
            if (token == null || token.isEmpty()) return SdkWire.fail(1101, "token invalid");
            Users.User u = Users.byToken(token);
            int money = number(req.body, "money");
            String refused = refusal(u, money);
            if (refused != null) return refused;
            Order o = new Order();
            o.id = "SP" + IDS.incrementAndGet();
            o.money = money;
            ORDERS.put(o.id, o);
            return SdkWire.ok("{\"h5Url\":" + GameApi.quote(HOST + "/charge/pay/h5?orderId=" + o.id)
                    + ",\"domainUrl\":" + GameApi.quote(HOST + "/") + ",\"money\":" + money + "}");
        });
        // the state of an order: -1 none, 1 unpaid; POST from the client, GET from the pay page
        SdkWire.route("/charge/pay/queryResult", req -> {
            String id = req.param("orderId") != null ? req.param("orderId") : SdkWire.field(req.body, "orderId");
            // Every order this stub made answers 1 (unpaid), since its pay page takes no money; a
            // real billing service reports an order that was paid as paid.
            return SdkWire.ok(id == null || !ORDERS.containsKey(id) ? "-1" : "1");
        });
        Server.route("/charge/pay/h5", PayApi::payPage);

        Server.route("/_stub/pay/last", req -> new Server.Res("{\"query\":" + GameApi.quote(lastQuery) + "}"));

        Server.route("/pages/center.html", req -> html("用户中心",
                "<p id=\"mobile\"></p>"
                        + "<button onclick=\"sdk('bindPhone')\">绑定手机</button>"
                        + "<input id=\"phone\" placeholder=\"新手机号\"><button onclick=\"sdk('changeBindPhone', {newPhone: document.getElementById('phone').value})\">更换手机</button>"
                        + "<button onclick=\"dsBridge.call('webCallNativeAsyn', JSON.stringify({method: 'gotoAuthRealNameAuth', platform: '3'}), function (r) {})\">实名认证</button>"
                        + "<button onclick=\"sdk('switchAccount')\">切换账号</button>"
                        + "<button onclick=\"sdk('refreshWebView')\">刷新</button>"
                        + "<button onclick=\"sdk('closeWebView')\">关闭</button>",
                "if (info && info.content) document.getElementById('mobile').textContent = info.content.mobile || '未绑定手机';\n"
                        + "if (!token) sdk('tokenInvalid', {statusCode: '1101'});\n"
                        + "sdk('uiPageAppear', {pageCode: 'UI-UserCenter'});"));
        Server.route("/pages/service.html", req -> html("客服中心",
                "<p>问题反馈</p><textarea></textarea>"
                        + "<button onclick=\"var s = sdk('getPhotoLibraryStatus'); if (s) document.getElementById('pic').type = s.content.status == 3 ? 'file' : 'hidden'\">添加截图</button>"
                        + "<input id=\"pic\" type=\"hidden\" accept=\"image/*\">"
                        + "<button onclick=\"sdk('closeWebView')\">关闭</button>",
                "if (!token) sdk('tokenInvalid', {statusCode: '1101'});\n"
                        + "sdk('uiPageAppear', {pageCode: 'UI-Service'});"));
    }
}
