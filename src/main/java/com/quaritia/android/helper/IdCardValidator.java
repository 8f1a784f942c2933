package com.quaritia.android.helper;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 15 digits, or 17 digits and a check character (digit or
 * X); the birth date within it must be a real date not in the future, and the check character must
 * be the one the other 17 digits give.
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * "" when the number is valid, otherwise what is wrong with it.
	 */
	public static String validate(String idCard) throws ParseException {
		// The number is upper-cased first, so a lower-case x check character passes.
		String id = idCard.trim().toUpperCase(Locale.ROOT);
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字；18位号码除最后一位外都应为数字";
		}
		// A 15-digit number holds a two-digit year read as 19xx, e.g. digits "800101" give
		// "19800101".
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
		// Not lenient, so a date like 19990230 fails instead of rolling into March.
		format.setLenient(false);
		Date birthDate = format.parse(birth, new ParsePosition(0));
		if (birthDate == null) {
			return "身份证生日无效";
		}
		if (birthDate.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the 17 digits is multiplied by its weight. sum % 11 picks the check
				// character, e.g. 0 gives '1' and 2 gives 'X'.
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
