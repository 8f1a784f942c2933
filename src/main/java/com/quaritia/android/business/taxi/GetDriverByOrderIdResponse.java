package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * The driver and car of an order; driverName is null while no driver has taken it.
 */
public class GetDriverByOrderIdResponse extends BaseResponse {

	/**
	 * Test this for null before showing any other driver or car field.
	 */
	@Expose
	@SerializedName("driverName")
	public String driverName;

	@Expose
	@SerializedName("driverPhone")
	public String driverPhone;

	@Expose
	@SerializedName("driverPhoto")
	public String driverPhoto;

	/**
	 * A double, so a rating like 4.8 keeps its fraction.
	 */
	@Expose
	@SerializedName("driverStar")
	public double driverStar;

	@Expose
	@SerializedName("carLessor")
	public String carLessor;

	@Expose
	@SerializedName("carModel")
	public String carModel;

	@Expose
	@SerializedName("carColor")
	public String carColor;

	@Expose
	@SerializedName("carPlateId")
	public String carPlateId;
}
