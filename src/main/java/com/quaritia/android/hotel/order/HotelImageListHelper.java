/*
 * Builds paged hotel image requests and hands them to HotelApi, returning the Observable for the
 * caller to subscribe to.
 */
package com.quaritia.android.hotel.order;

import com.quaritia.android.business.hotel.GetHotelImageListRequest;
import com.quaritia.android.business.hotel.GetHotelImageListResponse;
import com.quaritia.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelImageListHelper {
    public HotelImageListHelper() {
    }

    public GetHotelImageListRequest buildImageListRequest(int hotelId, int page) {
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = page;
        // Every page asks for 20 images, whatever page number is given.
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse> getHotelImageList(int hotelId, int page) {
        return HotelApi.getHotelImageList(buildImageListRequest(hotelId, page));
    }
}
