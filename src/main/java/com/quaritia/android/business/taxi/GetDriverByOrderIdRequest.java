/*
 * Asks who drives a car order, sending orderId, phone and sig. In the reply, driverName stays null
 * until a driver takes the order.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * The driver of a car order, by its order id; sig signs the query.
 */
public class GetDriverByOrderIdRequest extends ApiRequest {

	@Expose
	@SerializedName("orderId")
	public String orderId;

	@Expose
	@SerializedName("phone")
	public String phone;

	/**
	 * This class only carries the signature string; it does not build one.
	 */
	@Expose
	@SerializedName("sig")
	public String sig;

	/**
	 * Uses the account business, like the other taxi requests.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_DRIVER;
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
