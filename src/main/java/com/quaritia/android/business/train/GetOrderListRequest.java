/*
 * Paged, filtered query for train orders, sent to _1_1/GetOrdersList under the train business with
 * caching off. Filters cover order id, pay status, order status and a date range.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * payStatus and status are Strings, so they can be left empty or null. page and pageSize are ints
 * and always go out, as 0 when unset.
 */
public class GetOrderListRequest extends ApiRequest {
    /**订单id  */
    @SerializedName("ID")
    @Expose
    public String id;
    /**支付状态  空:全部 0:未支付 1:已支付 */
    @SerializedName("PayStatus")
    @Expose
    public String payStatus;
    /**当前页  */
    @SerializedName("Page")
    @Expose
    public int page;
    /**页大小  */
    @SerializedName("PageSize")
    @Expose
    public int pageSize;
    /**状态  空：全部 0:已经申请 1:创建订单成功 2:创建订单失败 4:订单取消(订票信息取消)*/
    @SerializedName("Status")
    @Expose
    public String status;

    /**开始时间 */
    @SerializedName("StartDate")
    @Expose
    public String startDate;

    /**结束时间  */
    @SerializedName("EndDate")
    @Expose
    public String endDate;

    @Override
    public String getInterfaceName() {
        return "_1_1/GetOrdersList";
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
