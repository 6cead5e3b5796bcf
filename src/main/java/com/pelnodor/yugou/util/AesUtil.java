package com.pelnodor.yugou.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key, carried as Base64 text: the form field "data" of every
 * request and the body of every reply.
 */
public class AesUtil {

	public static String Encrypt(String src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key is used as its UTF-8 bytes. AES needs 16, 24 or 32 bytes, and init throws
		// otherwise.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
		// NO_WRAP keeps the Base64 text on one line for the form field.
		return Base64.encodeToString(cipher.doFinal(src.getBytes("utf-8")), Base64.NO_WRAP);
	}

	public static String Decrypt(String src, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
		// DEFAULT decoding also accepts Base64 text with line breaks.
		return new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)), "utf-8");
	}
}
