package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.R;

import java.util.Locale;

/**
 * Texts of a car order: the driver's rating and the order's state.
 */
public class OrderFormatter {

	/**
	 * The rating with one decimal, as "4.8分".
	 */
	public static CharSequence formatStar(float star) {
		// Locale.US keeps the decimal point a dot whatever the device language.
		return String.format(Locale.US, "%.1f分", star);
	}

	/**
	 * The state of a car order by its status: 0 waiting for a driver, 35 the driver on the way,
	 * 37 the driver arrived, 40 to 45 as the order lists show them.
	 */
	public static CharSequence formatStatus(int status, Context context) {
		switch (status) {
			case 0:
				return context.getString(R.string.taxi_status0);
			case 35:
				return context.getString(R.string.taxi_status5);
			case 37:
				return context.getString(R.string.taxi_status);
			default:
				String[] texts = context.getResources().getStringArray(R.array.car_order_status);
				// car_order_status starts at status 40. A status with no case and no entry, such
				// as 36 or 1, shows the route-planning text.
				int index = status - 40;
				return index >= 0 && index < texts.length ? texts[index] : context.getString(R.string.taxi_route_planning);
		}
	}
}
