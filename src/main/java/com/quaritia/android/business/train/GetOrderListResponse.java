/*
 * One page of train orders, with the total record count and page count, which a caller can compare
 * with the requested page to tell whether more pages remain.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderListResponse extends BaseResponse {

    /**
     * 订单列表
     */
    @SerializedName("Items")
    @Expose
    public List<TrainOrderListItemModel> items;
    /**
     * 总记录数
     */
    @SerializedName("TotalRecordCount")
    @Expose
    public int totalRecordCount;

    /**
     * 页数
     */
    @SerializedName("Pages")
    @Expose
    public int pages;
}
