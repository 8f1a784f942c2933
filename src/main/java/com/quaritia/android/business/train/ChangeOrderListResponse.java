/*
 * Change order list reply. Entries sit two levels deep, in each DataList's changeItems, not
 * directly in dataList.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChangeOrderListResponse extends BaseResponse {
    /**
     * 改签单列表
     */
    @SerializedName("ChangeOrders")
    @Expose
    public ArrayList<DataList> dataList;
}
