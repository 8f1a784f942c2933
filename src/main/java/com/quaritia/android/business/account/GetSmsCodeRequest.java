/*
 * Asks MobilePay/GetSmsCode to send a verification code to a phone number, tied to an order id and
 * a token, with codeType choosing the kind of code. No business type is reported and nothing is
 * cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取短信验证吗
 * 
 */
public class GetSmsCodeRequest extends ApiRequest {

	/**
	 * 订单号或其他
	 */
	@Expose
	@SerializedName("OrderId")
	public String orderId;

	/**
	 * Sent under the key Token, the same key GetPaymentMethodRequest uses.
	 */
	@Expose
	@SerializedName("Token")
	public String token;

	/**
	 * 发往的手机号码
	 */
	@Expose
	@SerializedName("MobilePhone")
	public String phone;

	/**
	 * 验证码类型
	 */
	@Expose
	@SerializedName("CodeType")
	public int codeType;

	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return "MobilePay/GetSmsCode";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
