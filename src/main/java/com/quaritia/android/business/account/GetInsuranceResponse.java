/*
 * Holds the reply to the insurance request: the offers under the JSON key insurance, in a list
 * that starts empty rather than null; clearData does nothing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取保险信息
 * 
 */
public class GetInsuranceResponse extends BaseResponse {

	@Expose
	@SerializedName("insurance")
	public ArrayList<GetInsuranceModel> insurances = new ArrayList<GetInsuranceModel>();

	@Override
	public void clearData() {
	}

}
