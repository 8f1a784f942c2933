package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The flights an order can be changed to.
 */
public class SearchChangeFlightResponse extends BaseResponse {

	/**
	 * Null, not empty, when the Flights key is absent.
	 */
	@Expose
	@SerializedName("Flights")
	public ArrayList<FlightMModel> flights;
}
