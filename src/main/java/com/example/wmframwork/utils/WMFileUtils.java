/*
 * File and config helpers for the app's private storage, the APK and its assets. Private files are
 * written and read as whole strings. getChannel scans the installed APK for a META-INF channel
 * entry and caches the result, while getMainChannel reads a manifest meta-data value instead.
 * setConfig and getClaasName both read assets/config.txt through readAssetsTxt, split it into
 * key=value lines and copy matching values into static fields of WMApp, so WMApp.application must
 * be set before either is called.
 */
package com.example.wmframwork.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.wmframwork.WMApp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WMFileUtils {

    /**
     * Deletes from the app's private files directory, the same place that exists, writeFile and
     * readFile use.
     */
    public static boolean deleteFile(Context ctx, String fileName) {
        return ctx.deleteFile(fileName);
    }

    public static boolean exists(Context ctx, String fileName) {
        File f = new File(ctx.getFilesDir(), fileName);
        return f.exists();
    }

    /**
     * Overwrites any existing file, since MODE_PRIVATE does not append. It returns true only once
     * all bytes are written and false on any IOException; the string is encoded with the platform
     * default charset.
     */
    public static boolean writeFile(Context ctx, String fileName, String content) {
        boolean res = false;
        FileOutputStream fos = null;
        try {
            //以私有模式写入文件
            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            res = true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return res;
    }

    public static String readFile(Context ctx, String fileName) {
        // Returns null both when the file is missing and when reading fails.
        if (!exists(ctx, fileName))
            return null;
        String readStr = null;
        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(fileName);//获得输入流
            if (fis != null) {//取得数据
                // Copies in 1024-byte chunks until read returns -1, then decodes the whole buffer
                // as UTF-8, so multi-byte characters split across chunks stay intact.
                byte[] buf = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = -1;
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                fis.close();
                baos.close();
                //取回数据
                readStr = baos.toString("utf-8");//取得编码
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return readStr;
    }

    /**
     * Cache for getChannel: null means not looked up yet. After a call it holds the channel or "",
     * and later calls return it without rescanning the APK.
     */
    private static String channel;

    /**
     * @param context :
     * @return : String 返回渠道名，没有获取到则为空字符串
     */
    public static String getChannel(Context context) {

        if (channel != null) return channel;

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            // The match uses contains, so an entry such as META-INF/channel_abc also matches. Only
            // the first matching entry is examined because of the break below.
            for (Enumeration<?> enumeration = zipfile.entries();
                 enumeration.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) enumeration.nextElement());
                String entryName = entry.getName();
                //读取META-INF/channel文件
                if (entryName.contains("META-INF/channel")) {
                    ALog.e("entryName::" + entryName);
                    // Only the first line is taken. An empty entry, or one with no line, leaves
                    // channel null, which ends up as "".
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(zipfile.getInputStream(entry)));
                        String line = br.readLine();//只读取第一行
                        if (line != null) {
                            channel = line;
                            ALog.e(channel);
                            // Returning here still runs the finally block, which closes the zip
                            // file.
                            return channel;
                        }
                        br.close();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Turns a missing or empty channel into "", and that cached value is returned on later
        // calls.
        if (channel == null || channel.length() <= 0) {
            channel = "";
        }

        return channel;
    }


    /**
     * 动态获取meta渠道名
     *
     * @param context
     * @param channelTag 在AndroidManifest中多渠道打包标记
     * @return
     */
    public static String getMainChannel(Context context, String channelTag) {
        // Reads the channelTag value from application meta-data; returns "" when there is no
        // meta-data bundle or no entry for channelTag.
        String pkgName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String channel = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle meta = applicationInfo.metaData;
            if (meta != null && meta.get(channelTag) != null) {

                // toString turns non-string meta-data values, such as numbers, into text.
                channel = meta.get(channelTag).toString();
            }

        } catch (PackageManager.NameNotFoundException e) {

        }
        // A missing package or key leaves channel as "".
        return channel;
    }


    public static String readAssetsTxt(Context context, String fileName) {
        ALog.e("    readAssetsTxt  方法执行了=======");
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName + ".txt");
            // The buffer is sized from available() and filled with a single read call.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the error message text is returned instead of null. Callers that split
            // the result then see one line with no config keys and change nothing.
            return "读取错误，请检查文件名";
        }
    }

    public static void setConfig() {
        // Expects lines such as platid=7; each value is the text after the first '='.
        String config = WMFileUtils.readAssetsTxt(WMApp.application, "config");
        // Splitting on \n leaves a trailing \r on CRLF lines, which the replace calls strip.
        for (String line : config.split("\n")) {
            ALog.e(line + "\n");
            // Keys are matched with contains and each check is independent. A line containing two
            // key names updates both fields, and a later matching line overwrites an earlier one.
            if (line.contains("configPath")) {
                WMApp.WMHTTPURL = line.substring(line.indexOf("=") + 1);
                WMApp.WMHTTPURL = WMApp.WMHTTPURL.replace("\n", "").replace("\r", "");
                ALog.e(WMApp.WMHTTPURL + "获取到的url地址");
            }
            if (line.contains("platid")) {
                WMApp.PLAT = line.substring(line.indexOf("=") + 1);
                WMApp.PLAT = WMApp.PLAT.replace("\n", "").replace("\r", "");
                ALog.e(WMApp.PLAT + "获取到的PLAT");
            }
            if (line.contains("dept")) {
                WMApp.dept = line.substring(line.indexOf("=") + 1);
                WMApp.dept = WMApp.dept.replace("\n", "").replace("\r", "");
                ALog.e(WMApp.dept + "获取到的dept");
            }
        }
    }

    public static void getClaasName() {

        ALog.e("    public static void getClaasName()  方法执行了=======");
        String config = WMFileUtils.readAssetsTxt(WMApp.application, "config");
        for (String line : config.split("\n")) {
            // If several className lines appear, the last one decides WMPluginList.
            if (line.contains("className")) {
                String className = line.substring(line.indexOf("=") + 1);
                className = className.replace("\n", "").replace("\r", "");
                // Spaces are removed and the value is split on commas, so className=a.B, c.D gives
                // [a.B, c.D]; Arrays.asList returns a fixed-size list.
                WMApp.WMPluginList = Arrays.asList(className.replace(" ", "").split(","));
                ALog.e(className + "获取到的类名");
            }
        }
    }
}
