package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car order as the order lists show it. CreateTime comes as "/Date(millis)/".
 */
public class TaxiOrderNewModel implements Serializable {

	/**
	 * "OrderId" is capitalized but "specialId" is not; each key matches the answer only in this
	 * exact case.
	 */
	@Expose
	@SerializedName("OrderId")
	public String OrderId;

	/**
	 * The platform's number of the order.
	 */
	@Expose
	@SerializedName("specialId")
	public String specialId;

	/**
	 * 1 is a car called now, 2 a car booked for later.
	 */
	@Expose
	@SerializedName("OrderType")
	public int OrderType;

	/**
	 * 43 is waiting for payment.
	 */
	@Expose
	@SerializedName("OrderStatus")
	public int OrderStatus;

	@Expose
	@SerializedName("DriverPhone")
	public String DriverPhone;

	/**
	 * A string, not a date: the digits between the parentheses are the milliseconds to parse.
	 */
	@Expose
	@SerializedName("CreateTime")
	public String CreateTime;

	@Expose
	@SerializedName("StartName")
	public String StartName;

	@Expose
	@SerializedName("EndName")
	public String EndName;

	/**
	 * Set on the phone: a payment of this order is waiting to be confirmed.
	 */
	public boolean isExistPending;
}
