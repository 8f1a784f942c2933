package com.quaritia.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quaritia.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * Keeps lists the app loads once a day, such as the taxi cities.
 */
public class AirCraftTypeHelper {

	private static final String PREFS = "type_helper";
	private static final String KEY_TAXI_CITIES = "taxiCities";

	private final SharedPreferences prefs;

	public AirCraftTypeHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void saveCities(ArrayList<TaxiCityModel> cities) {
		prefs.edit().putString(KEY_TAXI_CITIES, new Gson().toJson(cities)).apply();
	}
}
