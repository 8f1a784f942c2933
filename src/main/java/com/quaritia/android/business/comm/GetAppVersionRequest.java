/*
 * Sends one AppCode value in an account-business request with caching off; the version data is
 * read through GetAppVersionResponse.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionRequest extends ApiRequest {

	/**
	 * The app whose newest version is asked for.
	 */
	@Expose
	@SerializedName("AppCode")
	public String appCode;

	/**
	 * The account business type is returned here as in every other request in this package.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * A zero period, consistent with isNeedCache returning false.
	 */
	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
