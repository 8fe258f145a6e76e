/*
 * Reads and writes small text files in the app's private files directory, parses key=value lines
 * from the bundled asset config.txt, and finds a channel string either in a META-INF/channel entry
 * of the installed APK or in manifest meta-data. readFile calls exists first, and both resolve
 * names against the same private directory. The config parsers rely on readAssetsTxt returning an
 * error message instead of throwing, so a missing asset simply matches no key. getChannel caches
 * its answer in a static field shared by all calls. encrypt XORs bytes in place with a repeating
 * key, so applying it twice with the same password restores the data.
 */
package com.solsarix.wmhd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.example.wmframwork.WMApp;
import com.example.wmframwork.utils.ALog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WMWEBWMFileUtils {
    /**
     * Channel cache: null only before the first getChannel call finishes; afterwards it holds the
     * first line of the APK entry, or "" when none was read.
     */
    private static String channel;
    public static boolean deleteFile(Context context, String filename) {
        return context.deleteFile(filename);
    }
    public static boolean exists(Context context,String filename){
        // Resolves against getFilesDir, the directory openFileInput and openFileOutput use, so
        // readFile's guard checks the file it will open.
        File f = new File(context.getFilesDir(),filename);
        return f.exists();
    }
    public static boolean writeFile(Context context, String filename, String content) {

        FileOutputStream outputStream = null;
        boolean isSuccess = true;
        try {
            // MODE_PRIVATE truncates an existing file, so content replaces the old text instead of
            // appending.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only an open or write failure returns false; a failure while closing is logged and
            // still returns true.
            isSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    public static String readFile(Context context, String filename) {

        String readString = null;
        FileInputStream inStream = null;

        // A missing file returns null without throwing; a read error later also leaves the result
        // null.
        if (!exists(context, filename)) {
            return null;
        }
        try {
            inStream = context.openFileInput(filename);
            if (inStream != null) {
                //读取通过openFileInput方法打开一个文件
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                int len = 0;
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file arrives as
                // 1024, 1024 and 452 bytes.
                while ((len = inStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                // The finally block closes the stream again; closing an already closed stream has
                // no effect.
                inStream.close();
                byteArrayOutputStream.close();
                // Decoding the whole collected buffer at once keeps a multi-byte UTF-8 character
                // that spans two chunks intact.
                readString = byteArrayOutputStream.toString("utf-8");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readString;
    }

    /**
     * 获取配置文件路径
     * @param context
     * @return 配置文件路径
     */
    public static String setConfig(Context context) {
        String config = readAssetsTxt(context,"config");
        String[] lines = config.split("\n");
        String path="";
        for (String line : lines) {
            ALog.e(line+"\n");
            // Matches anywhere in the line, and the last matching line wins because the loop never
            // breaks. The value is everything after the first '=', so "configPath=a/b\r" gives
            // "a/b"; a line without '=' gives indexOf -1 + 1 = 0 and returns the whole line.
            if(line.contains("configPath")){
                path= line.substring(line.indexOf("=")+1).replace("\n", "").replace("\r","");
            }
        }
        return path;
    }

    // 从APK中META-INF/channel条目读取渠道号，只看第一个匹配的条目
    public static String getChannel(Context context) {
        if(channel != null){
            return channel;
        }

        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String line=null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // Uses a substring test, so a name such as "META-INF/channel_x" also matches. The
                // loop stops at the first match, whether or not a line is read from it.
                if(entryName.contains("META-INF/channel")) {
                    ALog.e("entryName::"+entryName);
                    // An entry whose size is 0, or unknown (-1), is skipped without reading.
                    if(entry.getSize() > 0) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                        // Only the first line is used. Returning inside the try still runs the
                        // finally block, which closes the zip file.
                        if ((line = reader.readLine()) != null){
                            channel=line;
                            ALog.e(channel);
                            return channel;
                        }
                        reader.close();
                    }
                    break;
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if(zipfile!=null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // With no entry or an IOException, channel is still null here, so "" is cached and later
        // calls skip the scan.
        if(channel!=null&&channel.length()>0){
            return channel;
        }else{
            channel="";
            return channel;
        }

    }

    /**
     * Returns "" when the package has no metadata or the metadata lacks the key.
     */
    public static String getMainChannel(Context context, String key) {
        // This local shadows the static field, so the meta-data lookup never reads or fills the
        // getChannel cache.
        String channel = "";
        String pkgName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // The value may be of any type and is converted with toString; integer meta-data
                // 1001 becomes "1001".
                channel = metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    //读取assets文件夹中txt文件数据
    public static String readAssetsTxt(Context context, String fileName){
        ALog.e("    readAssetsTxt  方法执行了=======");
        String resultRead = "";
        try {
            AssetManager assetManager = context.getAssets() ;
            // ".txt" is appended, so callers pass "config" to read assets/config.txt.
            InputStream is = assetManager.open(fileName+".txt");
            // The buffer is sized by available() and filled with a single read call.
            int len = is.available();
            byte [] buffer = new byte[len];
            is.read(buffer);
            is.close();
            resultRead = new String(buffer,"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the method returns this message instead of null, so callers can split it
            // safely, and it matches none of the keys they look for.
            resultRead="读取错误，请检查文件名";
        }
        return resultRead;
    }

    public static void getClaasName()  {
        ALog.e("    public static void getClaasName()  方法执行了=======");
        // Each value is split on commas after spaces are removed: "className = a.B, c.D" gives
        // ["a.B", "c.D"]. A later matching line replaces the earlier list in WMApp.
        String config = WMWEBWMFileUtils.readAssetsTxt(GameApplication.application, "config");
        String[] lines = config.split("\n");
        for (String line : lines) {
            if(line.contains("className")){
                String className= line.substring(line.indexOf("=")+1).replace("\n", "").replace("\r","");
                WMApp.WMPluginList=Arrays.asList(className.replace(" ","").split(","));
                ALog.e(className+"获取到的类名");
            }
            if(line.contains("ApplicationName")){
                String className= line.substring(line.indexOf("=")+1).replace("\n", "").replace("\r","");
                WMApp.APPlicationList=Arrays.asList(className.replace(" ","").split(","));
                ALog.e(className+"获取到的类名");
            }
        }

    }

    /**
     * Works on the caller's array and returns that same array. Key bytes cycle by index modulo key
     * length: a 2-byte password over 3 data bytes uses key bytes 0, 1, 0.
     */
    public static byte[] encrypt(String password, byte[] data) throws UnsupportedEncodingException {
        byte[] key = password.getBytes("UTF-8");
        for (int i = 0; i< data.length; i++){
            data[i] = (byte) (data[i] ^ key[i%key.length]);
        }
        return data;
    }

}
