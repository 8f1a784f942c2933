package com.quaritia.android.util;

import java.util.regex.Pattern;

/**
 * String checks used by the app.
 */
public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/** A mainland mobile number: 11 digits from 13 to 19. */
	public static boolean isMobileNumber(String text) {
		// Stricter than isValidPhone: the second digit must be 3 to 9.
		return text != null && Pattern.matches("1[3-9]\\d{9}", text);
	}

	/** Chinese characters, with a middle dot between the parts of a transcribed name. */
	public static boolean isChineseName(String text) {
		// A leading, trailing or doubled dot fails.
		return text != null && Pattern.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*", text);
	}

	/** Latin letters, the parts separated by a space, "/" or ".". */
	public static boolean isEnglishName(String text) {
		return text != null && Pattern.matches("[A-Za-z]+([ /.][A-Za-z]+)*", text);
	}

	/**
	 * Whether the text is a mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isValidPhone(String text) {
		// Any second digit passes, unlike isMobileNumber.
		return text != null && text.matches("1\\d{10}");
	}

	/**
	 * Whether the amount has a fraction to show.
	 */
	public static boolean hasDecimal(double amount) {
		// e.g. 12.5 gives true and 12.0 false; negative amounts work the same way.
		return amount != Math.floor(amount);
	}

	/**
	 * The amount with at most two decimals and no trailing zeros, e.g. "12.5".
	 */
	public static String formatDecimal(double amount) {
		// Goes through float, so only about 7 significant digits survive. e.g. 12.345 gives
		// "12.35", and 100 gives "100" thanks to toPlainString.
		return new java.math.BigDecimal(String.valueOf((float) amount)).setScale(2, java.math.RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
	}
}
