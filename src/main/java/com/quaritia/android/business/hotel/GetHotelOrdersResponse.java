package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The detail of one hotel order.
 */
public class GetHotelOrdersResponse extends BaseResponse {
}
