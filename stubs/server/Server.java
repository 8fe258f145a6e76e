// Stand-in for the game's and the SDK's servers (not the real ones): a small JDK-only HTTP/HTTPS
// server on loopback. Each part registers its endpoints from its own file; answers are computed
// from each request. Started by stubs/server/start.sh.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** One request as the handlers see it. */
    public static class Req {
        public String method, host, path, query, body;
        /** the body as sent, for binary (encrypted) bodies */
        public byte[] raw;
        public Map<String, String> headers = new LinkedHashMap<>();
        /** query parameters and, for a form POST, the form fields */
        public Map<String, String> params = new LinkedHashMap<>();

        public String param(String name) { return params.get(name); }
    }

    /** A reply: status, content type and text. */
    public static class Res {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public String body;
        /** when set, sent instead of body (binary, e.g. encrypted, replies) */
        public byte[] bytes;

        public Res(String body) { this.body = body; }

        public Res(byte[] bytes) { this.bytes = bytes; this.type = "application/octet-stream"; }

        public Res(int status, String type, String body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final Map<String, Function<Req, Res>> ROUTES = new ConcurrentHashMap<>();

    /** Registers a handler for a path (any host, any method). */
    public static void route(String path, Function<Req, Res> handler) {
        ROUTES.put(path, handler);
    }

    public static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String uri = ex.getRequestURI().toString();
        int q = uri.indexOf('?');
        req.path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/{2,}", "/");
        req.query = q < 0 ? null : uri.substring(q + 1);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.host = req.headers.getOrDefault("host", "");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            req.body = buf.toString(StandardCharsets.UTF_8);
            req.raw = buf.toByteArray();
        }
        req.params.putAll(parseForm(req.query));
        String type = req.headers.getOrDefault("content-type", "");
        if (type.contains("application/x-www-form-urlencoded")) req.params.putAll(parseForm(req.body));
        Function<Req, Res> handler = ROUTES.get(req.path);
        Res res;
        try {
            res = handler == null ? new Res(404, "text/plain", "no such path: " + req.path) : handler.apply(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e));
        }
        System.out.println(req.method + " " + req.host + req.path + " -> " + res.status);
        byte[] out = res.bytes != null ? res.bytes : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        // one request per connection: a client reusing a connection this server has just idled out waits on it
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    public static void main(String[] args) throws Exception {
        String bind = System.getenv().getOrDefault("STUB_BIND", "127.0.0.1");
        String keystore = args.length > 0 ? args[0] : "stubs/server/target/server.jks";
        GameApi.register();
        SdkLogin.register();
        AnalyticsApi.register();
        SdkWire.register();
        Captcha.register();
        Users.register();
        AntiAddiction.register();
        PayApi.register();
        LoginApi.register();

        HttpServer http = HttpServer.create(new InetSocketAddress(bind, 80), 64);
        http.createContext("/", Server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Server::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("stand-in server on " + bind + ":80 and :443");
    }
}
