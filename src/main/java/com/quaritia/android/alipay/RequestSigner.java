package com.quaritia.android.alipay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request's query: the MD5 digest of its bytes, in lower-case hex.
 */
public class RequestSigner {

	public static String sign(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255, so -1 gives "ff", and %02x pads 10 to
				// "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
