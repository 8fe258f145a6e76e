/*
 * Encrypts and decrypts report payloads with AES through one lazily created singleton holding a
 * key and two Cipher objects, one per direction. The static DO_ helpers convert between UTF-8
 * strings and bytes, optionally through Base64, and delegate to the instance methods encrypt and
 * decrypt. Every step catches its own exceptions, so failures come back as null or an empty string
 * instead of being thrown.
 */
package com.tormerel.jtlyanalytics.addiction.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SEForReport {
	private static SEForReport instance = null;
	private static String key= "RPT_KEY_16_BYTES";
	private Cipher encrypt,decrypt;
	private SecretKeySpec skeySpec;

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized SEForReport getInstance() {
		if (instance == null) {
			instance = new SEForReport();
		}
		return instance;
	}
	//加密并返回 base64 格式的字符串
	public static String DO_ENCRYPT_BASE64(String source) {
		if (source == null)
			return "";
		String result = "";
		try {
			byte[] bytes = source.getBytes("utf-8");
			// Base64.DEFAULT wraps output lines, and DO_DECRYPT_BASE64 decodes with the same flag.
			result = Base64.encodeToString(getInstance().encrypt(bytes), Base64.DEFAULT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//加密并返回字节数据
	public static byte[] DO_ENCRYPT(String source) {
		// An empty string still reaches encrypt, which returns null for zero-length input.
		if (source == null)
			return null;
		byte[] result = null;
		
		try {
			byte[] bytes = source.getBytes("utf-8");
			result = getInstance().encrypt(bytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	
	// 从base64 字符串中解密
	public static String DO_DECRYPT_BASE64(String base64) {
		if (base64 == null)
			return "";
		String result = "";
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// 解密
			bytes = getInstance().decrypt(bytes, 0, bytes.length);
			result = new String(bytes, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	//从字节数据中解密
	public static String DO_DECRYPT(byte[] encrypted) {
		// If decrypt returns null, new String throws, the catch absorbs it and the result stays
		// empty.
		if (encrypted == null)
			return "";
		String result = "";
		try {
			byte[] bytes;
			// 解密
			bytes = getInstance().decrypt(encrypted, 0, encrypted.length);
			result = new String(bytes, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private SEForReport() {
		init();
	}

	/**
	 * The key spec is built from the ASCII bytes of the static key string. If setup throws, the
	 * cipher fields stay null, and later encrypt or decrypt calls return null through their catch.
	 */
	private void init() {
		try {
			byte[] rawKey = key.getBytes("ASCII");
			skeySpec= new SecretKeySpec(rawKey, "AES");
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
	//加密
	public byte[] encrypt(byte[] plain) {
		byte[] result = null;
		if (plain != null && plain.length > 0) {
			try {
				result = encrypt.doFinal(plain);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	//解密
	public byte[] decrypt(byte[] encrypted, int offset, int length) {
		byte[] result = null;
		if (encrypted != null && length > 0) {
			try {
				result = decrypt.doFinal(encrypted,offset,length);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

}
