/*
 * Asks the hotel business for one page of the user's hotel orders. Only Page and PageSize are
 * sent, so no field here names the user.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of the user's hotel orders.
 */
public class GetHotelOrdersListRequest extends ApiRequest {

	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		// The leading segment of this interface name differs from the one used by the picture and
		// search calls.
		return "_1_5/GetMTOrderList";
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
