package com.quaritia.android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;

/**
 * Offers a new version of the app (its version and notes; the URL is where it downloads from),
 * with an update button that closes the dialog and tells the listener.
 */
public class UpdateDialogFragment extends DialogFragment {

	/**
	 * What the update button does.
	 */
	public interface UpdateListener {
		void onUpdate();
	}

	private String version;
	private String notes;
	private String url;
	private UpdateListener listener;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.update_dialog_layout, container, false);
		((TextView) view.findViewById(R.id.version_code_text)).setText("v " + version);
		((TextView) view.findViewById(R.id.version_context_text)).setText(notes);
		view.findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		view.findViewById(R.id.promptly_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the listener runs; the later button only closes it.
				dismissAllowingStateLoss();
				if (listener != null) {
					listener.onUpdate();
				}
			}
		});
		return view;
	}
}
