package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseResponse;

/**
 * The answer to confirming the guarantee of a hotel order.
 */
public class SubmitWarrantyInfoResponse extends BaseResponse {
}
