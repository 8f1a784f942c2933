/*
 * A two-button confirm dialog. setMessage must run before the view is built, because the text is
 * read only once in onCreateView. Cancel only closes the dialog. Confirm closes it and then calls
 * the listener, if one is set.
 */
package com.quaritia.android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;

/**
 * A message with cancel and confirm buttons; confirm closes it and tells the listener.
 */
public class ConfirmDialogFragment extends DialogFragment {

	/**
	 * What confirming does.
	 */
	public interface TripConfirmListener {
		void onConfirm();
	}

	private String message;
	private TripConfirmListener listener;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setConfirmListener(TripConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.confirm_dialog_layout, container, false);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, so the listener may open other screens. With no listener, confirm
				// acts like cancel.
				dismissAllowingStateLoss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		return view;
	}
}
