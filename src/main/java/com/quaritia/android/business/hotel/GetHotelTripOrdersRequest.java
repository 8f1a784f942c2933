/*
 * Requests the hotel orders of the user's trips. It declares no fields of its own and returns
 * false, 0 and null for caching, period and request key.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * The hotel orders of the user's trips.
 */
public class GetHotelTripOrdersRequest extends ApiRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetTripOrders";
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
