package com.quaritia.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a field of a credit card with the order's key: DES (the key's first 8 bytes, zero
 * padded), ECB, PKCS5 padding, as Base64 text.
 */
public class CryptoUtils {

	public static String encrypt(String text, String key) {
		if (text == null || key == null) {
			// A null text or key comes back as it is, unencrypted.
			return text;
		}
		try {
			// Longer keys are cut to 8 bytes and shorter ones are padded with zero bytes, e.g. a
			// 5-byte key gets 3.
			byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
