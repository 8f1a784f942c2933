/*
 * Holds the approval list as one GetApprovalListModel object under the JSON key list, not as an
 * array.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 获取审批列表 响应
 */
public class GetOperatedApprovalListResponse extends BaseResponse {

	@Expose
	@SerializedName("list")
	public GetApprovalListModel list;

	
}
