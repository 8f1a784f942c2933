/*
 * Request that cancels a train order by sending its id and a cancel reason to _1_1/CancelOrder
 * under the train business.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The id goes out under the key OrderID, with upper-case ID. Caching is off, which pairs with the
 * zero period and null key below.
 */
public class CancelOrderRequest extends ApiRequest {
    /**
     * 订单编号
     */
    @SerializedName("OrderID")
    @Expose
    public String orderID;

    /**
     * 取消原因
     */
    @SerializedName("CancelReason")
    @Expose
    public String cancelReason;

    @Override
    public String getInterfaceName() {
        return "_1_1/CancelOrder";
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
