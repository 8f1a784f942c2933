/*
 * Request body for one page of the car orders booked for a phone, filtered by pay status; Gson
 * writes each exposed field under its SerializedName key, and the overrides send it under the
 * account business to TaxiInterface.API_TAXI_ORDER_LIST.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of the car orders booked for a phone, by pay status; sig signs the query.
 */
public class OrderListRequest extends ApiRequest {

	@Expose
	@SerializedName("tpCustomerPhone")
	public String tpCustomerPhone;

	@Expose
	@SerializedName("orderPayStatus")
	public int orderPayStatus;

	/**
	 * Both paging ints default to 0 when unset and are sent as given; nothing here checks their
	 * range.
	 */
	@Expose
	@SerializedName("pageIndex")
	public int pageIndex;

	@Expose
	@SerializedName("pageSize")
	public int pageSize;

	@Expose
	@SerializedName("sig")
	public String sig;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_ORDER_LIST;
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
