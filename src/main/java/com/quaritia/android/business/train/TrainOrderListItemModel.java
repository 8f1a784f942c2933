package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A train order of the order lists. CreateTime comes as "/Date(millis)/".
 */
public class TrainOrderListItemModel implements Serializable {

	@Expose
	@SerializedName("ID")
	public String Id;

	/**
	 * 1 is booked and unpaid.
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * A double here, while TrainOrderItemModel reads the same key as a string.
	 */
	@Expose
	@SerializedName("Amount")
	public double amount;

	@Expose
	@SerializedName("CreateTime")
	public String createTime;

	/**
	 * Null, not empty, when the answer has no "Tickets".
	 */
	@Expose
	@SerializedName("Tickets")
	public List<TrainOrderTicketModel> tickets;

	/**
	 * The passengers' names.
	 */
	@Expose
	@SerializedName("Persons")
	public String persons;
}
