/*
 * Encrypts and decrypts UTF-8 strings with AES through one lazily created instance whose two
 * ciphers, one per direction, are keyed from the class's fixed key string. The static DO_ methods
 * convert text to bytes, pass the bytes through encrypt or decrypt, and may Base64-encode the
 * output or Base64-decode the input. Being synchronized on the class, those static calls take
 * turns on the shared Cipher objects. Failures are printed and come back as null or an empty
 * string, not as exceptions.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {    //对称加密
    private static String key = "YOUR_AES_KEY_16B";                    //key值

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private static SE instance;

    /**
     * Synchronized so two threads cannot both see null and build two instances; init therefore
     * runs once.
     */
    public static synchronized SE getInstance() {
        if (instance == null) {
            instance = new SE();
        }
        return instance;
    }

    private SE() {
        init();
    }

    //base64加密
    public static synchronized String DO_ENCRYPT_BASE64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] data = str.getBytes("utf-8");
            byte[] encrypted = getInstance().encrypt(data);

            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike the Base64 variant, empty input and failures give null here, so callers must check
     * for null.
     */
    static synchronized public byte[] DO_ENCRYPT(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] data = str.getBytes("utf-8");
            return getInstance().encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static synchronized String DO_DECRYPT_BASE64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);

            data = getInstance().decrypt(data, 0, data.length);

            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A null result from decrypt makes decrypted.length throw, which the catch turns into "", the
     * same result as a zero-length plaintext.
     */
    static public synchronized String DO_DECRYPT(byte[] data) {

        byte[] decrypted;

        if (data == null || data.length <= 0) {
            return "";
        }

        try {
            decrypted = getInstance().decrypt(data, 0, data.length);

            if (decrypted.length > 0) {
                return new String(decrypted, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private void init() {
        try {
            // The ASCII bytes of the key string become the AES key, so their count must be 16, 24
            // or 32. If this step fails, the ciphers stay null and later encrypt or decrypt calls
            // return null.
            byte[] data = key.getBytes("ASCII");
            keySpec = new SecretKeySpec(data, "AES");

            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encrypt(byte[] data) {
        byte[] result = null;

        if (data == null || data.length <= 0) {
            return result;
        }

        try {
            // doFinal resets the cipher after each call, which is what lets the single
            // encryptCipher be reused across calls.
            result = encryptCipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //解密
    public byte[] decrypt(byte[] data, int start, int len) {
        byte[] result = null;

        // start is not range-checked here; an offset outside data makes doFinal throw, and null is
        // returned.
        if (data == null || len <= 0) {
            return result;
        }

        try {
            result = decryptCipher.doFinal(data, start, len);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
