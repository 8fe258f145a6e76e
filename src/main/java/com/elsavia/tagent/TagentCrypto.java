/*
 * Encrypts UTF-8 text to Base64 and back with one AES key made from the given string's bytes. Each
 * call builds its own Cipher, so no cipher state is shared between calls.
 */
package com.elsavia.tagent;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-byte key; ciphertext travels as Base64 text. Failures give null.
 */
public class TagentCrypto {
    private final SecretKeySpec keySpec;

    public TagentCrypto(String key) {
        keySpec = new SecretKeySpec(key.getBytes(), "AES");
    }

    public String encrypt(String plain) {
        try {
            // Plain "AES" leaves mode and padding to the provider's defaults; both methods use the
            // same name, so their settings match.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
