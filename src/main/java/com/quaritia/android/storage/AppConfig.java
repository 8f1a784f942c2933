/*
 * Reads and writes app-wide settings in one private SharedPreferences file through static getters
 * and setters, each opening the preferences anew from the given Context. Writes use apply: the new
 * value is in memory at once, so a read right after a write sees it, while the disk write happens
 * in the background. A missing key falls back to a default: an empty string for text, 0 for
 * numbers, false for flags, the logged-out state for the login, and "-1" for the certificate
 * version.
 */
package com.quaritia.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaritia.android.MiutripApplication;

/**
 * Settings the app keeps between starts: token, login state and account name.
 */
public class AppConfig {

	private static final String PREFS = "app_config";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LOGIN_STATE = "loginState";
	private static final String KEY_LOGIN_ACCOUNT = "loginAccount";
	private static final String KEY_LOGIN_NAME = "loginName";
	private static final String KEY_CA_VERSION = "caVersion";
	private static final String KEY_NEW_FEATURE_SHOWN = "newFeatureShown";
	private static final String KEY_LAST_TAXI_TIME = "lastTaxiTime";
	/**
	 * This is a prefix, not a whole key. The download title is appended to it, so each title gets
	 * its own entry; the title "app" becomes the key "downloadedApk:app".
	 */
	private static final String KEY_DOWNLOADED_APK = "downloadedApk:";
	private static final String KEY_CORP_ID = "corpId";
	private static final String KEY_POLICY_ID = "policyId";
	private static final String KEY_NOTE_TIPS = "noteTips";
	private static final String KEY_APP_CODE_URL = "appCodeUrl";
	private static final String KEY_SOURCE_TEL = "sourceTel";
	private static final String KEY_HTL_PAY_TYPE = "htlPayType";
	private static final String KEY_PAY_TIP_SHOWN = "payTipShown";

	/**
	 * MODE_PRIVATE keeps the file to this app. Every method goes through here, so all keys share
	 * the one "app_config" file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getSavedToken(Context context) {
		// Returns an empty string rather than null when no token has been saved, so callers should
		// test for emptiness.
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public static void saveToken(Context context, String token) {
		prefs(context).edit().putString(KEY_TOKEN, token).apply();
	}

	public static boolean isLoggedIn(Context context) {
		// Only a stored value equal to STATE_LOGGED_IN gives true. A missing key reads as
		// STATE_LOGGED_OUT, and any other stored state also gives false.
		return prefs(context).getInt(KEY_LOGIN_STATE, MiutripApplication.STATE_LOGGED_OUT) == MiutripApplication.STATE_LOGGED_IN;
	}

	public static void saveLogin(Context context, String account, int state) {
		// The account and the state go into one edit, so a single apply writes both together.
		prefs(context).edit().putString(KEY_LOGIN_ACCOUNT, account).putInt(KEY_LOGIN_STATE, state).apply();
	}

	public static void setLoginState(Context context, int state) {
		prefs(context).edit().putInt(KEY_LOGIN_STATE, state).apply();
	}

	public static String getLoginName(Context context) {
		return prefs(context).getString(KEY_LOGIN_NAME, "");
	}

	public static void saveLoginName(Context context, String name) {
		prefs(context).edit().putString(KEY_LOGIN_NAME, name).apply();
	}

	/**
	 * The version of the server certificate saved last, "-1" before the first.
	 */
	public static String getCaVersion(Context context) {
		return prefs(context).getString(KEY_CA_VERSION, "-1");
	}

	public static void setCaVersion(Context context, String version) {
		prefs(context).edit().putString(KEY_CA_VERSION, version).apply();
	}

	public static void markNewFeatureShown(Context context) {
		prefs(context).edit().putBoolean(KEY_NEW_FEATURE_SHOWN, true).apply();
	}

	public static long getLastTaxiTime(Context context) {
		// Returns 0 when nothing has been saved. The unit is whatever the caller passed to
		// setLastTaxiTime.
		return prefs(context).getLong(KEY_LAST_TAXI_TIME, 0);
	}

	public static void setLastTaxiTime(Context context, long time) {
		prefs(context).edit().putLong(KEY_LAST_TAXI_TIME, time).apply();
	}

	/**
	 * The file of a finished download, by the download's title.
	 */
	public static String getDownloadedApkPath(Context context, String title) {
		// An empty string means no download with this title has been recorded. A title that
		// differs in any character reads a different key.
		return prefs(context).getString(KEY_DOWNLOADED_APK + title, "");
	}

	public static void saveDownloadedApk(Context context, String title, String path) {
		prefs(context).edit().putString(KEY_DOWNLOADED_APK + title, path).apply();
	}

	public static void saveCorpIds(Context context, int policyId, int corpId) {
		// Both ids are written in one edit, under separate keys.
		prefs(context).edit().putInt(KEY_POLICY_ID, policyId).putInt(KEY_CORP_ID, corpId).apply();
	}

	public static int getCorpId(Context context) {
		return prefs(context).getInt(KEY_CORP_ID, 0);
	}

	public static void saveNoteTips(Context context, String tips) {
		prefs(context).edit().putString(KEY_NOTE_TIPS, tips).apply();
	}

	public static void saveAppCodeUrl(Context context, String url) {
		prefs(context).edit().putString(KEY_APP_CODE_URL, url).apply();
	}

	/**
	 * The picture of the code for downloading the app, "" when the corp has none.
	 */
	public static String getDownloadCodeUrl(Context context) {
		// Reads the value saveAppCodeUrl stored. The getter and the setter have different names
		// but share KEY_APP_CODE_URL.
		return prefs(context).getString(KEY_APP_CODE_URL, "");
	}

	/**
	 * The service phone of the corp's travel agency.
	 */
	public static String getServicePhone(Context context) {
		// Reads the value saveSourceTel stored under KEY_SOURCE_TEL, or an empty string when none
		// was saved.
		return prefs(context).getString(KEY_SOURCE_TEL, "");
	}

	public static void saveSourceTel(Context context, String tel) {
		prefs(context).edit().putString(KEY_SOURCE_TEL, tel).apply();
	}

	public static void saveHtlPayType(Context context, int type) {
		prefs(context).edit().putInt(KEY_HTL_PAY_TYPE, type).apply();
	}

	/**
	 * Whether the taxi screen's note on paying has been shown.
	 */
	public static boolean isPayTipShown(Context context) {
		return prefs(context).getBoolean(KEY_PAY_TIP_SHOWN, false);
	}

	public static void setPayTipShown(Context context) {
		// The flag is only ever set to true; this class has no way to set it back to false.
		prefs(context).edit().putBoolean(KEY_PAY_TIP_SHOWN, true).apply();
	}
}
