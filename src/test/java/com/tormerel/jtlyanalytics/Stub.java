package com.tormerel.jtlyanalytics;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test access to the stand-in server's analytics state. */
public class Stub {

    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("utf-8");
        } finally {
            conn.disconnect();
        }
    }

    /** The behaviour entries received so far (each {dataType, data}) whose text holds the given text. */
    public static JSONArray points(String text) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray bodies = new JSONArray(get("http://log.example/_stub/point/bodies?has=" + java.net.URLEncoder.encode(text, "UTF-8")));
        for (int i = 0; i < bodies.length(); i++) {
            JSONArray list = bodies.getJSONObject(i).getJSONArray("dataList");
            for (int j = 0; j < list.length(); j++) {
                if (list.get(j).toString().contains(text)) found.put(list.getJSONObject(j));
            }
        }
        return found;
    }

    /** Waits up to 15 s for a behaviour entry holding the text. */
    public static JSONObject point(String text) throws Exception {
        for (int i = 0; i < 150; i++) {
            JSONArray found = points(text);
            if (found.length() > 0) return found.getJSONObject(0);
            Thread.sleep(100);
        }
        fail("no point holding " + text);
        return null;
    }
}
