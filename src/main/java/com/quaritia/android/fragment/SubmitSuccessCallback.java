package com.quaritia.android.fragment;

import android.view.View;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.UpdateApprovalStatusResponse;

import rx.functions.Action1;

/**
 * The decision was taken: the progress tells so, the approval takes its new status (title) and
 * the buttons go; the listener, if any, gets the changed approval.
 */
class SubmitSuccessCallback implements Action1<UpdateApprovalStatusResponse> {

	private final HotelApprovalDetailFragment screen;
	private final ProgressDialogFragment progress;

	SubmitSuccessCallback(HotelApprovalDetailFragment screen, ProgressDialogFragment progress) {
		this.screen = screen;
		this.progress = progress;
	}

	@Override
	public void call(UpdateApprovalStatusResponse response) {
		progress.showSuccess(screen.getString(R.string.submit_success));
		// 2 after a rejection, 1 after an approval. The title is then rebuilt from the new status.
		screen.approval.approvalStatus = screen.rejectMode ? 2 : 1;
		screen.getSupportActionBar().setTitle(screen.getStatusText(screen.approval.approvalStatus, screen.approval.status));
		// Hidden so that the same decision cannot be sent again from this screen.
		screen.btnLayout.setVisibility(View.GONE);
		if (screen.approvalListener != null) {
			screen.approvalListener.onModelLoaded(screen.model);
		}
	}
}
