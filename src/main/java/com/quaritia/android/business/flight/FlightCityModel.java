package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city with an airport, as the flight city list gives it.
 */
public class FlightCityModel implements Serializable {

	/** 三字码 */
	@Expose
	@SerializedName("Code")
	public String code;

	@Expose
	@SerializedName("Name")
	public String name;

	/** 英文名（拼音） */
	@Expose
	@SerializedName("EnName")
	public String enName;

	/** 简拼，每个字的首字母 */
	@Expose
	@SerializedName("JianPin")
	public String jianPin;

	@Expose
	@SerializedName("FirstLetter")
	public String firstLetter;

	/**
	 * The JSON key is IsHot but the field is hot; false when the key is absent.
	 */
	@Expose
	@SerializedName("IsHot")
	public boolean hot;
}
