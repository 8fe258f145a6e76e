/*
 * Sends one blocking GET and reads the whole reply as UTF-8 text.
 */
package com.solsarix.wmhd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WMWEBHRLHttpUtils {

    /**
     * GETs the url with the params as its URL-encoded query and returns the reply's text, or ""
     * when the server answers other than 200.
     */
    public static String httpGet(String url, Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The first pair gets "?" and the rest "&", in the map's iteration order. A map
            // iterating q=a b then n=1 gives "?q=a+b&n=1", and a null value is sent as "null".
            query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Network failures and timeouts (10 seconds each for connect and read) throw out of
            // getResponseCode to the caller. Any other status returns without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return buf.toString("UTF-8");
        } finally {
            // Runs on both the early return and the normal one.
            conn.disconnect();
        }
    }
}
