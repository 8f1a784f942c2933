/*
 * Holds one train ticket change record. Gson fills the fields from the JSON keys named in each
 * SerializedName. The Parcelable methods copy the same fields through a Parcel, so a record can be
 * passed between Android components.
 */
package com.quaritia.android.user.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Expose matters only when the Gson instance excludes fields without it; with that setting, every
 * field here is still read and written.
 */
public class TrainChangeOrders implements Parcelable {

    /**
     * Keys such as ArriverDate and TotalPricediff are matched exactly as written, so a field name
     * may differ from its JSON key.
     */
    @Expose @SerializedName("ID") public int changeRecordId;
    @Expose @SerializedName("OrderID") public String orderId;
    @Expose @SerializedName("Passengername") public String passengerName;
    @Expose @SerializedName("SeatNo") public String seatNo;
    @Expose @SerializedName("ChangeStatus") public String changeStatus;
    @Expose @SerializedName("DepartDate") public String departDate;
    @Expose @SerializedName("DepartTime") public String departTime;
    @Expose @SerializedName("ArriverDate") public String arriveDate;
    @Expose @SerializedName("ArriveTime") public String arriveTime;
    @Expose @SerializedName("FromStation") public String fromStation;
    @Expose @SerializedName("ToStation") public String toStation;
    /**
     * The prices are float, so a missing JSON value leaves 0 rather than null.
     */
    @Expose @SerializedName("TicketPrice") public float ticketPrice;
    @Expose @SerializedName("SeatTypeName") public String seatTypeName;
    @Expose @SerializedName("CreateName") public String createName;
    @Expose @SerializedName("PriceInfoType") public String priceInfoType;
    @Expose @SerializedName("PriceDifference") public float priceDifference;
    @Expose @SerializedName("Help_Info") public String helpInfo;
    @Expose @SerializedName("ChangeOrderID") public String changeOrderId;
    @Expose @SerializedName("TrainNumber") public String trainNumber;
    @Expose @SerializedName("CreateDate") public String createDate;
    @Expose @SerializedName("TotalPricediff") public float totalPriceDiff;

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order. createFromParcel reads in this exact order and
     * type, so adding, removing or moving a field must change both together, or later values are
     * read from the wrong place.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(changeRecordId);
        // writeString accepts null and readString then returns null, so absent strings survive the
        // round trip.
        dest.writeString(orderId);
        dest.writeString(passengerName);
        dest.writeString(seatNo);
        dest.writeString(changeStatus);
        dest.writeString(departDate);
        dest.writeString(departTime);
        dest.writeString(arriveDate);
        dest.writeString(arriveTime);
        dest.writeString(fromStation);
        dest.writeString(toStation);
        dest.writeFloat(ticketPrice);
        dest.writeString(seatTypeName);
        dest.writeString(createName);
        dest.writeString(priceInfoType);
        dest.writeFloat(priceDifference);
        dest.writeString(helpInfo);
        dest.writeString(changeOrderId);
        dest.writeString(trainNumber);
        dest.writeString(createDate);
        dest.writeFloat(totalPriceDiff);
    }

    /**
     * Android uses this to rebuild records from a Parcel.
     */
    public static final Creator<TrainChangeOrders> CREATOR = new Creator<TrainChangeOrders>() {
        @Override public TrainChangeOrders createFromParcel(Parcel src) {
            // Uses the implicit no-argument constructor and fills the fields directly, since they
            // are public.
            TrainChangeOrders t = new TrainChangeOrders();
            t.changeRecordId = src.readInt();
            t.orderId = src.readString();
            t.passengerName = src.readString();
            t.seatNo = src.readString();
            t.changeStatus = src.readString();
            t.departDate = src.readString();
            t.departTime = src.readString();
            t.arriveDate = src.readString();
            t.arriveTime = src.readString();
            t.fromStation = src.readString();
            t.toStation = src.readString();
            t.ticketPrice = src.readFloat();
            t.seatTypeName = src.readString();
            t.createName = src.readString();
            t.priceInfoType = src.readString();
            t.priceDifference = src.readFloat();
            t.helpInfo = src.readString();
            t.changeOrderId = src.readString();
            t.trainNumber = src.readString();
            t.createDate = src.readString();
            t.totalPriceDiff = src.readFloat();
            return t;
        }

        // Used when a Parcel holds an array of records; the slots start as null.
        @Override public TrainChangeOrders[] newArray(int size) {
            return new TrainChangeOrders[size];
        }
    };
}
