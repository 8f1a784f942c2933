package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * Whether a credit card can guarantee an order.
 */
public class ValidateCreditCardResponse extends BaseResponse {
}
