/*
 * Reply listing taxi cities. Gson reads them from the JSON key Citys into the field cities.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCityCarResponse extends BaseResponse {

	@Expose
	@SerializedName("Citys")
	public ArrayList<TaxiCityModel> cities;
}
