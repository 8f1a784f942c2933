package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A price policy of a room type: its prices per night, whether it can be booked (isCanBook 0), the
 * guarantee it asks for (guaranteeType 1 guarantee, 2 prepay), and its stay rules.
 */
public class HotelsRoomPricePolicie implements Serializable {

	@Expose
	@SerializedName("PolicyName")
	public String policyName;

	@Expose
	@SerializedName("Breakfast")
	public String breakfast;

	@Expose
	@SerializedName("CancelRule")
	public String cancelRule;

	/**
	 * 0 means bookable, the reverse of a usual boolean.
	 */
	@Expose
	@SerializedName("IsCanBook")
	public int isCanBook;

	/**
	 * Stays true when the key is absent, since Gson builds the object through its no-argument
	 * constructor and the initializer runs.
	 */
	@Expose
	@SerializedName("IsClickable")
	public boolean isClickable = true;

	@Expose
	@SerializedName("CheckRoomStates")
	public int checkRoomStates;

	@Expose
	@SerializedName("AvgPrice")
	public float avgPrice;

	/**
	 * PriceInfo must stay Serializable, because the policy itself is Serializable and holds these.
	 */
	@Expose
	@SerializedName("PriceInfo")
	public List<PriceInfo> priceInfo;

	@Expose
	@SerializedName("GuaranteeType")
	public int guaranteeType;

	@Expose
	@SerializedName("AdvDays")
	public int advDays;

	@Expose
	@SerializedName("ContinuousType")
	public int continuousType;

	@Expose
	@SerializedName("ContinuousDays")
	public int continuousDays;

	@Expose
	@SerializedName("ContinuousFreeDays")
	public int continuousFreeDays;

	@Expose
	@SerializedName("RoomTypeId")
	public String roomTypeId;

	@Expose
	@SerializedName("OTAPolicyID")
	public String OTAPolicyID;

	/**
	 * The price of one night.
	 */
	public static class PriceInfo implements Serializable {
		@Expose
		@SerializedName("SalePrice")
		public float salePrice;
	}
}
