/*
 * Reply whose checkApprovalResult is typed Object, so Gson builds a generic map, list, number or
 * string that callers must cast.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalResponse extends BaseResponse {

	@Expose
	@SerializedName("checkApprovalResult")
	public Object checkApprovalResult;
}
