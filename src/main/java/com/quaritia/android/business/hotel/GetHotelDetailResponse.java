package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * The introduction and facilities of a hotel.
 */
public class GetHotelDetailResponse extends BaseResponse {

	/**
	 * Capital "Data" here; the order list answer uses lower-case "data".
	 */
	@Expose
	@SerializedName("Data")
	public HotelDetailModel data;
}
