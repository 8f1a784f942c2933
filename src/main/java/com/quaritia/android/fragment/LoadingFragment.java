package com.quaritia.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.quaritia.android.R;

/**
 * Shows progress while its host loads; posts its tag on the bus when it starts, so that the host's
 * receiver loads what the tag names, and shows an error when the loading fails.
 */
public class LoadingFragment extends Fragment {

	private static final String ARG_TAG = "tag";
	private static final String ARG_COLOR = "color";

	private ProgressBar progressBar;
	private TextView messageText;

	/**
	 * Kept in the arguments so they come back when the fragment is recreated.
	 */
	public static LoadingFragment newInstance(String tag, int color) {
		LoadingFragment fragment = new LoadingFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TAG, tag);
		args.putInt(ARG_COLOR, color);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loading_layout, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		messageText = (TextView) view.findViewById(R.id.loading_message);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading is requested only once the host activity has been created.
		requestLoad();
	}

	/**
	 * Resets the view to progress and drops any retry tap, so tapping while loading does not post
	 * again. Needs the view to have been built.
	 */
	private void requestLoad() {
		progressBar.setVisibility(View.VISIBLE);
		messageText.setText(R.string.loading);
		messageText.setOnClickListener(null);
		// The tag string itself is the event; the receiver picks what to load by it.
		Bus.getDefault().post(getArguments().getString(ARG_TAG));
	}

	/**
	 * Shows the failure; with retry, a tap on the message loads again.
	 */
	public void showError(int code, String message, boolean retry) {
		progressBar.setVisibility(View.GONE);
		messageText.setText(message);
		if (retry) {
			messageText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestLoad();
				}
			});
		}
	}

	public void showError(String message, boolean retry) {
		showError(0, message, retry);
	}

	/**
	 * Shows why a request failed, as its RequestErrorThrowable tells it.
	 */
	public void showRequestError(int code, String message, boolean retry) {
		showError(code, message, retry);
	}

	/**
	 * Shows a message in place of the progress, e.g. that nothing was found.
	 */
	public void showMessage(String message, boolean retry) {
		showError(0, message, retry);
	}

	/**
	 * Shows that there is nothing to show; with retry, a tap on the message loads again.
	 */
	public void showEmpty(String message, boolean retry) {
		showError(0, message, retry);
	}

	/**
	 * Stops the progress, e.g. before the fragment goes away.
	 */
	public void stopLoading() {
		// The message is left as it is.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Allowing state loss lets it be removed even after the host has saved its state; that removal
	 * is then not restored.
	 */
	public void hide(FragmentManager fragmentManager) {
		fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
	}
}
