package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 移动支付接口请求
 * 
 */
public class MobileDirectPayRequest extends ApiRequest {

	/**
	 * 订单号
	 */
	@Expose
	@SerializedName("OrderNo")
	public String orderNo;

	/**
	 * 订单类型
	 */
	@Expose
	@SerializedName("OrderType")
	public int orderType;

	/**
	 * 支付方式
	 * 
	 */
	@Expose
	@SerializedName("PayMode")
	public String payMode;

	/**
	 * The token goes under "Token" together with the order number, type and pay mode.
	 */
	@Expose
	@SerializedName("Token")
	public String token;

	/**
	 * The pay password, when the corp account asks for one.
	 */
	@Expose
	@SerializedName("PayPassword")
	public String payPassword;

	/**
	 * The SMS code sent for this order, when the corp account asks for one.
	 */
	@Expose
	@SerializedName("SmsCode")
	public String smsCode;

	@Override
	public BusinessEnum getBusinessType() {
		// No business type is given. The path prefix is "MobilePay/".
		return null;
	}

	@Override
	public String getInterfaceName() {
		return "MobilePay/MobileDirectPay";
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
