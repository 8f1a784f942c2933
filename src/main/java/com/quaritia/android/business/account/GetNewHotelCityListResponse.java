/*
 * Holds hotel cities as HotelCityModel under the JSON key Citys; with no initializer, the list
 * stays null if that key is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取国内酒店 海外酒店城市列表
 */
public class GetNewHotelCityListResponse extends BaseResponse {

	@Expose
	@SerializedName("Citys")
	public ArrayList<HotelCityModel> list;

	
}
