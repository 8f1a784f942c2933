/*
 * Gson fills items from the Items array, one TrainOrderItemModel per order; items is null when the
 * key is absent.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTrainOrdersResponse extends BaseResponse {

	@Expose
	@SerializedName("Items")
	public List<TrainOrderItemModel> items;
}
