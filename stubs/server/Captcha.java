// Stand-in for the captcha service (turing.captcha.qcloud.com, not the real one): serves the stand-in of its
// web SDK (stubs/server/TCaptcha.js) and the tickets a passed challenge gets; the SDK server's stand-in takes
// each issued ticket and randstr once. Part of the stand-in server in stubs/server.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Captcha {

    /** ticket -> randstr, issued and not used yet */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    /** Whether a request body may pass: one without a requestLimit, or one whose ticket and randstr were issued; uses them. */
    static boolean take(String body) {
        int at = body == null ? -1 : body.indexOf("\"requestLimit\"");
        if (at < 0) return true;
        String ticket = SdkWire.field(body.substring(at), "ticket"), randstr = SdkWire.field(body.substring(at), "randstr");
        return ticket != null && randstr != null && ISSUED.remove(ticket, randstr);
    }

    public static void register() {
        Server.route("/TCaptcha.js", req -> {
            try {
                return new Server.Res(200, "application/javascript; charset=utf-8", Files.readString(Path.of("stubs/server/TCaptcha.js")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // a passed challenge's ticket and randstr, as JSONP for the script's callback
        Server.route("/captcha/ticket", req -> {
            String ticket = req.param("appid") + "_" + UUID.randomUUID(), randstr = UUID.randomUUID().toString().substring(0, 6);
            ISSUED.put(ticket, randstr);
            return new Server.Res(200, "application/javascript; charset=utf-8", req.param("callback")
                    + "({\"ticket\":" + GameApi.quote(ticket) + ",\"randstr\":" + GameApi.quote(randstr) + "});");
        });
    }
}
