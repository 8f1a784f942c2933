/*
 * Reply to GetCorpCost: a list of cost centers, each holding its own list of selectable items.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetCorpCostResponse extends BaseResponse {

	@Expose
	@SerializedName("CostCenters")
	public List<CostCenter> costCenters;

	public static class CostCenter implements Serializable {

		/**
		 * The key is spelled SelecteItems; Gson fills this list only when the JSON key matches
		 * exactly, and otherwise leaves it null.
		 */
		@Expose
		@SerializedName("SelecteItems")
		public List<CostCenterSelectItem> selecteItems;
	}
}
