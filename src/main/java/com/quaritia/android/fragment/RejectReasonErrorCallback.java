package com.quaritia.android.fragment;

import android.view.View;

import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

/**
 * Tells that the reject reasons could not be had; the reject dialog then offers none.
 */
class RejectReasonErrorCallback implements Action1<Throwable> {

	private final HotelApprovalDetailFragment screen;

	RejectReasonErrorCallback(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void call(Throwable throwable) {
		// Only request errors carry a message for the user. Any other failure passes silently, and
		// the reasons stay as they were.
		if (throwable instanceof RequestErrorThrowable) {
			View content = screen.getWindow().getDecorView().findViewById(android.R.id.content);
			DialogHelper.showMessage(content, throwable.getMessage());
		}
	}
}
