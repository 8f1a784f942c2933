/*
 * Lists the service cards under the JSON key cards, read as PersonModel entries; the list starts
 * empty rather than null.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取会员服务卡信息
 * 
 */
public class GetServerCardResponse extends BaseResponse {

	@Expose
	@SerializedName("cards")
	public ArrayList<PersonModel> cards = new ArrayList<PersonModel>();

	@Override
	public void clearData() {
	}

}
