package com.quaritia.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the app keeps between starts: token, login state and account name.
 */
public class AppConfig {

	private static final String PREFS = "app_config";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LOGIN_STATE = "loginState";
	private static final String KEY_LOGIN_ACCOUNT = "loginAccount";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getSavedToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public static void saveToken(Context context, String token) {
		prefs(context).edit().putString(KEY_TOKEN, token).apply();
	}

	public static boolean isLoggedIn(Context context) {
		return prefs(context).getInt(KEY_LOGIN_STATE, 0) == 1;
	}

	public static void saveLogin(Context context, String account, int state) {
		prefs(context).edit().putString(KEY_LOGIN_ACCOUNT, account).putInt(KEY_LOGIN_STATE, state).apply();
	}

	public static void setLoginState(Context context, int state) {
		prefs(context).edit().putInt(KEY_LOGIN_STATE, state).apply();
	}
}
