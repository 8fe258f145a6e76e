/*
 * Sends the HTTP request described by a Request through HttpURLConnection and returns the response
 * body as a String, a small JSON error object, or null. doPost and doGet both open the connection
 * through createHttpUrlConnection, which applies the method, 10-second timeouts and headers. Both
 * read bodies with input2byte and map status 200, status 429, other statuses and socket timeouts
 * to string results. Any other caught exception is printed and yields null. doPost sends its
 * params through SE.DO_ENCRYPT and passes a 200 body through SE.DO_DECRYPT, while doGet sends no
 * body and returns the text as read.
 */
package com.torrevan.baselib.https.base;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.AppException;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具类
 */
public class HttpUtils{

    //POST请求
    public static String doPost(Request request){
        // The streams are declared outside the try so the finally block can close them on every
        // path, including early returns and exceptions.
        OutputStream os = null;
        InputStream is = null;

        HttpURLConnection conn = null;
        try {
            String url = request.getUrl();

            // 校验url格式
            new URL(url);

            LogUtils.d("URL == " + url + " Body====" + request.getParams());

            // The method comes from the request type, so a PUT request routed here is sent as PUT,
            // not POST.
            conn = createHttpUrlConnection(request);

            conn.addRequestProperty("Content-Type","application/json; charset=utf-8");
            // getOutputStream is only allowed once doOutput is true, so this must come first.
            conn.setDoOutput(true);

            os = conn.getOutputStream();

            //加密
            os.write(SE.DO_ENCRYPT(request.getParams()));

            // The body is already written at this point; if this throws, no response is read, and
            // the catches below return null.
            request.checkIfCancelled();

            os.flush();
            os.close();

            // This call sends the request and blocks for the status line, bounded by the 10-second
            // read timeout; a timeout here becomes the 9007 result.
            int responseCode = conn.getResponseCode();

            String result = "";

            // 请求成功
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                result = SE.DO_DECRYPT(input2byte(is));

                is.close();
                LogUtils.i("POST HttpResult：" + result);
                return result;
            } else if(responseCode == 429){
                //操作过于频繁
                is = conn.getErrorStream();

                // The 429 body is read with the default charset and not passed through
                // SE.DO_DECRYPT. Its "code" and "message" are then rewritten into the
                // {"code","msg"} shape, so {"code":5,"message":"slow"} becomes
                // {"code":5,"msg":"slow"}; optInt and optString give 0 and "" when a field is
                // missing.
                String jsonStr = new String(input2byte(is));
                // If the body is not valid JSON, the JSONException lands in the generic catch and
                // the method returns null.
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");

                is.close();
                result = createErrorResult(code,message);
            } else {
                //http status error
                result = createErrorResult(9001,"http status " + responseCode);
            }
            return result;
        } catch (java.net.SocketTimeoutException e) {
            // 超时
            return createErrorResult(9007,"http status time out");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (AppException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // This runs after every return too, closing whatever stream is still set; close errors
            // are printed, not rethrown.
            try{
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached only after a non-timeout exception, so callers must treat null as failure.
        return null;
    }

    //GET请求
    public static String doGet(Request request){
        InputStream is = null;
        try {
            String url = request.getUrl();

            // 校验url格式
            new URL(url);

            // No output is enabled, so GET and DELETE requests go out without a body.
            HttpURLConnection conn = createHttpUrlConnection(request);

            int responseCode = conn.getResponseCode();
            LogUtils.i("GET status："+responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                // The body is read with the default charset and returned as received, with no
                // decryption.
                String result = new String(input2byte(is));

                is.close();

                LogUtils.i("GET HttpResult："+result);
                return result;
            }else if(responseCode == 429){
                //操作过于频繁
                is = conn.getErrorStream();

                // Unlike doPost, the 429 error body is returned as received rather than rewritten
                // into the code/msg shape.
                String result = new String(input2byte(is));

                is.close();

                return result;
            }else {
                //http status error
                return createErrorResult(9001,"http status " + responseCode);
            }
        } catch (java.net.SocketTimeoutException e) {
            // 超时
            return createErrorResult(9007,"http status time out");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (is != null) {
                try{
                    is.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Uses the enum name as the method, so POST gives "POST". Both timeouts are 10*1000 = 10000
     * ms.
     */
    public static HttpURLConnection createHttpUrlConnection(Request request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(10*1000);
        connection.setReadTimeout(10*1000);
        connection.setRequestMethod(request.getRequestType().name());
        if (request.getHeaders() != null && request.getHeaders().size() != 0){
            addHeaders(connection, request.getHeaders());
        }
        return connection;
    }

    private static void addHeaders(HttpURLConnection connection, Map<String, String> headers){
        if (headers == null || headers.size() == 0){
            return;
        }

        for(Map.Entry<String,String> item : headers.entrySet()){
            // addRequestProperty appends rather than replaces, so a Content-Type given here gains
            // a second value when doPost adds its own.
            connection.addRequestProperty(item.getKey(),item.getValue());
        }
    }

    /**
     * Reads in 100-byte chunks until read returns no bytes, so a 250-byte body takes chunks of
     * 100, 100 and 50. Returns null on IOException. The input stream is left open for the caller
     * to close.
     */
    public final static byte[] input2byte(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int readCount = 0;
        try{
            while ((readCount = inStream.read(buffer, 0, 100)) > 0) {
                outStream.write(buffer, 0, readCount);
            }
            return outStream.toByteArray();
        }catch (IOException ioe){
            ioe.printStackTrace();
            return null;
        }finally {
            try{
                outStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {"code":errorCode,"msg":errorMsg}; status 500 gives {"code":9001,"msg":"http status
     * 500"}.
     */
    private static String createErrorResult(int errorCode,String errorMsg){
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("code",errorCode);
            errorJson.put("msg",errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorJson.toString();
    }
}
