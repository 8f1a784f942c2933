/*
 * Holds a hotel's id and lowest price from a hotel list. Gson fills it, and the Parcelable methods
 * copy it between components.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotel of a hotel list: its id and lowest price.
 */
public class HotelListModel implements Parcelable {

	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	@Expose
	@SerializedName("LowestPrice")
	public float lowestPrice;

	public HotelListModel() {
	}

	/**
	 * Reads an int and then a float, the order writeToParcel uses. Swapping them would read the
	 * price's bits as the id.
	 */
	protected HotelListModel(Parcel in) {
		hotelId = in.readInt();
		lowestPrice = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(hotelId);
		dest.writeFloat(lowestPrice);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds instances, and arrays of them, for Parcel readers.
	 */
	public static final Creator<HotelListModel> CREATOR = new Creator<HotelListModel>() {
		@Override
		public HotelListModel createFromParcel(Parcel in) {
			return new HotelListModel(in);
		}

		@Override
		public HotelListModel[] newArray(int size) {
			return new HotelListModel[size];
		}
	};
}
