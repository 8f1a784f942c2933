/*
 * Request for the account business's GetApprovalInfo interface; it declares no body fields and
 * turns caching off, with a zero cache period.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class GetApprovalInfoRequest extends ApiRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetApprovalInfo";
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
	 * No request key is given, since this call is not cached.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
}
