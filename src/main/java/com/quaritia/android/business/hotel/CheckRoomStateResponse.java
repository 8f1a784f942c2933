package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * Whether a room can still be booked.
 */
public class CheckRoomStateResponse extends BaseResponse {
}
