package com.quaritia.android.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a time (milliseconds) as "2026年12月20日 08:00" in the phone's time zone.
 */
public class DateFormatter {

	public static String format(long millis, Context context) {
		// A new format is made per call, as SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
