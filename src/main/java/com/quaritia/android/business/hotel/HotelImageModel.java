/*
 * Holds one hotel picture, its URL and name. Gson fills it, and it passes between Android
 * components as a Parcelable.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A picture of a hotel.
 */
public class HotelImageModel implements Parcelable {

	@Expose
	@SerializedName("ImageUrl")
	public String imageUrl;

	@Expose
	@SerializedName("ImageName")
	public String imageName;

	public HotelImageModel() {
	}

	/**
	 * Reads the two strings in the order writeToParcel writes them, URL first.
	 * GetHotelImageListData relies on this order through CREATOR when it rebuilds its image list.
	 */
	protected HotelImageModel(Parcel in) {
		imageUrl = in.readString();
		imageName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(imageName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<HotelImageModel> CREATOR = new Creator<HotelImageModel>() {
		@Override
		public HotelImageModel createFromParcel(Parcel in) {
			return new HotelImageModel(in);
		}

		@Override
		public HotelImageModel[] newArray(int size) {
			return new HotelImageModel[size];
		}
	};
}
