/*
 * Holds the reply to a direct mobile payment: the success flag, result code and message as
 * strings, plus a link for launching the app payment under the JSON key MobileAliPayUrl.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileDirectPayResponse extends BaseResponse {

	/**
	 * 是否成功
	 */
	@Expose
	@SerializedName("IsSuccess")
	public String isSuccess;

	/**
	 * 错误代码
	 */
	@Expose
	@SerializedName("ResultCode")
	public String resultCode;

	/**
	 * 附加说明
	 */
	@Expose
	@SerializedName("ResultMessage")
	public String resultMessage;

	/**
	 * 调用App支付链接
	 */
	@Expose
	@SerializedName("MobileAliPayUrl")
	public String AliPayUrl;

}
