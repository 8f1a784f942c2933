package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取支付方式
 * 
 */
public class GetPaymentMethodResponse extends BaseResponse {

	/**
	 * 信用卡消费短信验证
	 */
	@Expose
	@SerializedName("CreditConsumeSMSVerification")
	public boolean creditConsumeSMS;

	/**
	 * 信用卡消费密码验证
	 */
	@Expose
	@SerializedName("CreditConsumePasswordVerification")
	public boolean creditConsumePassword;

	/**
	 * 账户预存支付,短信校验
	 */
	@Expose
	@SerializedName("PreDepositSMSVerification")
	public boolean preDepositSMS;

	/**
	 * 账户预存支付,密码校验
	 */
	@Expose
	@SerializedName("PreDepositPasswordVerification")
	public boolean preDepositPassword;

	/**
	 * 是否支持代扣账户预存
	 */
	@Expose
	@SerializedName("IsSupportPreDepositWithhold")
	public boolean isSupportPreDepositWithhold;

	/**
	 * 是否支持代扣信用卡
	 */
	@Expose
	@SerializedName("IsSupportCreditConsumeWithhold")
	public boolean isSupportCreditConsumeWithhold;

	/**
	 * 是否支持信用卡
	 */
	@Expose
	@SerializedName("IsSupportCreditConsume")
	public boolean isSupportCreditConsume;

	/**
	 * 是否支持账户预存支付
	 */
	@Expose
	@SerializedName("IsSupportPreDeposit")
	public boolean isSupportPreDeposit;

	/**
	 * 是否支持三方支付
	 */
	@Expose
	@SerializedName("IsSupportThirdParty")
	public boolean isSupportThirdParty;

	/**
	 * 是否成功
	 */
	@Expose
	@SerializedName("IsSuccess")
	public String isSuccess;

	/**
	 * 结果代码
	 */
	@Expose
	@SerializedName("ResultCode")
	public String resultCode;

	/**
	 * 结果消息
	 */
	@Expose
	@SerializedName("ResultMessage")
	public String resultMessage;

}
