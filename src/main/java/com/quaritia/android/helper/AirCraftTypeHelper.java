package com.quaritia.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaritia.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * Keeps lists the app loads once a day, such as the taxi cities.
 */
public class AirCraftTypeHelper {

	private static final String PREFS = "type_helper";
	private static final String KEY_TAXI_CITIES = "taxiCities";
	private static final String KEY_RECENT_START_POIS = "recentStartPois";
	private static final String KEY_RECENT_DEST_POIS = "recentDestPois";

	private final SharedPreferences prefs;

	public AirCraftTypeHelper(Context context) {
		// The application context keeps the helper from holding on to an activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void saveCities(ArrayList<TaxiCityModel> cities) {
		// apply writes in the background. The list is replaced whole, and a null list is saved as
		// JSON null, which reads back as empty.
		prefs.edit().putString(KEY_TAXI_CITIES, new Gson().toJson(cities)).apply();
	}

	/**
	 * The taxi cities saved last, empty before the first save.
	 */
	public ArrayList<TaxiCityModel> getTaxiCities() {
		// The anonymous TypeToken subclass keeps the element type, so Gson builds TaxiCityModel
		// objects rather than maps.
		return read(KEY_TAXI_CITIES, new TypeToken<ArrayList<TaxiCityModel>>() {
		});
	}

	/**
	 * The places used lately as start (or destination), empty when there are none.
	 */
	public ArrayList<PoiItem> getRecentPois(boolean isStart) {
		return read(isStart ? KEY_RECENT_START_POIS : KEY_RECENT_DEST_POIS, new TypeToken<ArrayList<PoiItem>>() {
		});
	}

	/**
	 * A missing key or stored JSON null gives a new empty list; malformed JSON makes Gson throw.
	 */
	private <T> ArrayList<T> read(String key, TypeToken<ArrayList<T>> type) {
		String json = prefs.getString(key, null);
		ArrayList<T> list = json == null ? null : new Gson().<ArrayList<T>>fromJson(json, type.getType());
		return list == null ? new ArrayList<T>() : list;
	}
}
