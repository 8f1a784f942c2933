package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseResponse;

/**
 * A response that only the flight Retrofit interface names.
 */
public class FlightSearchResponse extends BaseResponse {
}
