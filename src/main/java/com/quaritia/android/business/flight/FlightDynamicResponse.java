/*
 * Gson fills flightList from the FlightList array.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The flights found by a status search.
 */
public class FlightDynamicResponse extends BaseResponse {

	/**
	 * Stays null when the key is absent, so check it before iterating.
	 */
	@Expose
	@SerializedName("FlightList")
	public ArrayList<FlightDynamicModel> flightList;
}
