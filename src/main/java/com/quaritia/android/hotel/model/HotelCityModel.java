package com.quaritia.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city with hotels, as the hotel city list gives it; passed between screens as a Parcelable.
 */
public class HotelCityModel implements Parcelable {

	@Expose
	@SerializedName("ID")
	public int id;

	@Expose
	@SerializedName("Name")
	public String name;

	@Expose
	@SerializedName("Pinyin")
	public String pinyin;

	/** 简拼，每个字的首字母 */
	@Expose
	@SerializedName("JianPin")
	public String jianPin;

	@Expose
	@SerializedName("FirstLetter")
	public String firstLetter;

	@Expose
	@SerializedName("IsHot")
	public boolean hot;

	/** How a city list shows it: as the first row of a section (with its name), and picked. */
	public boolean showSection;
	public String sectionName;
	public boolean selected;

	public HotelCityModel() {
	}

	/**
	 * Reads in writeToParcel's exact order, so changing one without the other shifts every later
	 * field. showSection, sectionName and selected are not parcelled and arrive false or null.
	 */
	protected HotelCityModel(Parcel in) {
		id = in.readInt();
		name = in.readString();
		pinyin = in.readString();
		jianPin = in.readString();
		firstLetter = in.readString();
		// The boolean travels as one byte, and any nonzero value means true.
		hot = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(pinyin);
		dest.writeString(jianPin);
		dest.writeString(firstLetter);
		dest.writeByte((byte) (hot ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
		@Override
		public HotelCityModel createFromParcel(Parcel in) {
			return new HotelCityModel(in);
		}

		@Override
		public HotelCityModel[] newArray(int size) {
			return new HotelCityModel[size];
		}
	};
}
