/*
 * One room type of a hotel as Gson reads it. Bed width, area and floor stay strings, so any units
 * come exactly as the server writes them.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A room type of a hotel. noSmoking: 0 not known, 1 non-smoking, 2 smoking allowed.
 */
public class HotelRoomModel implements Serializable {

	@Expose
	@SerializedName("RoomName")
	public String roomName;

	@Expose
	@SerializedName("Bed")
	public String bed;

	@Expose
	@SerializedName("BroadbandDesc")
	public String broadbandDesc;

	@Expose
	@SerializedName("BedWidth")
	public String bedWidth;

	@Expose
	@SerializedName("AddBedDesc")
	public String addBedDesc;

	/**
	 * Zero when the JSON omits NoSmoking, and zero reads as not known.
	 */
	@Expose
	@SerializedName("NoSmoking")
	public int noSmoking;

	@Expose
	@SerializedName("Area")
	public String area;

	@Expose
	@SerializedName("Floor")
	public String floor;
}
