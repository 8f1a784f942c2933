package com.quaritia.android.alipay;

import android.util.Base64;

/**
 * Encodes bytes as text for signing.
 */
public class ByteEncoder {

	/**
	 * The bytes in Base64, on one line.
	 */
	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks the default flags insert, so the text stays on one
		// line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
