/*
 * Inflates the home layout, keeps its heading view and fills the heading from the user cached in
 * DataCache. refreshSchedules can be called again later to redraw the heading.
 */
package com.quaritia.android.home.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.storage.DataCache;

/**
 * The home tab: the user's trips.
 */
public class HomeFragment extends Fragment {

	private TextView titleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_layout, container, false);
		titleText = (TextView) view.findViewById(R.id.home_title);
		refreshSchedules();
		return view;
	}

	/**
	 * Shows the schedule heading for the user now in the cache.
	 */
	public void refreshSchedules() {
		// Until onCreateView has run, or once the fragment has left its activity, there is no view
		// or no context for the cache and strings, so the call does nothing.
		if (titleText == null || getActivity() == null) {
			return;
		}
		UserInfoResponse user = DataCache.getInstance().getUserInfo(getActivity());
		// With no cached user or no user name the plain heading shows; otherwise the name is
		// formatted into the user heading.
		titleText.setText(user == null || user.userName == null ? getString(R.string.home_title)
				: getString(R.string.home_title_user, user.userName));
	}
}
