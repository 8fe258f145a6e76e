package com.torrevan.plugin.point.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton AES helper for encrypting and decrypting strings and bytes.
 */
public class AesCipher {

    private static AesCipher instance;
    private static String key = "AES_KEY_16_BYTES";
    private SecretKeySpec keySpec = null;
    private Cipher encryptor;
    private Cipher decryptor;

    private AesCipher() {
        init();
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return the instance
     */
    public synchronized static AesCipher getInstance() {
        if (instance == null)
            instance = new AesCipher();
        return instance;
    }

    /**
     * Encrypts a UTF-8 string and returns the result as Base64.
     *
     * @param text the text to encrypt
     * @return the Base64 text, or an empty string on null input or failure
     */
    public static String encrypt(String text) {
        if (text == null)
            return "";
        try {
            byte[] bytes = text.getBytes("utf-8");
            return Base64.encodeToString(AesCipher.getInstance()
                    .encryptBytes(bytes), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encrypts a UTF-8 string to raw bytes.
     *
     * @param text the text to encrypt
     * @return the encrypted bytes, or null on null input or failure
     */
    public static byte[] encryptToBytes(String text) {
        if (text == null)
            return null;
        try {
            byte[] bytes = text.getBytes("utf-8");
            return AesCipher.getInstance().encryptBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts Base64 text to a UTF-8 string.
     *
     * @param base64 the Base64 text
     * @return the decrypted text, or an empty string on null input or failure
     */
    public static String decryptBase64(String base64) {
        if (base64 == null)
            return "";
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            byte[] bytes = getInstance().decryptRange(data, 0, data.length);
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decrypts raw bytes to a UTF-8 string.
     *
     * @param data the encrypted bytes
     * @return the decrypted text, or an empty string on null input or failure
     */
    public static String decryptBytesToString(byte[] data) {
        if (data == null)
            return "";
        try {
            byte[] bytes = getInstance().decryptRange(data, 0, data.length);
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void init() {
        try {
            byte[] keyData = key.getBytes("ASCII");
            keySpec = new SecretKeySpec(keyData, "AES");

            encryptor = Cipher.getInstance("AES");
            encryptor.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptor = Cipher.getInstance("AES");
            decryptor.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the given bytes.
     *
     * @param data the plain bytes
     * @return the encrypted bytes, or null on empty input or failure
     */
    public synchronized byte[] encryptBytes(byte[] data) {
        if (data == null || data.length <= 0)
            return null;
        byte[] result = null;
        try {
            result = encryptor.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts a range of the given bytes.
     *
     * @param data   the encrypted bytes
     * @param start  the start offset
     * @param length the number of bytes to decrypt
     * @return the decrypted bytes, or null on empty input or failure
     */
    public synchronized byte[] decryptRange(byte[] data, int start, int length) {
        if (data == null || length <= 0)
            return null;
        byte[] result = null;
        try {
            result = decryptor.doFinal(data, start, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
