package com.quaritia.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.helper.DialogHelper;

/**
 * OK of the approval screen's "pass?" question: sends the approval.
 */
class ApprovalConfirmListener extends DialogHelper.DialogCallback {

	private final HotelApprovalDetailFragment screen;

	ApprovalConfirmListener(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onConfirm(MaterialDialog dialog) {
		// Unlike the reject OK, the result of submitApproval is not looked at here.
		screen.submitApproval();
	}
}
