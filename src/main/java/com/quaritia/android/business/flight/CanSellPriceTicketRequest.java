/*
 * Answers ApiRequest's hooks with constants for one flight call and declares no fields of its own.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * A request that only the flight Retrofit interface names.
 */
public class CanSellPriceTicketRequest extends ApiRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	/**
	 * Only this path sets it apart from the other field-less flight requests in the package.
	 */
	@Override
	public String getInterfaceName() {
		return "_1_5/CanSellPriceforApp";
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
