/*
 * Request body for applying to change an existing train ticket. It names the original order, the
 * new train, stations, dates and times, seat and price, plus one ChangePassenger entry per
 * traveller being moved. The overrides point it at _1_2/ApplyChangeOrder under the train business,
 * with caching off.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Java field names are capitalised to match most keys, but the passenger list is sent under the
 * lowercase key passengers. TicketPrice is a float, so it is always written, as 0.0 when unset.
 */
public class ApplyChangeOrderRequest extends ApiRequest {

    /**
     * 订单编号
     */
    @SerializedName("OrderNumber")
    @Expose
    public String OrderNumber;

    /**
     * 车次
     */
    @SerializedName("TrainNumber")
    @Expose
    public String TrainNumber;

    /**
     * 出发站
     */
    @SerializedName("FromStation")
    @Expose
    public String FromStation;

    /**
     * 目的站
     */
    @SerializedName("ToStation")
    @Expose
    public String ToStation;

    /**
     * 出发日期
     */
    @SerializedName("DepartDate")
    @Expose
    public String DepartDate;

    /**
     * 到达日期
     */
    @SerializedName("ArriverDate")
    @Expose
    public String ArriverDate;

    /**
     * 出发时间
     */
    @SerializedName("DepartTime")
    @Expose
    public String DepartTime;

    /**
     * 到达时间
     */
    @SerializedName("ArriveTime")
    @Expose
    public String ArriveTime;

    /**
     * 实际支付的票价
     */
    @SerializedName("TicketPrice")
    @Expose
    public float TicketPrice;

    /**
     * 创建人
     */
    @SerializedName("CreateName")
    @Expose
    public String CreateName;

    /**
     * 席别名称
     */
    @SerializedName("SeatName")
    @Expose
    public String SeatName;

    /**
     * 乘客信息
     */
    @SerializedName("passengers")
    @Expose
    public ArrayList<ChangePassenger> changePassengers;

    /**
     * Method name for this request.
     */
    @Override
    public String getInterfaceName() {
        return "_1_2/ApplyChangeOrder";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public boolean isNeedCache() {
        // Not cached, which matches the zero period and null key below.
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
