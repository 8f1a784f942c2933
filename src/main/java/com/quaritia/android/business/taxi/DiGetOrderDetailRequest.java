/*
 * Asks for a car order's state through the account business, sending orderId and phone as text.
 * The interface name comes from TaxiInterface, and caching is off.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * The state of a car order, by its platform number.
 */
public class DiGetOrderDetailRequest extends ApiRequest {

	@Expose
	@SerializedName("orderId")
	public String orderId;

	@Expose
	@SerializedName("phone")
	public String phone;

	/**
	 * Returns the account business rather than a hotel value, as every taxi request here does.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_DIGETORDERDETAIL;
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
