/*
 * Pages through the approval list for the operating account at _1_5/GetOperatedApprovalList. The
 * pageIndex, pageSize and uid fields go out as JSON under lower-case keys, and the reply is never
 * cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 获取当前操作账户 审批列表接口
 */
public class GetOperatedApprovalListRequest extends ApiRequest {

	/**
	 * Both paging ints default to 0 if the caller leaves them unset, and uId is null until it is
	 * set.
	 */
	@Expose
	@SerializedName("pageIndex")
	public int pageIndex;

	@Expose
	@SerializedName("pageSize")
	public int pageSize;

	@Expose
	@SerializedName("uid")
	public String uId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetOperatedApprovalList";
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
