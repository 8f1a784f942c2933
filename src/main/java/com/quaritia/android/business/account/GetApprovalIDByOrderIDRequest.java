/*
 * Asks _1_5/GetApprvoalIDByOrderID, under the account business type and uncached, about the one
 * order id it carries.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.enumtype.BusinessEnum;

public class GetApprovalIDByOrderIDRequest extends ApiRequest {

	/**
	 * A String, so the id goes out as JSON text under the key OrderID, not as a number.
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetApprvoalIDByOrderID";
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
