/*
 * A one-button message dialog. The text must be set before the view is built, and OK only closes
 * it.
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
 * A message with an OK button that closes it.
 */
public class MessageDialogFragment extends DialogFragment {

	private String message;

	/**
	 * Later calls do not change a message that is already shown.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_dialog_layout, container, false);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		return view;
	}
}
