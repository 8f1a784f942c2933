/*
 * Gson data holder for one flight's status: each field takes the JSON key named in its annotation,
 * and all are strings, so times and codes must be parsed by the reader.
 */
package com.quaritia.android.business.flight;

import java.io.Serializable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status of one flight on one day; times are "yyyy-MM-dd HH:mm:ss", "" when not known.
 */
public class FlightDynamicModel implements Serializable {

	@Expose
	@SerializedName("FlightNo")
	public String flightNo;

	@Expose
	@SerializedName("FlightCompany")
	public String flightCompany;

	/**
	 * error_code and errorMsg sit beside the flight data, so one object can carry a server error
	 * instead of, or together with, status fields.
	 */
	@Expose
	@SerializedName("error_code")
	public String error_code;

	/**
	 * The key "error" fills errorMsg; the field name differs from the key, so keep the annotation
	 * when renaming.
	 */
	@Expose
	@SerializedName("error")
	public String errorMsg;

	@Expose
	@SerializedName("FlightState")
	public String flightState;

	@Expose
	@SerializedName("FlightDepAirport")
	public String flightDepAirport;

	@Expose
	@SerializedName("FlightHTerminal")
	public String flightHTerminal;

	@Expose
	@SerializedName("FlightArrAirport")
	public String flightArrAirport;

	@Expose
	@SerializedName("FlightTerminal")
	public String flightTerminal;

	@Expose
	@SerializedName("FlightDeptimePlanDate")
	public String flightDeptimePlanDate;

	@Expose
	@SerializedName("FlightArrtimePlanDate")
	public String flightArrtimePlanDate;

	@Expose
	@SerializedName("FlightDeptimeDate")
	public String flightDeptimeDate;

	@Expose
	@SerializedName("FlightArrtimeDate")
	public String flightArrtimeDate;

	@Expose
	@SerializedName("FlightDeptimeReadyDate")
	public String flightDeptimeReadyDate;

	@Expose
	@SerializedName("FlightArrtimeReadyDate")
	public String flightArrtimeReadyDate;

	@Expose
	@SerializedName("CheckinTable")
	public String checkinTable;

	@Expose
	@SerializedName("BoardGate")
	public String boardGate;

	@Expose
	@SerializedName("BaggageID")
	public String baggageID;
}
