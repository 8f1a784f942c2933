package com.quaritia.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaritia.android.business.account.ReasonModel;

import hirondelle.date4j.DateTime;

/**
 * What a hotel search and booking is for: the stay's dates and nights, whether it is a booking of
 * a hotel (not only a search), whether the user needs no guarantee, whether the corp lets the
 * user book ("T"), whether the booking comes from the hotel detail screen, and the reason given
 * for a price over the travel policy.
 */
public class HotelConditionModel implements Parcelable {

	public DateTime checkInDate;
	public DateTime checkOutDate;
	public int nightCount;
	public boolean isHotelBooking;
	public boolean guaranteeExempt;
	public String canBookFlag;
	public boolean fromHotelDetail;
	public ReasonModel priceReason;

	public HotelConditionModel() {
	}

	/**
	 * Reads in writeToParcel's order: two date strings, nights, two flag bytes, the flag string,
	 * one more byte, then the reason.
	 */
	protected HotelConditionModel(Parcel in) {
		String checkIn = in.readString();
		String checkOut = in.readString();
		// A null date goes out as a null string and comes back null. Other dates go through
		// DateTime's text form.
		checkInDate = checkIn == null ? null : new DateTime(checkIn);
		checkOutDate = checkOut == null ? null : new DateTime(checkOut);
		nightCount = in.readInt();
		isHotelBooking = in.readByte() != 0;
		guaranteeExempt = in.readByte() != 0;
		canBookFlag = in.readString();
		fromHotelDetail = in.readByte() != 0;
		// priceReason goes by Java serialization, and null comes back null.
		priceReason = (ReasonModel) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(checkInDate == null ? null : checkInDate.toString());
		dest.writeString(checkOutDate == null ? null : checkOutDate.toString());
		dest.writeInt(nightCount);
		dest.writeByte((byte) (isHotelBooking ? 1 : 0));
		dest.writeByte((byte) (guaranteeExempt ? 1 : 0));
		dest.writeString(canBookFlag);
		dest.writeByte((byte) (fromHotelDetail ? 1 : 0));
		dest.writeSerializable(priceReason);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
		@Override
		public HotelConditionModel createFromParcel(Parcel in) {
			return new HotelConditionModel(in);
		}

		@Override
		public HotelConditionModel[] newArray(int size) {
			return new HotelConditionModel[size];
		}
	};
}
