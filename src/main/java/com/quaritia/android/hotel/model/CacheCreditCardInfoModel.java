package com.quaritia.android.hotel.model;

/**
 * A credit card the user entered, kept for the order being filled in: its bank (name and place in
 * the bank list), the last four digits, the key its fields are encrypted with, and the card.
 */
public class CacheCreditCardInfoModel {

	/**
	 * cardBank and bankIndex should name the same bank; nothing here keeps them in step.
	 */
	public String cardBank;
	public int bankIndex;
	public String key;
	public String endCode;
	public CreditCardInfoModel cardModel;
}
