package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotel's introduction: opening and decoration dates ("YYYY-MM"), its text, and its services,
 * facilities, restaurants, recreation and accepted credit cards as text.
 */
public class HotelDetailModel {

	/**
	 * Kept as "YYYY-MM" text; nothing here parses it. The class is neither Serializable nor
	 * Parcelable.
	 */
	@Expose
	@SerializedName("OpeningDate")
	public String openingDate;

	@Expose
	@SerializedName("DecoDate")
	public String decoDate;

	@Expose
	@SerializedName("Intro")
	public String intro;

	@Expose
	@SerializedName("AdditionalService")
	public String additionalService;

	@Expose
	@SerializedName("Service")
	public String service;

	@Expose
	@SerializedName("Facility")
	public String facility;

	/**
	 * The name stays as the server's key.
	 */
	@Expose
	@SerializedName("Tocateringken")
	public String tocateringken;

	@Expose
	@SerializedName("Recreation")
	public String recreation;

	@Expose
	@SerializedName("CreditCard")
	public String creditCard;
}
