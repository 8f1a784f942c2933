/*
 * Reply wrapping one page of hotel pictures; the page number, counts and image list sit under the
 * JSON key Data.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaritia.android.api.BaseResponse;

/**
 * A page of a hotel's pictures.
 */
public class GetHotelImageListResponse extends BaseResponse {

	@Expose
	@SerializedName("Data")
	public GetHotelImageListData data;
}
