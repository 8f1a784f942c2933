/*
 * Asks the _1_3/GetInusrance interface for insurance offers for the business given in oTAType. It
 * reports the flight business type rather than the account one, and the reply is never cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取保险信息
 * 
 */
public class GetInsuranceRequest extends ApiRequest {

	/**
	 * 业务类型
	 */
	@Expose
	@SerializedName("oTAType")
	public int oTAType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetInusrance";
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
