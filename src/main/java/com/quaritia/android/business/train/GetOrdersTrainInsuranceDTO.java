/*
 * Filter and value holder for train insurance records. It covers type, status, date range,
 * insurance number, passenger name match, sort order, premium and count. It is a plain Gson model,
 * not an ApiRequest, so it names no endpoint.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The int fields cannot hold null, so an unset type, status or sequence serializes as 0. Only the
 * String fields can be left null.
 */
public class GetOrdersTrainInsuranceDTO {
    /**
     * 保险类型，NULL是全部
     */
    @SerializedName("InsuranceType")
    @Expose
    public int insuranceType;
    /**
     * 保险状态 NULL是全部
     */
    @SerializedName("Status")
    @Expose
    public int status;
    /**
     * 开始日期，NULL是全部
     */
    @SerializedName("Sdate")
     @Expose
    public String sdate;

    /**
     * 结束日期 NULL是全部
     */
    @SerializedName("Edate")
    @Expose
    public String edate;

    /**
     * 保险单号 NULL是全部
     */
    @SerializedName("InsuranceNo")
    @Expose
    public String insuranceNo;
    /**
     * 乘客名称模糊查询 NULL是全部
     */
    @SerializedName("PassengerName")
    @Expose
    public String passengerName;
    /**
     * 1：升序，2：降序 NULL是全部
     */
    @SerializedName("Sequence")
    @Expose
    public int sequence;
    /**
     * 保险费
     */
    @SerializedName("InsurancePrice")
    @Expose
    public float insurancePrice;
    /**
     * 保险份数
     */
    @SerializedName("InsuranceCount")
    @Expose
    public int insuranceCount;
}
