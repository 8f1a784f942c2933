package com.quaritia.android.fragment;

import android.content.DialogInterface;

/**
 * The progress of a sent decision closed by the user (it can be only after an error): the screen
 * stays as it is, its buttons ready for another try.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private final HotelApprovalDetailFragment screen;

	ProgressCancelListener(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
