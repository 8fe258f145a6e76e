/*
 * Keeps two process-wide logging flags in a lazily created singleton: a debug flag that callers
 * set, and a log flag that is turned on by a file on external storage. setDebugValues stores the
 * debug flag and then runs the file check. The check sets the log flag when the file named
 * DEBUG_FILE_NAME exists and its first line equals MATCHER, then passes the flag to
 * Logger.setIsDebug. Readers such as LogUtils query both flags through isDebugOn and getLogValues
 * before each log call.
 */
package com.torrevan.baselib.log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.torrevan.plugin.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用来显示非敏感LOG，控制端在SDCard上建立一个edf123qweasdzxc.txt，然后在文件中写一个预定义的关键字 DEBUGISON即可！
 * isDebugOn：debug开关，通过setDebugValues设置；
 * isLogOn：由SD卡上的文件开启的日志开关。
 */
public class DebugHelper {
    public static String DEBUG_FILE_NAME = "edf123qweasdzxc.txt";
    public static String MATCHER = "DEBUGISON";
    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads racing on
     * that first call still get one shared instance.
     */
    private static DebugHelper helper;
    private boolean isDebugOn = false;//利于debug状态的开启
    private boolean isLogOn = false;//有利于非debug状态的日志追踪

    private DebugHelper() {
        isDebugOn = false;
        isLogOn = false;
    }//第一次初始化时，将值都默认为false

    //单例
    public static synchronized DebugHelper getInstance() {
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }

    public boolean isDebugOn() {
        return isDebugOn;
    }

    /**
     * The debug flag is stored before the file check, and the check runs on every call, so a file
     * placed on storage after startup is noticed the next time this is called.
     */
    public void setDebugValues(boolean debug) {
        isDebugOn = debug;
        setLogValues();//设置日志状态
    }

    public boolean getLogValues() {
        return isLogOn;
    }

    /**
     * 设置日志的值
     */
    private void setLogValues() {
        //1、判断外部SD卡状态
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //2、获取SD卡上的debug文件
            final File file = new File(Environment.getExternalStorageDirectory(), DEBUG_FILE_NAME);
            // If storage is not mounted or the file is absent, the method ends here without
            // calling Logger.setIsDebug, and the log flag keeps its previous value.
            if (file.exists()) {
                BufferedReader reader = null;//缓存区读取信息
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));//从SD开始读字节流，
                    // readLine strips the line terminator, so a first line of DEBUGISON followed
                    // by a newline matches, but " DEBUGISON" with a leading space does not.
                    String firstLine = reader.readLine();//readLine()的返回值并不包括换行符
                    if (firstLine != null && !"".equals(firstLine) && MATCHER.equals(firstLine)) {
                        isLogOn = true;
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } finally {
                    // Runs whether the read succeeded or threw, so Logger always receives the
                    // current log flag once the file has been found.
                    Logger.setIsDebug(isLogOn);
                }
            }
        }
    }

    /**
     * 从app端查找配置
     *
     * @param context 上下文
     */
    private void parseConfigFromApp(Context context) {
        if (context == null) {
            return;
        }
        try {
            Uri uri = Uri.parse("content://com.qwer.config");
            Cursor userCursor = context.getContentResolver().query(uri, new String[]{"String"}, null, null, null);
            Log.i("edf_sdk", "userCursor===>  " + userCursor);
            String value = null;
            if (userCursor == null) {
                return;
            }

            // Only the value from the last row is kept; the debug flag turns on only if that value
            // is exactly "debug".
            while (userCursor.moveToNext()) {
                Log.i("edf_sdk", "===>  " + userCursor.getString(0));
                value = userCursor.getString(0);
            }
            if ("debug".equals(value)) {
                isDebugOn = true;
            }
            userCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
