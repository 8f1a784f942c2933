/*
 * Serializable holder for one schedule entry. orderType uses the ORDER_* codes 0 to 6 to name the
 * kind of order or approval. Beside it sit per-kind model fields, a time model, a result model and
 * a take-off time string.
 */
package com.quaritia.android.user.model;

import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.business.account.ApprovalItemModel;
import com.quaritia.android.business.comm.TravelTimeModel;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.TravelHotelItemModel;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.fragment.TravelTrainOrderItemModel;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each object stored here must itself be
 * serializable, or writing the item throws NotSerializableException.
 */
public class ScheduleItemViewModel implements Serializable {
	public ResultModel resultModel;
	public TravelTimeModel timeModel;
	
	public FlightOrderModel flightOrderModel;
	public HotelOrderModel hotelOrderModel;
	public TaxiOrderModel taxiOrderModel;
	public TrainOrderItemViewModel trainOrderItemModel;
	public HotelOrderModel hotelItemModel;

	public ApprovalDTO flightApprovalItem;
	public ApprovalDTO hotelApprovalItem;
	public HotelApprovalOnline approvalHotelItemModel;//online
	public ApprovalItemModel approvalItemModel;

	public TaxiOrderNewModel taxiOrderNewModel;

	/**
	 * Expected to hold one of the ORDER_* constants below; nothing in this class checks the value
	 * or ties it to which model fields are set.
	 */
	public int orderType;
	public String takeOffTime;


	public static final int ORDER_FLIGHT_APPROAL = 0;
	public static final int ORDER_HOTEL_APPROAL = 1;
	public static final int ORDER_TAXI_IN_TRIP = 2;
	public static final int ORDER_TAXI_NOT_PAY = 3;
	public static final int ORDER_FLIGHT_NOT_PAY = 4;
	public static final int ORDER_HOTEL_NOT_PAY = 5;
	public static final int ORDER_TRAIN_NOT_PAY = 6;

	public TravelTrainOrderItemModel travelTrainOrderItemModel;
	public TravelHotelItemModel travelHotelItemModel;
}
