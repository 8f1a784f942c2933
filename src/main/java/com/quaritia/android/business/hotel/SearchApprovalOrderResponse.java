package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;
import java.util.ArrayList;

/**
 * The hotel approvals the user is the approver of.
 */
public class SearchApprovalOrderResponse extends BaseResponse {

	/**
	 * Null, not empty, when "Approvals" is absent.
	 */
	@Expose
	@SerializedName("Approvals")
	public ArrayList<HotelApprovalOnline> approvals;
}
