/*
 * Holds flight cities under the JSON key Citys; the list has no initializer, so it stays null when
 * that key is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取国内国际机票城市
 * 
 */
public class GetNewFlightCityListResponse extends BaseResponse {
	@Expose
	@SerializedName("Citys")
	public ArrayList<FlightCityModel> list;

}
