// Stand-in for the SDK's analytics servers (log.example, crash-log.example, tagent.example): behaviour
// points, crash logs, online-time reports and Tagent uploads. Part of the stand-in server in stubs/server.
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class AnalyticsApi {

    // the keys the client shares: point replies (PointAes), online-time reports (SEForReport)
    static final String POINT_KEY = "AES_KEY_16_BYTES";
    static final String REPORT_KEY = "RPT_KEY_16_BYTES";

    static final List<String> points = new CopyOnWriteArrayList<>();
    static final List<String> tagent = new CopyOnWriteArrayList<>();
    static volatile boolean pointFail;
    /** per user: {today's seconds, total seconds} */
    static final Map<String, long[]> durations = new ConcurrentHashMap<>();

    static byte[] aes(int mode, String key, byte[] data) {
        try {
            return SdkWire.aes(mode, key, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|-?\\d+)").matcher(json);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    static Server.Res point(Server.Req req) {
        points.add(req.body);
        String reply = pointFail ? "{\"code\":500,\"msg\":\"refused\"}" : "{\"code\":200,\"msg\":\"ok\"}";
        return new Server.Res(aes(Cipher.ENCRYPT_MODE, POINT_KEY, reply.getBytes(StandardCharsets.UTF_8)));
    }

    public static void register() {
        Server.route("/track/sdk/client/behavior", AnalyticsApi::point);
        // crash logs are posted to the bare host
        Server.route("/", req -> req.host.startsWith("crash-log.example") ? point(req)
                : new Server.Res(404, "text/plain", "no such path: /"));

        // online time: adds the reported seconds to the user's durations and answers the totals
        Server.route("/track/sdk/client/online", req -> {
            String json = new String(aes(Cipher.DECRYPT_MODE, REPORT_KEY, req.raw), StandardCharsets.UTF_8);
            String user = field(json, "userId");
            long seconds = Long.parseLong(field(json, "intervalTs"));
            long[] d = durations.computeIfAbsent(user, k -> new long[2]);
            d[0] += seconds;
            d[1] += seconds;
            String reply = "{\"code\":200,\"data\":{\"curDayDuration\":" + d[0] + ",\"totalDuration\":" + d[1]
                    + ",\"currentTime\":" + System.currentTimeMillis() + "}}";
            return new Server.Res(aes(Cipher.ENCRYPT_MODE, REPORT_KEY, reply.getBytes(StandardCharsets.UTF_8)));
        });

        Server.route("/tagent/upload", req -> {
            tagent.add(req.body);
            return new Server.Res("{\"code\":200}");
        });

        // test hooks
        Server.route("/_stub/point/fail", req -> {
            pointFail = "1".equals(req.param("on"));
            return new Server.Res("{\"fail\":" + pointFail + "}");
        });
        // the bodies received so far; with has=, only those holding that text
        Server.route("/_stub/point/bodies", req -> new Server.Res("[" + String.join(",", points.stream()
                .filter(b -> req.param("has") == null || b.contains(req.param("has"))).toArray(String[]::new)) + "]"));
        Server.route("/_stub/online/set", req -> {
            durations.put(req.param("userId"), new long[]{Long.parseLong(req.param("curDay")), Long.parseLong(req.param("total"))});
            return new Server.Res("{}");
        });
        Server.route("/_stub/tagent/bodies", req -> new Server.Res("[" + String.join(",", tagent) + "]"));
    }
}
