package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * code 0: the order is cancelled; 24: cancelling costs cost (yuan), ask again with force.
 */
public class CancelOrderTimelyResponse extends BaseResponse {

	@Expose
	@SerializedName("code")
	public int code;

	/**
	 * Only meaningful with code 24; 5.0 means five yuan to cancel.
	 */
	@Expose
	@SerializedName("cost")
	public float cost;
}
