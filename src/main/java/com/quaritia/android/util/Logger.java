/*
 * Passes messages to android.util.Log at info, error and debug level; String.valueOf turns a null
 * message into the text "null".
 */
package com.quaritia.android.util;

import android.util.Log;

/**
 * Log wrapper used by the app.
 */
public class Logger {

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
