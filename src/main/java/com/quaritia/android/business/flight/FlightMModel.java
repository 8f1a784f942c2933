/*
 * Gson holder for one flight: strings for times, airport codes and names and the cabin, and a
 * float Price read from a JSON number.
 */
package com.quaritia.android.business.flight;

import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A flight an order can be changed to, with the cabin of the order.
 */
public class FlightMModel implements Serializable {

	@Expose
	@SerializedName("Flight")
	public String Flight;

	@Expose
	@SerializedName("AirlineName")
	public String AirlineName;

	@Expose
	@SerializedName("TakeOffTime")
	public String TakeOffTime;

	@Expose
	@SerializedName("ArriveTime")
	public String ArriveTime;

	@Expose
	@SerializedName("DPortCode")
	public String DPortCode;

	@Expose
	@SerializedName("APortCode")
	public String APortCode;

	@Expose
	@SerializedName("DPortName")
	public String DPortName;

	@Expose
	@SerializedName("APortName")
	public String APortName;

	/**
	 * A field named Class is legal; inside this class the simple name Class in an expression means
	 * this field, not java.lang.Class.
	 */
	@Expose
	@SerializedName("Class")
	public String Class;

	@Expose
	@SerializedName("ClassName")
	public String ClassName;

	@Expose
	@SerializedName("Price")
	public float Price;
}
