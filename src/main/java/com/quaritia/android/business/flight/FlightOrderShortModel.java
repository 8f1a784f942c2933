package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A flight order as the order lists show it. Times come as "/Date(millis)/".
 */
public class FlightOrderShortModel implements Serializable {

	@Expose
	@SerializedName("orderId")
	public String orderId;

	/**
	 * 1 is unpaid.
	 */
	@Expose
	@SerializedName("status")
	public int status;

	/**
	 * Kept as "/Date(millis)/" text; strip the wrapper to read the number, e.g. "/Date(86400000)/"
	 * holds 86400000 ms.
	 */
	@Expose
	@SerializedName("creatTime")
	public String creatTime;

	@Expose
	@SerializedName("dCityName")
	public String dCityName;

	@Expose
	@SerializedName("aCityName")
	public String aCityName;

	@Expose
	@SerializedName("flightNo")
	public String flightNo;

	@Expose
	@SerializedName("takeOffTime")
	public String takeOffTime;

	/**
	 * A double, unlike the float Price of FlightMModel; 0 when the key is absent.
	 */
	@Expose
	@SerializedName("amount")
	public double amount;

	@Expose
	@SerializedName("payString")
	public String payString;

	/**
	 * Set on the phone: a payment of this order is waiting to be confirmed.
	 */
	public boolean isExistPending;
}
