package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * The order placed: its id and the platform's number.
 */
public class PlaceOrderMiutripResponse extends BaseResponse {

	/**
	 * Both ids come as strings, and either is null when the answer leaves it out.
	 */
	@Expose
	@SerializedName("tpOrderId")
	public String tpOrderId;

	@Expose
	@SerializedName("orderId")
	public String orderId;
}
