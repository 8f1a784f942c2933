/*
 * Account-business request that declares no body fields; caching is off, with a zero period and a
 * null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class ShowAnnouncementRequest extends ApiRequest {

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

	@Override
	public long getCachePeriod() {
		return 0;
	}

	/**
	 * A null key goes with isNeedCache being false.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
}
