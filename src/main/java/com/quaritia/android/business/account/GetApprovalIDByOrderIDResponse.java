package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The approval id arrives as text in orderResult, not as a number.
 */
public class GetApprovalIDByOrderIDResponse extends BaseResponse {

	/**
	 * The approval id of the order, as text.
	 */
	@Expose
	@SerializedName("OrderResult")
	public String orderResult;
}
