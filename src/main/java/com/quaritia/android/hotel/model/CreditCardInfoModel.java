package com.quaritia.android.hotel.model;

/**
 * A credit card that guarantees a hotel order, and its holder.
 */
public class CreditCardInfoModel {

	public String cardNumber;
	public String cardType;
	public String valiCode;
	/**
	 * Nothing here checks the format of any of these strings.
	 */
	public String periodDate;
	public String certificatesNumber;
	public String certificatesType;
	public String masterName;
	public String masterMobileNumber;
}
