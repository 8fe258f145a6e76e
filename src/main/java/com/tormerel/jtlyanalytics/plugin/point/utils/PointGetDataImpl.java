/*
 * Sends one JSON body to a URL by HTTP POST, decrypts the response with PointAes and returns it as
 * UTF-8 text, trying at most twice with a two-second pause. doRequest then checks the reply's
 * code. For a first-time send that did not succeed, it queues the body in PointDBHelper so it can
 * be resent later. All request methods share the singleton's lock, so requests run one at a time.
 */
package com.tormerel.jtlyanalytics.plugin.point.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.plugin.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PointGetDataImpl {
    private Context mContext;
    private static PointGetDataImpl mInstance;

    private PointGetDataImpl(Context context){
        mContext=context;
    }

    /**
     * The context from the first call is kept for all later database access.
     */
    public static synchronized PointGetDataImpl getInstance(Context context){
        if(mInstance == null) {
            mInstance = new PointGetDataImpl(context);
        }
        return mInstance;
    }

    public synchronized String doRequest(String postUrl, String requestParam) {
        return doRequest(postUrl, requestParam, false);
    }

    public synchronized String doRequest(String postUrl, String requestParam, boolean isReUpload) {
        String resultJson = doRequestImpl(postUrl, requestParam);

        // Resends pass isReUpload true so a body already stored is not stored a second time when
        // it fails again.
        if (!isReUpload && !getResultState(resultJson)) {
            PointDBHelper.getDatabaseInstance(mContext).insertData(requestParam);
        }
        return resultJson;
    }

    public static boolean getResultState(String json) {
        boolean result = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // optInt yields 0 when code is missing or not a number, so only a reply carrying
                // code 200 counts as success; null, empty or unparsable text is a failure.
                int code = jsonObj.optInt("code");
                if (200 == code) {
                    result = true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public synchronized String doRequestImpl(String urlPath, String sendData) {
        // A blank URL or body returns null without any attempt.
        if (urlPath == null || urlPath.trim().equals(""))
            return null;
        if (sendData == null || sendData.trim().equals(""))
            return null;

        URL url = null;
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String resultJson = null;
        int failCount = 0;
        boolean isFailed = false;

        do {
            isFailed = false;

            try {

                url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                Logger.d(url.getHost());
                Logger.d(url.getPath());
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("content-type", "application/json");
                Logger.d(conn);
                outputStream = conn.getOutputStream();
                outputStream.write(sendData.getBytes("utf-8"));
                outputStream.flush();
                outputStream.close();
                Logger.d("getResponseCode："+conn.getResponseCode());
                // Any status other than 200 falls through to the retry path below.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        byte[] responseBytes = convertInputStreamToByteArray(inputStream);
                        byte[] decryptedBytes = null;
                        if (responseBytes != null) {
                            decryptedBytes = PointAes.Decrypt(responseBytes);
                        }
                        Logger.d("Result_Jason secret ："+decryptedBytes);
                        Logger.d("Result_Jason plain ："+decryptedBytes);
                        // A 200 reply that cannot be decrypted still ends the loop, leaving
                        // resultJson null with no retry.
                        if (decryptedBytes != null) {
                            try {
                                resultJson = new String(decryptedBytes, "utf-8");
                                Logger.d("Result_Jason2："+decryptedBytes);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        inputStream.close();
                        conn.disconnect();
                        // Breaking here skips the failure count and the pause; the finally block
                        // still runs and releases the connection.
                        break;
                    }
                }
                conn.disconnect();
                // No usable response: retry like a failed request
                isFailed = true;
            } catch (Exception e) {
                e.printStackTrace();
                isFailed = true;
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            // Counts attempts: the first failure sleeps two seconds and loops, the second returns
            // null, so a request makes at most two attempts.
            failCount++;
            if (isFailed && failCount == 2) {
                return null;
            }

            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                // An interrupt during the pause gives up and returns null.
                return null;
            }
        } while (isFailed);

        return resultJson;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks without closing it; any read error yields
     * null, which the caller treats as no reply.
     */
    public byte[] convertInputStreamToByteArray(InputStream ins) {
        if (ins == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = ins.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
