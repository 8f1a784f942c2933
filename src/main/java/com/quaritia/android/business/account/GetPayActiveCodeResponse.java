package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPayActiveCodeResponse extends BaseResponse {

	/**
	 * The user's pay-active code: the MobilePay calls send it as their Token.
	 */
	@Expose
	@SerializedName("PayActiveCode")
	public String payActiveCode;

	/**
	 * Intentionally empty, since the response is never cached.
	 */
	@Override
	public void clearData() {
	}

}
