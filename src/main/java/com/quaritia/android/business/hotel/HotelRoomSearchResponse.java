package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The rooms of a hotel.
 */
public class HotelRoomSearchResponse extends BaseResponse {
}
