/*
 * Stand-in for the first commit's hotel/api/HotelApi facade, which is still left out of the build
 * with its api/HotelApi (issue 8 brings them in and deletes this file): the member that code in
 * the build calls, on the same hotel_1_5 path.
 */
package com.quaritia.android.hotel.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.hotel.GetHotelOrdersListRequest;
import com.quaritia.android.business.hotel.GetHotelOrdersListResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

public class HotelApi {

	interface Service {
		@Multipart
		@POST("hotel_1_5/GetMTOrderList/api/")
		Observable<GetHotelOrdersListResponse> getHotelOrdersList(@Part("Json") GetHotelOrdersListRequest request);
	}

	/**
	 * A page of the user's hotel orders.
	 */
	public static Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
		return checked(new ApiServiceFactory().create(Service.class).getHotelOrdersList(request));
	}
}
