/*
 * Hotel request whose only field is the int hotelId, sent under the key HotelId, with fixed hotel
 * hooks and caching off.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * The introduction and facilities of a hotel.
 */
public class GetHotelDetailRequest extends ApiRequest {

	/**
	 * Always sent, since an int cannot be null; 0 if the caller never sets it.
	 */
	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetHotelDetail";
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
