/*
 * Paged order-list query: user id, corp id, page index, page count and a not-travelled flag, sent
 * with fixed flight hooks and caching off.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of the user's flight orders.
 */
public class GetFlightOrderListRequest extends ApiRequest {

	/**
	 * Field uId maps to key "UId"; the annotation, not the field name, decides the key.
	 */
	@Expose
	@SerializedName("UId")
	public String uId;

	@Expose
	@SerializedName("CorpId")
	public int corpId;

	/**
	 * As ints, pageIndex and pageCount are always sent, as 0 if never set.
	 */
	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;

	@Expose
	@SerializedName("PageCount")
	public int pageCount;

	/**
	 * Only the orders whose flights are still to come.
	 */
	@Expose
	@SerializedName("IsNotTravel")
	public boolean isNotTravel;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetOrderList";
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
