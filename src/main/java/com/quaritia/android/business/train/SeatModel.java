/*
 * A seat class that Gson fills from JSON and that Android can pass between components as a
 * Parcelable.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A seat class of a train: its name, its price and the seats left ("yupiao").
 */
public class SeatModel implements Parcelable {

	@Expose
	@SerializedName("SeatName")
	public String seatName;

	@Expose
	@SerializedName("SeatPrice")
	public String seatPrice;

	@Expose
	@SerializedName("SeatYupiao")
	public String seatYupiao;

	public SeatModel() {
	}

	/**
	 * Reads the three strings in the order writeToParcel writes them; changing one order without
	 * the other swaps the values, for example a price read back as the name.
	 */
	protected SeatModel(Parcel in) {
		seatName = in.readString();
		seatPrice = in.readString();
		seatYupiao = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seatName);
		dest.writeString(seatPrice);
		dest.writeString(seatYupiao);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds a SeatModel from a Parcel through this static CREATOR.
	 */
	public static final Creator<SeatModel> CREATOR = new Creator<SeatModel>() {
		@Override
		public SeatModel createFromParcel(Parcel in) {
			return new SeatModel(in);
		}

		@Override
		public SeatModel[] newArray(int size) {
			return new SeatModel[size];
		}
	};
}
