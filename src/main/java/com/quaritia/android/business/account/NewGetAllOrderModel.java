/*
 * One entry in a mixed order list: Type is a string tag, and the entry has one slot each for
 * train, flight, hotel and car orders, each read from its own JSON key. Any slot whose key is
 * absent stays null, so check the slot you read.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.hotel.HotelOrdersListModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.train.TrainOrderListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewGetAllOrderModel implements Serializable {

	@Expose
	@SerializedName("Type")
	public String Type;

	/*
	 * 火车订单
	 */
	@Expose
	@SerializedName("trainResponse")
	public TrainOrderListItemModel trainResponse;

	/*
	 * 机票订单
	 */
	@Expose
	@SerializedName("fltResponse")
	public FlightOrderShortModel fltResponse;

	/*
	 * 酒店订单
	 */
	@Expose
	@SerializedName("hotelResponse")
	public HotelOrdersListModel hotelResponse;

	/*
	 * 用车订单
	 */
	@Expose
	@SerializedName("carResponse")
	public TaxiOrderNewModel carResponse;
}
