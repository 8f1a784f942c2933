package com.quaritia.android.taxi.service;

import android.content.Context;

import com.quaritia.android.business.taxi.GetCityCarRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.helper.AirCraftTypeHelper;
import com.quaritia.android.taxi.api.TaxiOrderApi;

import java.util.ArrayList;

import rx.Observable;

/**
 * The cities where taxis can be booked: loads them and keeps them for the next time.
 */
public class TaxiCityService {

	/**
	 * The helper only stores cities. Loading them goes through TaxiOrderApi.
	 */
	private final AirCraftTypeHelper helper;

	public TaxiCityService(Context context) {
		helper = new AirCraftTypeHelper(context);
	}

	/**
	 * This does not save the result; pass the loaded list to saveCities to keep it.
	 */
	public Observable<ArrayList<TaxiCityModel>> getCityCars(GetCityCarRequest request) {
		return TaxiOrderApi.getCityCars(request);
	}

	public void saveCities(ArrayList<TaxiCityModel> cities) {
		helper.saveCities(cities);
	}
}
