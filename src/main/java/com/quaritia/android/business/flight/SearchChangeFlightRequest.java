/*
 * Flight request with two string fields, orderId and mealtime, sent under those same keys, plus
 * fixed flight hooks and no caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The flights an order can be changed to on a date.
 */
public class SearchChangeFlightRequest extends ApiRequest {

	@Expose
	@SerializedName("orderId")
	public String orderId;

	/**
	 * The format of mealtime is not checked here; the string goes out as set.
	 */
	@Expose
	@SerializedName("mealtime")
	public String mealtime;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/SearchFlight_Meal";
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
