package com.quaritia.android.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;

/**
 * Questions about how the app is shown, and a short alert.
 */
public class DialogUtils {

	/**
	 * Whether the app's texts are in English.
	 */
	public static boolean isEnglish(Context context) {
		// Only the language is compared, so any English region counts, e.g. en_GB as well as
		// en_US.
		return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * Whether the screen is large or extra large.
	 */
	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size values are ordered, so >= LARGE also takes in XLARGE.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Shows the message with an OK button.
	 */
	public static void showAlert(Context context, String message) {
		new MaterialDialog.Builder(context)
				.content(message)
				.positiveText(R.string.ok)
				.show();
	}
}
