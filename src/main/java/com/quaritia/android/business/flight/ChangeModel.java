/*
 * Gson holder for one ticket change: every field is a string except the int changeStatus, so
 * prices, fees and times arrive as text and must be parsed before arithmetic or comparison.
 */
package com.quaritia.android.business.flight;

import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ticket change of a flight order: the wished flight and the flight changed to, its prices and rules.
 */
public class ChangeModel implements Serializable {

	/**
	 * Each annotation gives the exact JSON key, which differs from the field name in case (key
	 * PassengerName fills passengerName), so a field can be renamed without changing the JSON,
	 * while an edited key stops that field being filled.
	 */
	@Expose
	@SerializedName("PassengerName")
	public String passengerName;

	@Expose
	@SerializedName("Note")
	public String note;

	@Expose
	@SerializedName("ExpDate")
	public String expDate;

	@Expose
	@SerializedName("ExpBeginTime")
	public String expBeginTime;

	@Expose
	@SerializedName("ExpEndTime")
	public String expEndTime;

	@Expose
	@SerializedName("ExpAirline")
	public String expAirline;

	@Expose
	@SerializedName("ExpClass")
	public String expClass;

	@Expose
	@SerializedName("ChangeAirline")
	public String changeAirline;

	@Expose
	@SerializedName("ChangeFlightNo")
	public String changeFlightNo;

	@Expose
	@SerializedName("ChangedTimeStr")
	public String changedTimeStr;

	@Expose
	@SerializedName("ChangeArrivalTimeStr")
	public String changeArrivalTimeStr;

	@Expose
	@SerializedName("ChangePortName")
	public String changePortName;

	@Expose
	@SerializedName("ChangePortBuilding")
	public String changePortBuilding;

	@Expose
	@SerializedName("ChangeArrPortName")
	public String changeArrPortName;

	@Expose
	@SerializedName("ChangeArrPortBuilding")
	public String changeArrPortBuilding;

	@Expose
	@SerializedName("ChangeClassStr")
	public String changeClassStr;

	@Expose
	@SerializedName("Spread")
	public String spread;

	/**
	 * The key is Changefee with a lower-case f, unlike its neighbours; it must match the server's
	 * key exactly.
	 */
	@Expose
	@SerializedName("Changefee")
	public String changefee;

	/**
	 * Field OrgPrice keeps the key's capital O, unlike the other fields here.
	 */
	@Expose
	@SerializedName("OrgPrice")
	public String OrgPrice;

	@Expose
	@SerializedName("ChangeRefund")
	public String changeRefund;

	@Expose
	@SerializedName("ChangeCdate")
	public String changeCdate;

	@Expose
	@SerializedName("ChangeTranfer")
	public String changeTranfer;

	/**
	 * A missing ChangeStatus key leaves this at 0.
	 */
	@Expose
	@SerializedName("ChangeStatus")
	public int changeStatus;

	@Expose
	@SerializedName("SerialId")
	public String serialId;
}
