package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;
import java.util.ArrayList;

/**
 * The reasons an approver can give for a rejection.
 */
public class GetRejectReasonResponse extends BaseResponse {

	/**
	 * The field is named reasons but Gson reads the key RejectReasons.
	 */
	@Expose
	@SerializedName("RejectReasons")
	public ArrayList<String> reasons;
}
