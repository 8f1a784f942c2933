/*
 * Gson holder for a flight order: an id, its flights as OrderFlightModel and its passengers as
 * nested Passenger objects.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightOrderModel implements Serializable {

	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("flights")
	public List<OrderFlightModel> flights;

	@Expose
	@SerializedName("passengers")
	public List<Passenger> passengers;

	/**
	 * Static so Gson can build it without an outer FlightOrderModel instance.
	 */
	public static class Passenger implements Serializable {

		/**
		 * Missing keys leave the ints at 0.
		 */
		@Expose
		@SerializedName("approvalType")
		public int approvalType;

		@Expose
		@SerializedName("passengerName")
		public String passengerName;

		@Expose
		@SerializedName("costCenterID")
		public int costCenterID;
	}
}
