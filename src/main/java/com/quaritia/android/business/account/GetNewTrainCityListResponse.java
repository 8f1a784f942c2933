/*
 * Holds train cities as TrainCityModel under the JSON key Citys; the list stays null when that key
 * is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetNewTrainCityListResponse extends BaseResponse {

	@Expose
	@SerializedName("Citys")
	public ArrayList<TrainCityModel> list;

}
