/*
 * Query for the change orders of a train order, sent to _1_2/ChangeOrderList. It can filter by
 * creation date range, change status, user id and product id.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ChangeStatus is an int, so it is always sent and defaults to 0 when not set. String filters left
 * null are dropped by Gson unless it is configured to serialize nulls.
 */
public class ChangeOrderListRequest extends ApiRequest {
    /**
     * 订单编号
     */
    @SerializedName("OrderId")
    @Expose
    public String OrderId;


    /**
     * 开始时间
     */
    @SerializedName("CreateDateBegin")
    @Expose
    public String CreateDateBegin;

    /**
     * 结束时间
     */
    @SerializedName("CreateDateEnd")
    @Expose
    public String CreateDateEnd;

    /**
     * 改签单状态
     */
    @SerializedName("ChangeStatus")
    @Expose
    public int ChangeStatus;

    /**
     * 查询用户的uid
     */
    @SerializedName("UID")
    @Expose
    public String UID;

    /**
     * 产品ID
     */
    @SerializedName("SourceID")
    @Expose
    public String SourceID;


    /**
     * Method name for the change order list.
     */
    @Override
    public String getInterfaceName() {
        return "_1_2/ChangeOrderList";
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
