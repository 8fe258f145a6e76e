/*
 * buildRequest must run before upload, because it sets count, the number of event lines found by
 * decrypting each file. It also builds the body from a copy of TagentSettings.header, with the
 * still-encrypted files as a data array. An upload counts as a success only when both the HTTP
 * status and the reply's code field are 200. Only then are the callback and every listener called,
 * in that order. FileStorage implements Listener and deletes the sent files in onFinish.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the stored event files, as they are (encrypted), with the settings to the server url. On
 * a reply with code 200 it reports the number of event lines sent and tells its listeners.
 */
public class Uploader {

    public interface Callback {
        void reportUploadResult(int count);
    }

    public interface Listener {
        void onFinish();
    }

    private final TagentCrypto crypto;
    private final List<Listener> listeners = new ArrayList<>();
    Callback callback;
    String url;
    Context context;
    volatile boolean uploading;
    private int count;

    public Uploader(TagentCrypto crypto) {
        this.crypto = crypto;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public String buildRequest(List<String> files) throws JSONException {
        JSONArray data = new JSONArray();
        count = 0;
        for (String file : files) {
            data.put(file);
            String plain = crypto.decrypt(file);
            // A file that fails to decrypt is still sent but adds nothing to count. A file reading
            // "a\nb\n" adds 2, because split drops trailing empty parts.
            if (plain != null) count += plain.split("\n").length;
        }
        // Copied through its text, so putting data does not change the shared header.
        JSONObject request = new JSONObject(TagentSettings.header.toString());
        request.put("data", data);
        return request.toString();
    }

    public void upload(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("utf-8"));
            }
            if (conn.getResponseCode() != 200) {
                LogUtil.log("Uploader", "upload fail " + conn.getResponseCode());
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) reply.write(buffer, 0, n);
            }
            // optInt gives 0 when code is missing or not a number, so such a reply counts as
            // refused. A body that is not JSON throws out of upload after the connection is
            // closed.
            if (new JSONObject(reply.toString("utf-8")).optInt("code") != 200) {
                LogUtil.log("Uploader", "upload refused " + reply);
                return;
            }
        } finally {
            conn.disconnect();
        }
        if (callback != null) callback.reportUploadResult(count);
        for (Listener l : listeners) {
            l.onFinish();
        }
    }
}
