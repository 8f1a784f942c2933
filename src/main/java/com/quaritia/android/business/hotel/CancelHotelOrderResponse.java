package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The answer to cancelling a hotel order.
 */
public class CancelHotelOrderResponse extends BaseResponse {
}
