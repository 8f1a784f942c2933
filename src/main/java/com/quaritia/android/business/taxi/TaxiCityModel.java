package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city where taxis can be booked.
 */
public class TaxiCityModel implements Serializable {

	/**
	 * Both fields are strings, which keeps the class Serializable; any new field must be
	 * serializable too.
	 */
	@Expose
	@SerializedName("name")
	public String name;

	/**
	 * The city as the place search knows it.
	 */
	@Expose
	@SerializedName("district")
	public String district;
}
