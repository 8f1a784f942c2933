/*
 * A train from the train search that Gson fills from JSON and that Android can pass between
 * components as a Parcelable; writeToParcel and the Parcel constructor must move the ten fields in
 * the same order.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A train of the train search: dates "yyyy-MM-dd", times "HH:mm", the run time in minutes.
 */
public class TrainListModel implements Parcelable {

	@Expose
	@SerializedName("TrainNumber")
	public String trainNumber;

	@Expose
	@SerializedName("DepartTime")
	public String departTime;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;

	@Expose
	@SerializedName("ToStationName")
	public String toStationName;

	@Expose
	@SerializedName("RunTime")
	public int runTime;

	/**
	 * Whether the train starts at the departure station.
	 */
	@Expose
	@SerializedName("IsFirstStation")
	public boolean isFirstStation;

	/**
	 * Whether the train ends at the arrival station.
	 */
	@Expose
	@SerializedName("IsLastStation")
	public boolean isLastStation;

	/**
	 * Gson and hand-built models use this no-argument constructor, and CREATOR uses the Parcel
	 * one.
	 */
	public TrainListModel() {
	}

	protected TrainListModel(Parcel in) {
		trainNumber = in.readString();
		departTime = in.readString();
		arriveTime = in.readString();
		departDate = in.readString();
		arriveDate = in.readString();
		fromStationName = in.readString();
		toStationName = in.readString();
		// runTime stays an int of minutes, so 125 (2 h 5 min) is written and read back as 125.
		runTime = in.readInt();
		// Each flag comes back from one byte, and any nonzero value counts as true.
		isFirstStation = in.readByte() != 0;
		isLastStation = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(trainNumber);
		dest.writeString(departTime);
		dest.writeString(arriveTime);
		dest.writeString(departDate);
		dest.writeString(arriveDate);
		dest.writeString(fromStationName);
		dest.writeString(toStationName);
		dest.writeInt(runTime);
		// Flags are written as byte 1 or 0, to match the two readByte calls in the constructor.
		dest.writeByte((byte) (isFirstStation ? 1 : 0));
		dest.writeByte((byte) (isLastStation ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds a TrainListModel from a Parcel through this static CREATOR, and newArray
	 * gives typed arrays for batches of them.
	 */
	public static final Creator<TrainListModel> CREATOR = new Creator<TrainListModel>() {
		@Override
		public TrainListModel createFromParcel(Parcel in) {
			return new TrainListModel(in);
		}

		@Override
		public TrainListModel[] newArray(int size) {
			return new TrainListModel[size];
		}
	};
}
