package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

import java.util.List;

/**
 * Reply to SavePassengerListRequest. pIds is null when "PIds" is absent.
 */
public class SavePassengerListResponse extends BaseResponse {

	/** The ids of the saved passengers, in the order sent. */
	@Expose
	@SerializedName("PIds")
	public List<Integer> pIds;
}
