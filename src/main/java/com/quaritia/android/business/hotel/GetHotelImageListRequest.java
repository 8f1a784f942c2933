/*
 * Asks the hotel business for one page of a hotel's pictures, sending hotelId, page and pageSize
 * under the keys HotelId, Page and PageSize, with caching turned off.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * A page of a hotel's pictures.
 */
public class GetHotelImageListRequest extends ApiRequest {

	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetHotelImageList";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	/**
	 * No request key is given; null is returned here, as in every request class of this document.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
}
