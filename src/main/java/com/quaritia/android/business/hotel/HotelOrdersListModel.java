package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hotel order as the order lists show it. Stay dates come as "/Date(millis)/", the order date
 * as "yyyy/MM/dd HH:mm:ss".
 */
public class HotelOrdersListModel implements Serializable {

	/**
	 * Keys are lower-case here, unlike the capitalised keys of the other hotel models.
	 */
	@Expose
	@SerializedName("orderId")
	public String orderId;

	/**
	 * 6 is unpaid.
	 */
	@Expose
	@SerializedName("status")
	public int status;

	@Expose
	@SerializedName("hotelName")
	public String hotelName;

	@Expose
	@SerializedName("comeDate")
	public String comeDate;

	@Expose
	@SerializedName("leaveDate")
	public String leaveDate;

	@Expose
	@SerializedName("orderDate")
	public String orderDate;

	/**
	 * A double, unlike the int amount of an approval.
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
