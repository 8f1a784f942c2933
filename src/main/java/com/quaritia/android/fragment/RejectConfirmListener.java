package com.quaritia.android.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.helper.DialogHelper;

/**
 * OK of the reject dialog: sends the rejection and closes the dialog, or leaves it open when no
 * reason has been picked.
 */
class RejectConfirmListener extends DialogHelper.DialogCallback {

	private final HotelApprovalDetailFragment screen;

	RejectConfirmListener(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onConfirm(MaterialDialog dialog) {
		// False when no reason is picked; the dialog then stays open for a choice.
		if (screen.submitApproval()) {
			dialog.dismiss();
		}
	}
}
