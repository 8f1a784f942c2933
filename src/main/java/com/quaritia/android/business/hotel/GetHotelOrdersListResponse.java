/*
 * Reply holding a page of order rows as a bare list under the lowercase JSON key data, unlike the
 * Data keys used elsewhere.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of the user's hotel orders.
 */
public class GetHotelOrdersListResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	public ArrayList<HotelOrdersListModel> data;
}
