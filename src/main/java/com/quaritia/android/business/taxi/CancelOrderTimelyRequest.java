/*
 * Cancels a car order through the account business, with the interface name taken from
 * TaxiInterface. A first call without force may get code 24 and a cost back in
 * CancelOrderTimelyResponse; sending it again with force set to true cancels anyway.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * Cancels a car order; force cancels it even when cancelling costs. sig signs the query.
 */
public class CancelOrderTimelyRequest extends ApiRequest {

	/**
	 * A long here, while the order detail and driver requests send their order id as text.
	 */
	@Expose
	@SerializedName("orderId")
	public long orderId;

	@Expose
	@SerializedName("orderProvider")
	public int orderProvider;

	@Expose
	@SerializedName("tpCustomerPhone")
	public String tpCustomerPhone;

	@Expose
	@SerializedName("force")
	public boolean force;

	@Expose
	@SerializedName("sig")
	public String sig;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_CANCEL;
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
