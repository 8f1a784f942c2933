/*
 * Request that cancels a pending change order by its id, sent to _1_2/CancelChangeOrder under the
 * train business without caching.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The field is named OrderId in Java but is sent under the all-lowercase key changeorderid, so it
 * must hold a change order id.
 */
public class CancelChangeOrderRequest extends ApiRequest {

    /**
     * 改签订单编号
     */
    @SerializedName("changeorderid")
    @Expose
    public String OrderId;

    /**
     * Method name for cancelling a change order.
     */
    @Override
    public String getInterfaceName() {
        return "_1_2/CancelChangeOrder";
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
