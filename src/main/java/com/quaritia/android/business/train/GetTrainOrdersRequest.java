/*
 * Request for train orders, sent under the train business to "_1_1/GetOrders"; Page and PageSize
 * page the result and ID picks one order.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrainOrdersRequest extends ApiRequest {

	/**
	 * The JSON keys (Page, PageSize, ID) differ from the field names, and SerializedName holds
	 * them, so renaming a field leaves the JSON unchanged.
	 */
	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	/**
	 * The order asked for; empty for all the user's orders.
	 */
	@Expose
	@SerializedName("ID")
	public String Id;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetOrders";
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
