/*
 * Carries one page of a hotel's pictures from the JSON reply and lets it pass between Android
 * components as a Parcelable. Gson fills the public fields by their serialized names. The Parcel
 * constructor and writeToParcel copy the same four fields in one fixed order, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of a hotel's pictures: its number (from 1), the number of pages and of pictures.
 */
public class GetHotelImageListData implements Parcelable {

	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("TotalPage")
	public int totalPage;

	@Expose
	@SerializedName("TotalCount")
	public int totalCount;

	@Expose
	@SerializedName("HotelImages")
	public ArrayList<HotelImageModel> hotelImages;

	public GetHotelImageListData() {
	}

	/**
	 * Reads in the order writeToParcel writes: three ints, then the typed image list. Changing one
	 * side alone shifts every later value.
	 */
	protected GetHotelImageListData(Parcel in) {
		page = in.readInt();
		totalPage = in.readInt();
		totalCount = in.readInt();
		hotelImages = in.createTypedArrayList(HotelImageModel.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(page);
		dest.writeInt(totalPage);
		dest.writeInt(totalCount);
		dest.writeTypedList(hotelImages);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GetHotelImageListData> CREATOR = new Creator<GetHotelImageListData>() {
		@Override
		public GetHotelImageListData createFromParcel(Parcel in) {
			return new GetHotelImageListData(in);
		}

		@Override
		public GetHotelImageListData[] newArray(int size) {
			return new GetHotelImageListData[size];
		}
	};
}
