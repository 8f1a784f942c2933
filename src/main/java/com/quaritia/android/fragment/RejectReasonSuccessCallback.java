/*
 * Stores the server's reject reasons on the screen for the reject dialog to offer.
 */
package com.quaritia.android.fragment;

import com.quaritia.android.business.flight.GetRejectReasonResponse;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Keeps the reject reasons the server gave, for the reject dialog.
 */
class RejectReasonSuccessCallback implements Action1<GetRejectReasonResponse> {

	private final HotelApprovalDetailFragment screen;

	RejectReasonSuccessCallback(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void call(GetRejectReasonResponse response) {
		// A null list becomes an empty one, so the screen never holds null after a success.
		screen.rejectReasons = response.reasons == null ? new ArrayList<String>() : response.reasons;
	}
}
