package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car order with its driver, as the order screen hands it to the route screen. OrderStatus 0 is
 * waiting for a driver, 35 the driver on the way, 37 the driver arrived.
 */
public class TaxiOrderModel implements Serializable {

	/**
	 * Key case matters: this model reads "SpecialId" with a capital, while TaxiOrderNewModel reads
	 * "specialId".
	 */
	@Expose
	@SerializedName("OrderStatus")
	public int OrderStatus;

	/**
	 * The platform's number of the order.
	 */
	@Expose
	@SerializedName("SpecialId")
	public String SpecialId;

	@Expose
	@SerializedName("CustomerPhone")
	public String CustomerPhone;

	@Expose
	@SerializedName("DriverName")
	public String DriverName;

	@Expose
	@SerializedName("DriverPhone")
	public String DriverPhone;

	@Expose
	@SerializedName("DriverPhoto")
	public String DriverPhoto;

	/**
	 * A float; it is 0 when the answer lacks it, like any unset primitive.
	 */
	@Expose
	@SerializedName("DriverStar")
	public float DriverStar;

	/**
	 * The car company.
	 */
	@Expose
	@SerializedName("CarLessor")
	public String CarLessor;

	@Expose
	@SerializedName("CarModel")
	public String CarModel;

	@Expose
	@SerializedName("CarColor")
	public String CarColor;

	@Expose
	@SerializedName("CarPlateId")
	public String CarPlateId;
}
