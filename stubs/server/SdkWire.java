// Stand-in for the SDK's API server (api.service.example, sdkapi.example): its wire format and the SDK
// endpoints. A POST/PUT body is AES (the client's SE key and scheme: AES/ECB/PKCS5, raw bytes) and a 200
// reply to it is encrypted the same way; GET is plain. Replies are {"code","msg","data"}; a 429 is the
// plain {"code","message"} the client re-keys. Part of the stand-in server in stubs/server.
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkWire {

    /** the key of the client's SE class */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /** path -> code the next call of that path answers instead (set by /_stub/sdk/once) */
    private static final Map<String, Integer> ONCE = new ConcurrentHashMap<>();
    /** path -> last decrypted request body */
    private static final Map<String, String> LAST = new ConcurrentHashMap<>();

    /** AES (ECB, PKCS5 padding) with the given 16-byte key; the point and report traffic use it too. */
    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return cipher.doFinal(data);
    }

    static byte[] crypt(int mode, byte[] data) {
        try {
            return aes(mode, KEY, data);
        } catch (Exception e) {
            throw new IllegalArgumentException("body is not in the SDK's cipher: " + e);
        }
    }

    /** A successful reply carrying data (JSON text, or null). */
    public static String ok(String dataJson) {
        return "{\"code\":200,\"msg\":\"success\",\"data\":" + dataJson + "}";
    }

    /** A reply with a business error code. */
    public static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + GameApi.quote(msg) + ",\"data\":null}";
    }

    /** The first string value of a key anywhere in a JSON text, or null (enough for flat fields). */
    public static String field(String json, String key) {
        if (json == null) return null;
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Registers an SDK endpoint. The handler sees the request with body already decrypted (plain
     * JSON) and returns the whole reply JSON, usually ok(data) or fail(code, msg).
     */
    public static void route(String path, Function<Server.Req, String> handler) {
        Server.route(path, req -> {
            boolean encrypted = "POST".equals(req.method) || "PUT".equals(req.method);
            if (encrypted) {
                req.body = req.raw.length == 0 ? "" : new String(crypt(Cipher.DECRYPT_MODE, req.raw), StandardCharsets.UTF_8);
            }
            LAST.put(path, req.body);
            Integer forced = ONCE.remove(path);
            // a retry after 6001 passes only with a ticket and randstr the captcha stand-in issued and no call used
            if (forced == null && !Captcha.take(req.body)) forced = 6001;
            if (forced != null && forced == 429) {
                return new Server.Res(429, "application/json; charset=utf-8",
                        "{\"code\":429,\"message\":\"too many requests to " + path + "\"}");
            }
            String reply = forced != null ? fail(forced, "forced " + forced + " for " + path) : handler.apply(req);
            Server.Res res = new Server.Res(reply);
            if (encrypted) {
                res.type = "application/octet-stream";
                res.bytes = crypt(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8));
            }
            return res;
        });
    }

    public static void register() {
        // a run makes the next call of a path answer a code once: 429 as HTTP 429, others (6001, 9007, ...) in the reply
        Server.route("/_stub/sdk/once", req -> {
            ONCE.put(req.param("path"), Integer.parseInt(req.param("code")));
            return new Server.Res("{\"ok\":true}");
        });
        // the last decrypted body a path received
        Server.route("/_stub/sdk/last", req -> {
            String body = LAST.get(req.param("path"));
            return new Server.Res(200, "application/json; charset=utf-8", body == null ? "" : body);
        });
        // test endpoint: answers with the request's own body as data
        route("/_stub/sdk/echo", req -> ok(req.body == null || req.body.isEmpty() ? "null" : req.body));

        // the privacy texts and links, for the package the request's common block names
        route("/login/user/getTipsAgreement", req -> {
            String pkg = field(req.body, "packageName");
            String base = "https://" + req.host.replaceAll(":\\d+$", "") + "/agreement/";
            return ok("{\"privacyAgreementUrl\":" + GameApi.quote(base + "privacy.html")
                    + ",\"userAgreementUrl\":" + GameApi.quote(base + "user.html")
                    + ",\"childRuleUrl\":" + GameApi.quote(base + "child.html")
                    + ",\"showLogo\":true"
                    + ",\"agreement\":" + GameApi.quote("<p>" + (pkg == null ? "" : pkg)
                    + " 用户协议与隐私政策：我们仅在提供服务所需的范围内收集和使用您的信息。</p>") + "}");
        });
        for (String page : new String[]{"privacy", "user", "child"}) {
            Server.route("/agreement/" + page + ".html", req -> new Server.Res(200, "text/html; charset=utf-8",
                    "<html><body><h3>" + page + "</h3><p>" + req.host + "</p></body></html>"));
        }
        // the customer-service help page the service screen falls back to
        Server.route("/help/help.html", req -> new Server.Res(200, "text/html; charset=utf-8",
                "<html><body>help (" + req.host + ")</body></html>"));
    }
}
