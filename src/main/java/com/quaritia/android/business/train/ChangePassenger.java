/*
 * Per-passenger part of a change application: card number, name, and old and new seat names. It
 * implements Parcelable by hand so it can go into an Android Parcel, and it is also Serializable.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePassenger implements Parcelable, Serializable {
    /**
     *  乘客证件号
     */
    @SerializedName("CardNumber")
    @Expose
    public String CardNumber;

    /**
     * 乘客姓名
     */
    @SerializedName("PassengerName")
    @Expose
    public String PassengerName;

    /**
     * 原席别
     */
    @SerializedName("OldSeatName")
    @Expose
    public String OldSeatName;

    /**
     * 新席别
     */
    @SerializedName("NewSeatName")
    @Expose
    public String NewSeatName;

    @Override
    public int describeContents() {
        // Returns 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order, CardNumber, PassengerName, OldSeatName, NewSeatName, must match the
        // read order in createFromParcel. Adding a field means adding it in both places at the
        // same position.
        parcel.writeString(CardNumber);
        parcel.writeString(PassengerName);
        parcel.writeString(OldSeatName);
        parcel.writeString(NewSeatName);
    }

    public final static Parcelable.Creator<ChangePassenger> CREATOR = new Parcelable.Creator<ChangePassenger>() {
        public ChangePassenger createFromParcel(Parcel parcel) {
            ChangePassenger changePassenger = new ChangePassenger();
            changePassenger.CardNumber = parcel.readString();
            changePassenger.PassengerName = parcel.readString();
            changePassenger.OldSeatName = parcel.readString();
            changePassenger.NewSeatName = parcel.readString();
            return changePassenger;
        }

        public ChangePassenger[] newArray(int size) {
            // Array factory the Parcelable contract uses for typed arrays; its entries start null.
            return new ChangePassenger[size];
        }

    };
}
