/*
 * Builds a list dialog from the cancel_reasons string array through DialogHelper. The picked row's
 * text, not its index, is passed to the listener that was set beforehand.
 */
package com.quaritia.android.user.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.quaritia.android.R;
import com.quaritia.android.helper.DialogHelper;

/**
 * Asks why the order is cancelled: a list of reasons; picking one closes it and tells the listener.
 */
public class CancelReasonDialog extends DialogFragment {

	public interface CancelReasonListener {
		void onReason(String reason);
	}

	private CancelReasonListener listener;

	public void setCancelReasonListener(CancelReasonListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return DialogHelper.createListDialog(getActivity(), R.string.cancel_reason_title,
				getResources().getStringArray(R.array.cancel_reasons), new DialogHelper.OnCostCenterSelectedListener() {
					@Override
					public void onSelected(int which, String text) {
						// The listener is optional; a pick made with no listener set is dropped.
						if (listener != null) {
							listener.onReason(text);
						}
					}
				});
	}
}
