package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This request posts to the corporate account application interface, so city lists do not come
 * from a city-specific endpoint here.
 */
public class GetNewGetCityListRequest extends ApiRequest {

	/**
	* 类型
	 */
	@Expose
	@SerializedName("SiteType")
	public String siteType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		// The endpoint differs from what the class name suggests. Changing it changes which server
		// call is made.
		return "_1_3/ApplyCorpAccount";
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
