/*
 * POSTs a byte body and returns the response body, retrying on non-200 status and switching once
 * between two configured hosts. httpPostByte runs the retry loop and passes a successful response
 * stream to input2byte, which gathers it into an array.
 */
package com.tormerel.jtlyanalytics.addiction.tool;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.torrevan.plugin.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http 工具类
 */
public class LYHttpUtils {
	/**
	 * Flips on each host switch: it becomes true when a URL moves from Config.HOST to
	 * Config.HOST_B, and false on the reverse move. It is public and shared by every call.
	 */
	public static boolean changeServerUrl = false;

	/**
	 * HTTP POST 请求 向服务器发送Bytes 并接收response(byte数组返回)
	 * 
	 * @param requestUrl     请求地址
	 * @param data			 请求的数据
	 * @return				 无结果返回null
	 */
	public static byte[] httpPostByte(String requestUrl,byte[] data){
		byte[] resultByte = null;
		int postTimes = 0;
		boolean switchedServer = false;
		HttpURLConnection connection = null; 
        try { 
        	String urlPath = requestUrl;
        	
        	// Each pass opens a fresh connection and counts non-200 replies. The third failure
        	// switches host and resets the count, and the third failure after that ends the loop
        	// with null. So at most six POSTs are made, three per host, with a two-second sleep
        	// after every failure but the last.
        	while(true){
        		URL url = new URL(urlPath); 
        		connection = (HttpURLConnection) url.openConnection(); 
        		//设置是否输出(发送post请求必须设置为true) 
        		connection.setDoInput(true);  
        		connection.setDoOutput(true); 
        		connection.setRequestMethod("POST");
        		connection.setRequestProperty("Content-Type","application/json");
        		connection.setRequestProperty("Charset", "utf-8");

        		Logger.d("connection = "+connection.toString());
        		// 写入数据
        		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        		out.write(data);
        		out.flush();
        		out.close();

        		int code = connection.getResponseCode();
        		if(code == HttpURLConnection.HTTP_OK){ // 200
        			resultByte = input2byte(connection.getInputStream());
        			break;
        		}else { // 请求处理出错
        			Logger.d("post connection failed. code:"+code);
        			postTimes = postTimes +1;
        			if(postTimes>2){ // 连续失败三次后切换到另一个服务地址
        				if(switchedServer){ // 如果已经切换过一次
        					break;
        				}
        				switchedServer = true;
        				
        				if(!changeServerUrl){
        					changeServerUrl =true;
        					urlPath = urlPath.replace(Config.HOST,Config.HOST_B);
        				}else{
        					changeServerUrl =false;
        					urlPath = urlPath.replace(Config.HOST_B,Config.HOST);
        				}
        				postTimes = 0;
        			}
        			Thread.sleep(2000);
        		}
        	}
        } 
        catch (Exception e) { 
            // Any exception, such as a connect or write failure or an interrupted sleep, ends the
            // loop at once without retry, and null is returned.
            e.printStackTrace(); 
        } 
        finally 
        { 
            // 断开连接 
            if (connection != null) 
                connection.disconnect(); 
        } 

        return resultByte; 
	}

	/**
	 * 流转化byte数组
	 * 
	 * @param inputStream 输入流 
	 * @return
	 * @throws IOException
	 */
	public static final byte[] input2byte(InputStream inputStream) throws IOException {
		// Reads in 100-byte chunks until read returns 0 or -1; the stream is not closed here.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int count;
		byte[] bytes = new byte[100];
		while ((count = inputStream.read(bytes, 0,  bytes.length)) > 0)
			bytestream.write(bytes, 0, count);
		return bytestream.toByteArray();
	} 
}
