/*
 * Full detail of a single change order, held by GetChangeOrderByIdResponse. It covers the new
 * train, stations, dates, seat, ticket prices and price difference fields.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the whole detail can be passed on as one object.
 */
public class ChangeOrder implements Serializable {

    @Expose
    @SerializedName("ID")
    public int ID;

    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    @Expose
    @SerializedName("ExpensesType")
    public String ExpensesType;

    /**
     * ChangeStatus is a String here but an int in ChangeItem, so here it is compared as text.
     */
    @Expose
    @SerializedName("ChangeStatus")
    public String ChangeStatus;

    /**
     * The money fields here are floats, so a missing key reads as 0.0. ChangeItem carries the same
     * TotalPricediff and PriceDifference keys as strings, so values from the list and from this
     * detail are parsed differently.
     */
    @Expose
    @SerializedName("TotalPricediff")
    public float TotalPricediff;

    @Expose
    @SerializedName("ChangeOrderID")
    public String ChangeOrderID;

    @Expose
    @SerializedName("FromStation")
    public String FromStation;

    @Expose
    @SerializedName("TicketPrice")
    public float TicketPrice;

    @Expose
    @SerializedName("Passengername")
    public String Passengername;

    @Expose
    @SerializedName("TotalTicketPrice")
    public float TotalTicketPrice;

    @Expose
    @SerializedName("TrainNumber")
    public String TrainNumber;

    @Expose
    @SerializedName("CreateDate")
    public String CreateDate;

    @Expose
    @SerializedName("SeatTypeName")
    public String SeatTypeName;

    @Expose
    @SerializedName("DepartDate")
    public String DepartDate;

    @Expose
    @SerializedName("PriceDifference")
    public float PriceDifference;

    @Expose
    @SerializedName("PriceInfoType")
    public String PriceInfoType;

    @Expose
    @SerializedName("SeatNo")
    public String SeatNo;

    @Expose
    @SerializedName("ArriverDate")
    public String ArriverDate;

    @Expose
    @SerializedName("OrderID")
    public String OrderID;

    @Expose
    @SerializedName("DepartTime")
    public String DepartTime;
    @Expose
    @SerializedName("CreateName")
    public String CreateName;
    @Expose
    @SerializedName("Help_Info")
    public String HelpInfo;

    @Expose
    @SerializedName("ToStation")
    public String ToStation;
}
