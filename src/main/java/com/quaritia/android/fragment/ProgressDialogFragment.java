/*
 * A request's progress dialog. The caller sets the message and listeners, shows the dialog, and
 * then calls showSuccess or showError. Success hides the bar and closes after SUCCESS_DELAY. Error
 * hides the bar and makes the dialog cancelable, so back or a tap outside closes it through
 * onCancel and then onDismiss.
 */
package com.quaritia.android.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaritia.android.R;

/**
 * A progress dialog for a request: success closes it after a moment, an error stays until the
 * user closes it. The dismiss listener runs whenever it closes.
 */
public class ProgressDialogFragment extends DialogFragment {

	/**
	 * In milliseconds, as postDelayed expects, so success closes after one second.
	 */
	private static final long SUCCESS_DELAY = 1000;

	private String message;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnCancelListener cancelListener;
	private ProgressBar progressBar;
	private TextView messageText;

	public void setMessage(String message) {
		this.message = message;
		// Updates the shown text too once the view exists; before that, onCreateView applies it.
		if (messageText != null) {
			messageText.setText(message);
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * What to do when the user closes the dialog before the request ends (back or a tap outside).
	 */
	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Runs after the framework's own cancel handling. The dismiss listener is then still
		// called, because a cancel also dismisses.
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.progress_dialog_layout, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		messageText = (TextView) view.findViewById(R.id.progress_message);
		messageText.setText(message);
		return view;
	}

	public void showSuccess(String text) {
		setMessage(text);
		// The view may not exist yet if the result comes before it is built.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// Posted on the main looper, so it works whatever thread reports success. Dismissing
		// triggers onDismiss and so the dismiss listener.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissAllowingStateLoss();
			}
		}, SUCCESS_DELAY);
	}

	public void showError(String text) {
		setMessage(text);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// Lets the user close the dialog; the error stays shown until they do.
		setCancelable(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}
}
