package com.quaritia.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * What the phone keeps about the user's choices: the orders whose payment is waiting to be
 * confirmed, by category (1 flight, 2 hotel, 3 train, 4 car), and the hotel cities picked before.
 */
public class CityStore {

	/**
	 * One preferences file holds both kinds of data. Pending order ids go under KEY_PENDING plus
	 * the category number, e.g. "pending:2" for hotel orders.
	 */
	private static final String PREFS = "city_store";
	private static final String KEY_PENDING = "pending:";
	private static final String KEY_CITIES = "hotelCities";

	private final SharedPreferences prefs;

	public CityStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Whether a payment of the order is waiting to be confirmed.
	 */
	public boolean hasPending(String orderId, int category) {
		// A category with no saved set reads as empty, so its orders are not pending.
		Set<String> ids = prefs.getStringSet(KEY_PENDING + category, new HashSet<String>());
		return ids.contains(orderId);
	}

	/**
	 * The hotel cities picked before, the latest first.
	 */
	public ArrayList<HotelCityModel> getCities() {
		String json = prefs.getString(KEY_CITIES, null);
		// Nothing saved yet gives an empty list, never null.
		if (json == null) {
			return new ArrayList<>();
		}
		return new Gson().fromJson(json, new TypeToken<ArrayList<HotelCityModel>>() {
		}.getType());
	}
}
