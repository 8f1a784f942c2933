/*
 * Paged request for train orders from _1_1/GetNotTravelOrders. It carries only a page number and
 * page size, under the train business with caching off.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both paging values are ints, so they are always sent, as 0 unless the caller sets them.
 */
public class GetNotTravelOrdersRequest extends ApiRequest {

    /**
     * 当前页
     */
    @SerializedName("Page")
    @Expose
    public int page;

    /**
     * 页大小
     */
    @SerializedName("PageSize")
    @Expose
    public int pageSize;

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNotTravelOrders";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
