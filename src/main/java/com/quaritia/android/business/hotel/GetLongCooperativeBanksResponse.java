package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.hotel.model.HotelBankModel;
import java.util.ArrayList;

/**
 * The banks whose credit cards can guarantee an order.
 */
public class GetLongCooperativeBanksResponse extends BaseResponse {

	/**
	 * Entries are HotelBankModel from the hotel.model package, not this one.
	 */
	@Expose
	@SerializedName("Banks")
	public ArrayList<HotelBankModel> banks;
}
