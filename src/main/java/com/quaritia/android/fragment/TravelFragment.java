/*
 * The travel tab, which only inflates its layout and adds no behavior.
 */
package com.quaritia.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.R;

/**
 * The travel tab.
 */
public class TravelFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.travel_fragment_layout, container, false);
	}
}
