/*
 * Fetches the member service cards of the corporation named by corpId from
 * _1_1/GetCorpServerCardList, under the account business type and without caching; corpId is 0
 * unless it is set.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取会员服务卡信息
 */
public class GetServerCardRequest extends ApiRequest {

	/**
	 * 机构id
	 */
	@Expose
	@SerializedName("CorpID")
	public int corpId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpServerCardList";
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
