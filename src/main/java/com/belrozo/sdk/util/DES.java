package com.belrozo.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in CBC mode with PKCS5 padding; the first 8 bytes of the key are also the IV. Cipher text
 * travels as Base64.
 */
public class DES {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		// DESKeySpec needs at least 8 key bytes and throws on fewer. Only the first 8 bytes are
		// used.
		SecretKey secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		byte[] iv = new byte[8];
		// The IV is the same first 8 bytes of the key. Both modes must build it this way.
		System.arraycopy(keyBytes, 0, iv, 0, Math.min(8, keyBytes.length));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secret, new IvParameterSpec(iv));
		return cipher;
	}

	public static String decryptDES(String encrypted, String key) throws Exception {
		// Surrounding whitespace is trimmed before decoding.
		byte[] data = Base64.decode(encrypted.trim(), Base64.DEFAULT);
		// A wrong key or damaged data normally makes doFinal throw on bad padding.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}
}
