/*
 * Hotel request with stay dates as strings, an int hotel id and string room type and price policy
 * ids, plus fixed hotel hooks and no caching.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * The guarantee a room's price policy asks for the stay's dates.
 */
public class GetGuaranteePolicyRequest extends ApiRequest {

	@Expose
	@SerializedName("CheckInDate")
	public String checkInDate;

	@Expose
	@SerializedName("CheckOutDate")
	public String checkOutDate;

	/**
	 * An int, so always sent, as 0 if never set; null string fields are left out by a default
	 * Gson.
	 */
	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	@Expose
	@SerializedName("RoomTypeId")
	public String roomTypeId;

	@Expose
	@SerializedName("PricePolicyId")
	public String pricePolicyId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetGuaranteePolicy";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
