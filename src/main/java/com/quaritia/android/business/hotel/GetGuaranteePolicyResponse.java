package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * The guarantee of a stay: of the first night (1) or of every night (2), its amount and the
 * last time the order can be cancelled free.
 */
public class GetGuaranteePolicyResponse extends BaseResponse {

	/**
	 * 0 when the key is absent, which is neither of the two types.
	 */
	@Expose
	@SerializedName("GuaranteeType")
	public int guaranteeType;

	@Expose
	@SerializedName("Amount")
	public float amount;

	@Expose
	@SerializedName("LastCancelTime")
	public String lastCancelTime;
}
