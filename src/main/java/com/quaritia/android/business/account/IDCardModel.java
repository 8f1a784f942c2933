/*
 * Holds one identity document of a user, read from JSON through Gson and also movable as a
 * Parcelable or a Serializable. writeToParcel and CREATOR must stay in step: both handle the same
 * fields in the same order, namely id, card type, number, default flag and expiry string.
 */
package com.quaritia.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IDCardModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

    @Expose
	@SerializedName("UID")
	public String UId; // 身份卡id

	@Expose
	@SerializedName("CardType")
	public int cardType; // 证件类型

	@Expose
	@SerializedName("CardNumber")
	public String cardNumber; // 身份证号

	@Expose
	@SerializedName("IsDefault")
	public String isDefault; // 是否默认

	@Expose
	@SerializedName("CardPeriod")
	public String cardExpireString; // 有效期

	@Expose
	@SerializedName("CardPeriodStr")
	public String cardPeriodStr; // 证件有效期

	public static final Creator<IDCardModel> CREATOR = new Creator<IDCardModel>() {

		@Override
		public IDCardModel createFromParcel(Parcel source) {
			// Reads the values in exactly the order writeToParcel wrote them; changing one order
			// without the other would shift every later value into the wrong field.
			IDCardModel model = new IDCardModel();
			model.UId = source.readString();
			model.cardType = source.readInt();
			model.cardNumber = source.readString();
			model.isDefault = source.readString();
			model.cardExpireString = source.readString();

			return model;
		}

		@Override
		public IDCardModel[] newArray(int size) {
			return new IDCardModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(UId);
		dest.writeInt(cardType);
		dest.writeString(cardNumber);
		dest.writeString(isDefault);
		dest.writeString(cardExpireString);
	}

}
