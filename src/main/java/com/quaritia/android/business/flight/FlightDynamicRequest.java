/*
 * Flight status query sent as four string fields under the keys dep, arr, date and fnum, with
 * fixed flight hooks and caching off.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status of flights: by flight number and date, or by departure and arrival airport and date.
 */
public class FlightDynamicRequest extends ApiRequest {

	@Expose
	@SerializedName("dep")
	public String dep;

	@Expose
	@SerializedName("arr")
	public String arr;

	@Expose
	@SerializedName("date")
	public String date;

	/**
	 * The class checks no combination of fnum, dep and arr; unset ones stay null, which Gson by
	 * default leaves out of the JSON.
	 */
	@Expose
	@SerializedName("fnum")
	public String fnum;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetVarFlight";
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
