/*
 * Singleton cache in two parts. The first is an in-memory map of responses by key, which lasts
 * only as long as the process. The second is the user info, held in a field and mirrored as Gson
 * JSON in the "data_cache" preferences. init must run before getUserInfo can return a saved user,
 * because the getter reads only the field.
 */
package com.quaritia.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.business.account.UserInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Responses kept in memory by key, and the logged-in user's info kept across starts.
 */
public class DataCache {

	private static final String PREFS = "data_cache";
	private static final String KEY_USER_INFO = "userInfo";
	private static final DataCache INSTANCE = new DataCache();

	private final Map<String, BaseResponse> responses = new HashMap<>();
	private final Gson gson = new Gson();
	private UserInfoResponse userInfo;

	public static DataCache getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		responses.clear();
		String json = prefs(context).getString(KEY_USER_INFO, null);
		// When no JSON is saved, userInfo stays null, the same state clearUserInfo leaves. init
		// also drops every cached response.
		userInfo = json == null ? null : gson.fromJson(json, UserInfoResponse.class);
	}

	public UserInfoResponse getUserInfo(Context context) {
		// Returns null until init has loaded a saved user or saveUserInfo has set one.
		return userInfo;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}


	public void saveUserInfo(Context context, UserInfoResponse info) {
		userInfo = info;
		// The field is set first, so readers in this process see the new info at once; the
		// preferences copy is what init reloads on the next start.
		prefs(context).edit().putString(KEY_USER_INFO, gson.toJson(info)).apply();
	}

	public void clearUserInfo(Context context) {
		userInfo = null;
		prefs(context).edit().remove(KEY_USER_INFO).apply();
	}

	/**
	 * Forgets every cached response and the user info.
	 */
	public void clear(Context context) {
		responses.clear();
		clearUserInfo(context);
	}

	public BaseResponse get(String key) {
		return responses.get(key);
	}

	public void put(String key, BaseResponse response) {
		responses.put(key, response);
	}
}
