/*
 * Reply whose JSON nests the order under data and then order. Gson leaves either level null when
 * its key is missing, so readers should check both.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * The state of a car order: data.order.
 */
public class DiGetOrderDetailResponse extends BaseResponse {

	@Expose
	@SerializedName("data")
	public OrderData data;

	public static class OrderData {

		@Expose
		@SerializedName("order")
		public TaxiOrderDetailModel order;
	}
}
