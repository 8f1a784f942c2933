/*
 * Sends one login token to the account business's GetCodeByLoginMobile interface, under the JSON
 * key LoginToken, with caching turned off for the call.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCodeByLoginMobileRequest extends ApiRequest {

	/**
	 * The only body field this request declares; set it before the request is sent.
	 */
	@Expose
	@SerializedName("LoginToken")
	public String loginToken;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCodeByLoginMobile";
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
