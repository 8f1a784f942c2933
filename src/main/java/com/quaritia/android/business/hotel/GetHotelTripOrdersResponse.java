package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The hotel orders of the user's trips.
 */
public class GetHotelTripOrdersResponse extends BaseResponse {
}
