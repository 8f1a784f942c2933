/*
 * One change-order entry as it appears in the change order list, which Gson reads from each
 * DataList's Items array. It is Serializable so it can be handed on through Java serialization.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Amounts such as Fee, TotalAmt, Diffrate and TotalPricediff arrive as strings and need parsing,
 * while ChangeOrder holds its price fields as floats.
 */
public class ChangeItem implements Serializable {

    @Expose
    @SerializedName("Fee")
    public String Fee;

    @Expose
    @SerializedName("CorpID")
    public String CorpID;

    @Expose
    @SerializedName("CreateTime")
    public String CreateTime;

    @Expose
    @SerializedName("SourceName")
    public String SourceName;

    /**
     * UserType, PayStatus, Status and ChangeStatus are ints, so a key missing from the reply
     * leaves 0, which cannot be told apart from a real 0.
     */
    @Expose
    @SerializedName("UserType")
    public int UserType;

    @Expose
    @SerializedName("SeatTypeName")
    public String SeatTypeName;

    @Expose
    @SerializedName("DepartDateTime")
    public String DepartDateTime;

    @Expose
    @SerializedName("PriceInfoType")
    public String PriceInfoType;

    @Expose
    @SerializedName("PayStatus")
    public int PayStatus;

    @Expose
    @SerializedName("Priceinfo")
    public String Priceinfo;

    @Expose
    @SerializedName("TotalAmt")
    public String TotalAmt;

    @Expose
    @SerializedName("Passengername")
    public String Passengername;

    @Expose
    @SerializedName("OptUID")
    public String OptUID;

    @Expose
    @SerializedName("Status")
    public int Status;

    /**
     * The key has an underscore, Help_Info, while the Java field drops it.
     */
    @Expose
    @SerializedName("Help_Info")
    public String HelpInfo;

    @Expose
    @SerializedName("Diffrate")
    public String Diffrate;

    /**
     * Holds a change order id, the kind of value that GetChangeOrderByIdRequest,
     * ConfirmChangeOrderRequest and CancelChangeOrderRequest take.
     */
    @Expose
    @SerializedName("ChangeOrderID")
    public String ChangeOrderID;

    @Expose
    @SerializedName("OrderID")
    public String OrderID;

    @Expose
    @SerializedName("ArriverDateTime")
    public String ArriverDateTime;

    @Expose
    @SerializedName("TrainProvider")
    public String TrainProvider;

    @Expose
    @SerializedName("TicketInfo")
    public String TicketInfo;
    @Expose
    @SerializedName("CorpName")
    public String CorpName;
    @Expose
    @SerializedName("CreateName")
    public String CreateName;
    @Expose
    @SerializedName("UserName")
    public String UserName;


    /**
     * 改签单状态
     */
    @Expose
    @SerializedName("ChangeStatus")
    public int ChangeStatus;

    @Expose
    @SerializedName("UID")
    public String UID;

    @Expose
    @SerializedName("ParentName")
    public String ParentName;

    /**
     * 差价
     */
    @Expose
    @SerializedName("TotalPricediff")
    public String TotalPricediff;

    /**
     * 差价类型 在线支付之类的
     */
    @Expose
    @SerializedName("PriceDifference")
    public String PriceDifference;
}
