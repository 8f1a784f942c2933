/*
 * Asks the hotel business for one page of hotels near a given hotel, for a stay from comeDate to
 * leaveDate. Each public field is sent under its serialized name, and pageIndex with pageSize
 * choose the page.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * A page of the hotels around a hotel, nearest first.
 */
public class GetHotelPeripheralRequest extends ApiRequest {

	/**
	 * The hotel id travels as text here, while GetHotelImageListRequest sends it as an int.
	 */
	@Expose
	@SerializedName("HotelId")
	public String hotelId;

	@Expose
	@SerializedName("ComeDate")
	public String comeDate;

	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;

	@Expose
	@SerializedName("CorpId")
	public int corpId;

	@Expose
	@SerializedName("RequestType")
	public int requestType;

	/**
	 * Sent as the JSON boolean IsAgentAddPrice; it is false when never set.
	 */
	@Expose
	@SerializedName("IsAgentAddPrice")
	public boolean isAgentAddPrice;

	@Expose
	@SerializedName("MinPrice")
	public float minPrice;

	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetHotelPeripheral";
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
