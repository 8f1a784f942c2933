package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's orders of every kind, newest first.
 */
public class NewGetAllOrdersListResponse extends BaseResponse {

	/**
	 * The key is lower-case "orderLists". The list is null when the reply lacks it.
	 */
	@Expose
	@SerializedName("orderLists")
	public List<NewGetAllOrderModel> orderLists;
}
