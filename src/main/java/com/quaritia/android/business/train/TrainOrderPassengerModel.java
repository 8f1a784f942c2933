package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger of a train order, with the ticket's status (the order's status codes).
 */
public class TrainOrderPassengerModel implements Serializable {

	/**
	 * An int, the same element type that PortionRefundRequest sends in PassengerIDs.
	 */
	@Expose
	@SerializedName("ID")
	public int id;

	/**
	 * Read against the order's status codes; it is 0 when the answer lacks it.
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * Whether the ticket was changed already.
	 */
	@Expose
	@SerializedName("IsChange")
	public boolean isChange;

	@Expose
	@SerializedName("RealSeatType")
	public String realSeatType;

	@Expose
	@SerializedName("RealUnitPrice")
	public float realUnitPrice;

	@Expose
	@SerializedName("PassengerName")
	public String passengerName;

	/**
	 * 0 when the booking SMS is sent to the passenger's mobile.
	 */
	@Expose
	@SerializedName("IsSend")
	public int isSend;

	@Expose
	@SerializedName("PassengerMobile")
	public String passengerMobile;

	@Expose
	@SerializedName("CardTypeName")
	public String cardTypeName;

	@Expose
	@SerializedName("CardTypeNumber")
	public String cardTypeNumber;

	@Expose
	@SerializedName("SeatNo")
	public String seatNo;

	/**
	 * The passenger's cost center.
	 */
	@Expose
	@SerializedName("CustomizeItem1")
	public String customizeItem1;
}
