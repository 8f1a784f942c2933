/*
 * Request body that asks for a car: the passenger's phone and name, the city, and the start and
 * end each as a place name with latitude and longitude, sent under the account business to
 * TaxiInterface.API_TAXI_PLACE_ORDER.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * Calls a car from the start to the destination for the passenger's phone. payType 2 pays from
 * the corp account.
 */
public class PlaceOrderMiutripRequest extends ApiRequest {

	@Expose
	@SerializedName("tpCustomerPhone")
	public String tpCustomerPhone;

	@Expose
	@SerializedName("passengerName")
	public String passengerName;

	@Expose
	@SerializedName("cityName")
	public String cityName;

	@Expose
	@SerializedName("startName")
	public String startName;

	/**
	 * Coordinates are primitive doubles, so a point that is never assigned goes out as 0.0 instead
	 * of being left out of the JSON.
	 */
	@Expose
	@SerializedName("startLat")
	public double startLat;

	@Expose
	@SerializedName("startLng")
	public double startLng;

	@Expose
	@SerializedName("endName")
	public String endName;

	@Expose
	@SerializedName("endLat")
	public double endLat;

	@Expose
	@SerializedName("endLng")
	public double endLng;

	/**
	 * orderType and payType likewise go out as 0 when not assigned.
	 */
	@Expose
	@SerializedName("orderType")
	public int orderType;

	@Expose
	@SerializedName("payType")
	public int payType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_PLACE_ORDER;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
