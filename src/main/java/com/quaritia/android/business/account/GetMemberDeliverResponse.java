/*
 * Holds the member's delivery addresses using the flight package's CommonDeliveryAddressModel; the
 * list under the JSON key delivers starts empty rather than null, and clearData does nothing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.business.flight.CommonDeliveryAddressModel;
import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMemberDeliverResponse extends BaseResponse {
	
	@Expose
	@SerializedName("delivers")
	public ArrayList<CommonDeliveryAddressModel> delivers = new ArrayList<CommonDeliveryAddressModel>(); 

	@Override
	public void clearData() {
	}

}
