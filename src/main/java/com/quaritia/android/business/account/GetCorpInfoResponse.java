/*
 * Reply to GetCorpInfo carrying one flag, HtlDisplayPay; if the reply lacks that key, the flag
 * reads false.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpInfoResponse extends BaseResponse {

	@Expose
	@SerializedName("HtlDisplayPay")
	public boolean htlDisplayPay;
}
