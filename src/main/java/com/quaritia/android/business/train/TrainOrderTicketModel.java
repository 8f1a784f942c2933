/*
 * A ticket of a train order as Gson reads it; its dates and times stay the raw strings the JSON
 * carries, for callers to parse.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A ticket of a train order. The dates come as "/Date(millis)/", the times as "HH:mm".
 */
public class TrainOrderTicketModel implements Serializable {

	@Expose
	@SerializedName("OrgSeatName")
	public String orgSeatName;

	@Expose
	@SerializedName("TrainNumber")
	public String trainNumber;

	/**
	 * Field and key keep the spelling ticketQuatity/TicketQuatity, and the annotation must match
	 * the JSON key letter for letter.
	 */
	@Expose
	@SerializedName("TicketQuatity")
	public int ticketQuatity;

	@Expose
	@SerializedName("TicketOrgUnitPrice")
	public double ticketOrgUnitPrice;

	@Expose
	@SerializedName("FromStation")
	public String fromStation;

	@Expose
	@SerializedName("ToStation")
	public String toStation;

	@Expose
	@SerializedName("RCCode")
	public String rcCode;

	/**
	 * Gson does not unwrap "/Date(millis)/", so a reader has to strip the wrapper before using the
	 * millis.
	 */
	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	@Expose
	@SerializedName("DepartTime")
	public String departTime;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;
}
