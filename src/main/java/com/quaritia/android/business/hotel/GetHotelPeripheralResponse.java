package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;
import java.util.ArrayList;

/**
 * A page of the hotels around a hotel; errorCode is "" when it succeeds.
 */
public class GetHotelPeripheralResponse extends BaseResponse {

	/**
	 * Null rather than empty when the key is absent, since Gson leaves missing fields unset.
	 */
	@Expose
	@SerializedName("HotelPeripheralList")
	public ArrayList<HotelPeripheralModel> hotelPeripheralList;

	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("Pages")
	public int pages;
}
