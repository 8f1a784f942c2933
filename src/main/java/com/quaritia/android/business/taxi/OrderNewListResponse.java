/*
 * Gson fills a page of car orders from the zcOrderListModel object, whose items array holds one
 * TaxiOrderNewModel per order.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of car orders.
 */
public class OrderNewListResponse extends BaseResponse {

	@Expose
	@SerializedName("zcOrderListModel")
	public OrderListModel zcOrderListModel;

	/**
	 * Being Serializable, the page can go through Java serialization, which needs its elements to
	 * be Serializable too, as TaxiOrderNewModel is.
	 */
	public static class OrderListModel implements Serializable {

		@Expose
		@SerializedName("items")
		public ArrayList<TaxiOrderNewModel> items;
	}
}
