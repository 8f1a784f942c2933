/*
 * Request that confirms a change order by its id, sent to the path _1_2/ConfimChangeOrder under
 * the train business with caching off.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmChangeOrderRequest extends ApiRequest {

    /**
     * 改签订单编号
     */
    @SerializedName("ChangeOrderID")
    @Expose
    public String ChangeOrderID;

    @Override
    public String getInterfaceName() {
        // Returned as is to the request layer, so any edit to this string changes which endpoint
        // is addressed.
        return "_1_2/ConfimChangeOrder";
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
