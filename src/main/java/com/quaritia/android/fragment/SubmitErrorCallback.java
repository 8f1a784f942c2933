/*
 * Shows why sending the decision failed in the open progress dialog, which showError makes
 * closable.
 */
package com.quaritia.android.fragment;

import com.quaritia.android.R;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringUtils;

import rx.functions.Action1;

/**
 * The decision could not be sent: the progress shows why and can be closed.
 */
class SubmitErrorCallback implements Action1<Throwable> {

	private final HotelApprovalDetailFragment screen;
	private final ProgressDialogFragment progress;

	SubmitErrorCallback(HotelApprovalDetailFragment screen, ProgressDialogFragment progress) {
		this.screen = screen;
		this.progress = progress;
	}

	@Override
	public void call(Throwable throwable) {
		// Only a RequestErrorThrowable's message is shown. Any other failure, or an empty message,
		// falls back to the generic submit-failed text.
		String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
		progress.showError(StringUtils.isEmpty(message) ? screen.getString(R.string.submit_failed) : message);
	}
}
