/*
 * Fetches one change order's detail by its id from _1_2/GetChangeOrderByChangeOrderId under the
 * train business, with caching off.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The key is ChangeOrderId with a lower-case d, unlike the ChangeOrderID key in
 * ConfirmChangeOrderRequest.
 */
public class GetChangeOrderByIdRequest extends ApiRequest {

    /**
     * 改签订单编号
     */
    @SerializedName("ChangeOrderId")
    @Expose
    public String ChangeOrderId;

    @Override
    public String getInterfaceName() {
        return "_1_2/GetChangeOrderByChangeOrderId";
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
