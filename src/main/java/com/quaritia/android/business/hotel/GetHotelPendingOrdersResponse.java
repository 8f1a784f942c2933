package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;
import java.util.ArrayList;

/**
 * The user's hotel orders waiting to be handled.
 */
public class GetHotelPendingOrdersResponse extends BaseResponse {

	/**
	 * Capitalised "Orders"; HotelOrderModel declares no fields, so each entry carries nothing.
	 */
	@Expose
	@SerializedName("Orders")
	public ArrayList<HotelOrderModel> orders;
}
