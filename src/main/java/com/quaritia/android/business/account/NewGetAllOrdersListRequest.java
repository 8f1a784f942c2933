/*
 * Sends a car customer phone and two paging values to the account business's NewGetAllOrdersList
 * interface; caching is off, so each page goes out as its own uncached call.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewGetAllOrdersListRequest extends ApiRequest {

	/**
	 * The phone the car orders were booked for.
	 */
	@Expose
	@SerializedName("carCustomerPhone")
	public String carCustomerPhone;

	/**
	 * Sent as PageNumber. Whether counting starts at 0 or 1 is up to the server; nothing here
	 * checks the value.
	 */
	@Expose
	@SerializedName("PageNumber")
	public int PageNumber;

	/**
	 * Sent as PageSize. No bound is enforced, so a 0 or negative value goes out unchanged.
	 */
	@Expose
	@SerializedName("PageSize")
	public int PageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/NewGetAllOrdersList";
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
