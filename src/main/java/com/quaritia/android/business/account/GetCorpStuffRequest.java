/*
 * Requests one page of a corporation's staff from the _1_2/GetCorpStaff interface under the
 * account business type. The paging fields, the corp id and the search keys are sent as JSON, and
 * the reply is never cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取员工信息
 * 
 */
public class GetCorpStuffRequest extends ApiRequest {

	/**
	 * Both paging ints default to 0 if the caller leaves them unset.
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Expose
	@SerializedName("PageNumber")
	public int pageNumber;

	/**
	 * 机构ID 
	 */
	@Expose
	@SerializedName("CorpID")
	public int corpId;

	/**
	 * 输入
	 */
	@Expose
	@SerializedName("keys")
	public String keyWord = "";

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCorpStaff";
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
