package com.tormerel.jtlyanalytics.plugin.point.utils;

import com.torrevan.plugin.utils.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PointAes {

    private static String key = "AES_KEY_16_BYTES";

    private static Cipher encrypt, decrypt;

    public static String ENCRYPT = "en";
    public static String DECRYPT = "de";
    static {
        try {
            Logger.e("PointAes de jingtaifnagfakuai =========================");
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE,skeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static byte[] Decrypt(byte[] arr){
        byte[] encryByte = null;
        try {
            encryByte = decrypt.doFinal(arr);
        } catch (Exception e) {
        }
        return encryByte;
    }

    public static byte[] Encrypt(byte[] arr){
        byte[] encryByte = null;
        try {
            encryByte = encrypt.doFinal(arr);
        } catch (Exception e) {
        }
        return encryByte;
    }


}
