/*
 * Asks MobilePay/GetPaymentMethod which payment methods and verification checks apply, given a
 * token, a trade source and an expenses type. The reply is never cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取支付方式
 * 
 */
public class GetPaymentMethodRequest extends ApiRequest {

	@Expose
	@SerializedName("Token")
	public String token;

	/**
	 * 支付来源
	 *
	 */
	@Expose
	@SerializedName("TradeSource")
	public String tradeSource;

	/**
	 * 支付类型
	 */
	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;

	/**
	 * Returns null rather than a business type, as the other MobilePay requests in this package
	 * also do.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return "MobilePay/GetPaymentMethod";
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
