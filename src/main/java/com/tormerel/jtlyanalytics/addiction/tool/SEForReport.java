package com.tormerel.jtlyanalytics.addiction.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SEForReport {
	private static SEForReport instance = null;
	private static String key= "RPT_KEY_16_BYTES";
	private Cipher encrypt,decrypt;
	private SecretKeySpec skeySpec;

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
		String tmp = "";
		try {
			byte[] ms = source.getBytes("utf-8");
			tmp = Base64.encodeToString(getInstance().encrypt(ms), Base64.DEFAULT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tmp;
	}
	
	//加密并返回字节数据
	public static byte[] DO_ENCRYPT(String source) {
		if (source == null)
			return null;
		byte[] tmp = null;
		
		try {
			byte[] ms = source.getBytes("utf-8");
			tmp = getInstance().encrypt(ms);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tmp;
	}
	
	
	// 从base64 字符串中解密
	public static String DO_DECRYPT_BASE64(String tmp) {
		if (tmp == null)
			return "";
		String ret = "";
		try {
			byte[] btmp = Base64.decode(tmp, Base64.DEFAULT);
			// 解密
			btmp = getInstance().decrypt(btmp, 0, btmp.length);
			ret = new String(btmp, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	//从字节数据中解密
	public static String DO_DECRYPT(byte[] tmp) {
		if (tmp == null)
			return "";
		String ret = "";
		try {
			byte[] btmp;
			// 解密
			btmp = getInstance().decrypt(tmp, 0, tmp.length);
			ret = new String(btmp, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private SEForReport() {
		init();
	}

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
	public byte[] encrypt(byte[] m) {
		byte[] res = null;
		if (m != null && m.length > 0) {
			try {
				res = encrypt.doFinal(m);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}
	//解密
	public byte[] decrypt(byte[] c, int offset, int length) {
		byte[] res = null;
		if (c != null && length > 0) {
			try {
				res = decrypt.doFinal(c,offset,length);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}

}
