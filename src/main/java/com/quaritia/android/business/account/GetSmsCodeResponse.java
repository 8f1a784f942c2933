package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取验证码
 * 
 */
public class GetSmsCodeResponse extends BaseResponse {

	/**
	 * 结果信息
	 */

	@Expose
	@SerializedName("ResultMessage")
	public String resultMessage;

	/**
	 * 结果代码
	 */
	@Expose
	@SerializedName("ResultCode")
	public String resultCode;

	/**
	 * 结果
	 */
	@Expose
	@SerializedName("IsSuccess")
	public String isSuccess;

}
