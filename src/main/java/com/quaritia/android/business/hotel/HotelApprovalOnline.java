package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hotel order waiting for (or given) its approval. Times are "/Date(ms)/". approvalStatus: 0
 * pending, 1 approved, 2 rejected; status 2 is a cancelled order. isOutOfLine 1: over the travel
 * policy, for reasonCode.
 */
public class HotelApprovalOnline implements Serializable {

	@Expose
	@SerializedName("ID")
	public int ID;

	@Expose
	@SerializedName("ApprovalUserName")
	public String approvalUserName;

	@Expose
	@SerializedName("GuestName")
	public String GuestName;

	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;

	/**
	 * "CreatTime" must stay as spelled; it is the key the server sends.
	 */
	@Expose
	@SerializedName("CreatTime")
	public String creatTime;

	@Expose
	@SerializedName("ComeDate")
	public String comeDate;

	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;

	@Expose
	@SerializedName("OrderId")
	public String orderId;

	/**
	 * Whole units only: an int, unlike the double amount of the order list.
	 */
	@Expose
	@SerializedName("Amount")
	public int amount;

	@Expose
	@SerializedName("IsOutOfLine")
	public int isOutOfLine;

	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;

	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;

	@Expose
	@SerializedName("Status")
	public int status;
}
