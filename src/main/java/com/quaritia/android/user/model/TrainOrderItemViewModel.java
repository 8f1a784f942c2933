package com.quaritia.android.user.model;

import java.io.Serializable;

/**
 * A train order as a row shows it: the order and its first ticket, with the dates formatted.
 */
public class TrainOrderItemViewModel implements Serializable {

	/**
	 * Serializable, so a row can travel in a Bundle; every field must stay serializable.
	 */
	public String id;
	public int status;
	public double amount;
	public String createDate;
	public String createTime;
	public String seatName;
	public String trainNumber;
	public int ticketQuatity;
	public double ticketPrice;
	public String fromStation;
	public String toStation;
	public String rcCode;
	public String departDate;
	public String arriveDate;
	public String departTime;
	public String arriveTime;
	public String persons;
	public boolean isExistPending;
	public String payString;
}
