/*
 * Inflates the user tab layout and fills the name and mobile fields from the user info held in
 * DataCache. The cache is read once, when the view is created.
 */
package com.quaritia.android.user.fragment;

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
 * The user tab: who is logged in.
 */
public class UserInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_fragment_layout, container, false);
		UserInfoResponse user = DataCache.getInstance().getUserInfo(getActivity());
		// With no cached user info, the layout is returned with its fields as the layout file
		// defines them. A later change to the cache does not update a view that already exists.
		if (user != null) {
			((TextView) view.findViewById(R.id.user_name)).setText(user.userName);
			((TextView) view.findViewById(R.id.user_mobile)).setText(user.mobile);
		}
		return view;
	}
}
