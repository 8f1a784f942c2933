package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotel near another one: its id (numeric text), name, picture, lowest price and distance in
 * metres.
 */
public class HotelPeripheralModel {

	/**
	 * Text; parse it with Integer.parseInt before passing it where an int hotel id is asked for.
	 */
	@Expose
	@SerializedName("HotelId")
	public String hotelId;

	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("Image")
	public String image;

	@Expose
	@SerializedName("MinPrice")
	public float minPrice;

	/**
	 * Metres: 1500 shows as 1.5 km.
	 */
	@Expose
	@SerializedName("Distance")
	public int distance;
}
