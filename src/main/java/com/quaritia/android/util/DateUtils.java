package com.quaritia.android.util;

import android.content.Context;

import com.quaritia.android.R;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers used by the app.
 */
public class DateUtils {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * The date and time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	public static String formatDate(long millis) {
		return formatDate(new Date(millis));
	}

	/**
	 * A "yyyy-MM-dd" date; null when it is not one.
	 */
	public static Date parseDate(String date) {
		try {
			// SimpleDateFormat is lenient here, so an out-of-range month or day rolls over instead
			// of failing, and text after the date is ignored. A null date throws.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * A run time in minutes as "H小时M分".
	 */
	public static String formatDuration(int minutes) {
		// e.g. 135 gives "2小时15分"; negative minutes give negative parts.
		return minutes / 60 + "小时" + minutes % 60 + "分";
	}

	/**
	 * Today at midnight.
	 */
	public static DateTime today() {
		return DateTime.today(TimeZone.getDefault());
	}

	/**
	 * The start of the moment's day as "yyyy-MM-dd 00:00:00".
	 */
	public static String toStartOfDay(Date date) {
		// The day is taken in the phone's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " 00:00:00";
	}

	/**
	 * The day of the week of a "yyyy-MM-dd" date, e.g. "周三".
	 */
	public static String getWeekDay(Context context, String date) {
		String[] names = context.getResources().getStringArray(R.array.week_days);
		// Only the first 10 chars are read, so a "yyyy-MM-dd HH:mm" text works too. getWeekDay is
		// 1 for Sunday, so week_days must start with Sunday.
		return names[new DateTime(date.substring(0, 10)).getWeekDay() - 1];
	}

	public static Date toDate(long millis) {
		return new Date(millis);
	}

	/**
	 * A "yyyy-MM-dd..." date as the lists show it: "MM月dd日".
	 */
	public static String toDisplayDate(String date) {
		// Reads fixed positions, the month at 5-6 and the day at 8-9; a text shorter than 10 chars
		// throws.
		return date.substring(5, 7) + "月" + date.substring(8, 10) + "日";
	}

	/**
	 * Whether today falls in the Spring Festival season (21 January to 20 February).
	 */
	public static boolean isNewYear() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, hence the constants. Both bounds are inclusive and the
		// same every year.
		return (month == Calendar.JANUARY && day >= 21) || (month == Calendar.FEBRUARY && day <= 20);
	}

	/**
	 * The time of day of the moment as "HH:mm".
	 */
	public static String formatHourMinute(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * The minutes since midnight of an "H:mm" time.
	 */
	public static int toMinutesOfDay(String time) {
		int colon = time.indexOf(':');
		// e.g. "8:05" gives 8 * 60 + 5 = 485; a text without a colon throws.
		return Integer.parseInt(time.substring(0, colon)) * 60 + Integer.parseInt(time.substring(colon + 1));
	}
}
