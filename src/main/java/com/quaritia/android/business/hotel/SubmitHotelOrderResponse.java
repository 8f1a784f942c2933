package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The answer to submitting a hotel order.
 */
public class SubmitHotelOrderResponse extends BaseResponse {
}
