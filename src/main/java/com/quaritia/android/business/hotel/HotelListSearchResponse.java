package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * A page of the hotels of a city.
 */
public class HotelListSearchResponse extends BaseResponse {
}
