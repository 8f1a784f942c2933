/*
 * The orders arrive one level down: orderData, then its orderLists.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the user's flight orders.
 */
public class GetFlightOrderShortListResponse extends BaseResponse {

	/**
	 * Either level may be null if its key is absent, so check orderData before orderLists.
	 */
	@Expose
	@SerializedName("orderData")
	public OrderData orderData;

	public static class OrderData implements Serializable {

		@Expose
		@SerializedName("orderLists")
		public ArrayList<FlightOrderShortModel> orderLists;
	}
}
