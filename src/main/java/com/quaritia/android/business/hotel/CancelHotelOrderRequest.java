/*
 * Hotel-business counterpart of the field-less flight requests: each override returns a constant,
 * and only the business type and path differ.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * Cancels a hotel order.
 */
public class CancelHotelOrderRequest extends ApiRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	/**
	 * Returned unchanged on every call.
	 */
	@Override
	public String getInterfaceName() {
		return "_1_5/NewCancelOrder";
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
