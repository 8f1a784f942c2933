/*
 * Gson holder for three code strings, each read from the key of the same name; absent keys leave
 * them null.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFlightModel implements Serializable {

	@Expose
	@SerializedName("rCofDaysCode")
	public String rCofDaysCode;

	@Expose
	@SerializedName("rCofPriceCode")
	public String rCofPriceCode;

	@Expose
	@SerializedName("rCofRateCode")
	public String rCofRateCode;
}
