/*
 * Builds one AES cipher for encrypting and one for decrypting from a fixed ASCII key when the
 * class first loads, then lets callers pass whole byte arrays through them in a single doFinal
 * call. Any failure, including a failed setup that leaves the ciphers null, comes back as a null
 * result instead of an exception.
 */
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
    public static byte[] Decrypt(byte[] data){
        byte[] result = null;
        try {
            // Returns null when data is not valid ciphertext for this key, so callers must check
            // before decoding.
            result = decrypt.doFinal(data);
        } catch (Exception e) {
        }
        return result;
    }

    public static byte[] Encrypt(byte[] data){
        byte[] result = null;
        try {
            result = encrypt.doFinal(data);
        } catch (Exception e) {
        }
        return result;
    }


}
