package com.quaritia.android.hotel.api;

import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest;
import com.quaritia.android.business.hotel.UpdateApprovalStatusResponse;

import rx.Observable;

/**
 * The approval decision of a hotel order, as the approval screen sends it.
 */
public class HotelApprovalApi {

	/**
	 * Hands the request to HotelApi as is; the returned Observable carries that call's response or
	 * its error.
	 */
	public static Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
		return HotelApi.updateApprovalStatus(request);
	}
}
