package com.quaritia.android.hotel.fragment;

import com.quaritia.android.hotel.activity.HotelLocationActivity;
import com.quaritia.android.hotel.model.HotelCityModel;

/**
 * The city tab of the location screen: the hotel city list, whose tapped city goes to the screen
 * (which hands it on to both tabs).
 */
public class HotelLocationCityFragment extends HotelAddressCityFragment {

	public HotelLocationCityFragment() {
		// getActivity() is cast to HotelLocationActivity, so a tap throws ClassCastException under
		// any other host.
		setCityListener(new OnCitySelectedListener() {
			@Override
			public void onCitySelected(HotelCityModel city) {
				((HotelLocationActivity) getActivity()).onCitySelected(city);
			}
		});
	}

	/**
	 * Marks the city the screen has taken as the picked one.
	 */
	public void onCitySelected(HotelCityModel city) {
		updateSelectedCity(city);
	}
}
