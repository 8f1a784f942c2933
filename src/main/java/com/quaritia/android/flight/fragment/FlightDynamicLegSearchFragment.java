/*
 * Keeps the route search's choices in a FlightDynamicSearchData that is passed in through
 * setSearchData, which must happen before the view is created. Tapping a city opens the city
 * picker for a result, and onActivityResult stores the returned city by request code and redraws.
 * The date picker is a child fragment added into the search_date_picker container and removed by
 * dismissPopups. Search checks that both cities are set and differ, then opens the status list
 * with the codes, names and day as extras.
 */
package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.date.FlightDynamicSearchData;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * The route tab of the flight status search: the departure and arrival city (from the city
 * picker) and a day (today unless picked) open the status list of the flights between them.
 */
public class FlightDynamicLegSearchFragment extends Fragment {

	/**
	 * The request code tells onActivityResult whether the returned city is the departure or the
	 * arrival.
	 */
	private static final int REQUEST_DEPART = 1;
	private static final int REQUEST_ARRIVE = 2;

	/**
	 * The choices live on this object, not in the views, so a recreated view shows them again as
	 * long as the same object is still held.
	 */
	private FlightDynamicSearchData searchData;
	private TextView departText;
	private TextView arriveText;
	private TextView dateText;
	private DatePickerFragment datePicker;

	public void setSearchData(FlightDynamicSearchData searchData) {
		this.searchData = searchData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment, container, false);
		// The day is set only when none is chosen yet, so a day picked earlier is kept when the
		// view is rebuilt.
		if (searchData.date == null) {
			searchData.date = DateUtils.today();
		}
		departText = (TextView) view.findViewById(R.id.depart_city);
		arriveText = (TextView) view.findViewById(R.id.arrive_city);
		dateText = (TextView) view.findViewById(R.id.search_date);
		departText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickCity(REQUEST_DEPART);
			}
		});
		arriveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickCity(REQUEST_ARRIVE);
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		showChoices();
		return view;
	}

	private void showChoices() {
		// Shows the placeholder text until a city is chosen, else the city's name.
		departText.setText(searchData.departCity == null ? getString(R.string.depart_city) : searchData.departCity.name);
		arriveText.setText(searchData.arriveCity == null ? getString(R.string.arrive_city) : searchData.arriveCity.name);
		dateText.setText(searchData.date.format("YYYY-MM-DD"));
	}

	private void pickCity(int requestCode) {
		// Closes an open date picker before leaving for the city picker.
		dismissPopups();
		Intent intent = new Intent(getActivity(), CityListActivity.class);
		// BUSINESS_FLIGHT's value (0) is the businessType that asks the picker for flight cities.
		intent.putExtra(CityListActivity.businessTypeExtra, BusinessEnum.BUSINESS_FLIGHT.getValue());
		intent.putExtra("isFlightDynamic", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The city picker answers the chosen city as "data".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early when there is no data or its "data" extra is not a FlightCityModel, for
		// example when the picker is left without a choice; resultCode is not checked.
		if (data == null || !(data.getSerializableExtra("data") instanceof FlightCityModel)) {
			return;
		}
		FlightCityModel city = (FlightCityModel) data.getSerializableExtra("data");
		// Any other request code stores nothing, but the choices are still redrawn.
		if (requestCode == REQUEST_DEPART) {
			searchData.departCity = city;
		} else if (requestCode == REQUEST_ARRIVE) {
			searchData.arriveCity = city;
		}
		showChoices();
	}

	private void showDatePicker() {
		dismissPopups();
		// dismissPopups above removes any picker already open, so at most one picker is attached
		// at a time.
		datePicker = new DatePickerFragment();
		datePicker.setMode(0);
		datePicker.setCancelOnTouchOutside(true);
		datePicker.setSelectedDate(searchData.date, null);
		datePicker.setDismissListener(new DatePickerFragment.DatePickerDismissListener() {
			@Override
			public void onDismiss() {
				dismissPopups();
			}
		});
		datePicker.setSelectListener(new DatePickerFragment.DatePickerSelectListener() {
			// Only startDate is used; endDate is ignored.
			@Override
			public void onSelect(DateTime startDate, DateTime endDate) {
				searchData.date = startDate;
				showChoices();
				dismissPopups();
			}
		});
		// commitAllowingStateLoss lets this run even after the state has been saved; the added
		// picker may then be missing when the screen is restored.
		getChildFragmentManager().beginTransaction().add(R.id.search_date_picker, datePicker).commitAllowingStateLoss();
	}

	/**
	 * Closes the date picker when it is open.
	 */
	public void dismissPopups() {
		// A null field means no picker is open; clearing it after removal makes repeated calls do
		// nothing.
		if (datePicker != null) {
			getChildFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
			datePicker = null;
		}
	}

	private void search() {
		// isComplete is false when either city is missing or both have the same code; the snackbar
		// is anchored to the departure text.
		if (!searchData.isComplete()) {
			DialogHelper.showSnackbar(departText, R.string.select_two_cities);
			return;
		}
		Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
		// "legSearch" marks a route search for the list screen; "date" and "mydate" carry the same
		// day string.
		intent.putExtra("id", "legSearch");
		intent.putExtra("departCode", searchData.departCity.code);
		intent.putExtra("arriveCode", searchData.arriveCity.code);
		intent.putExtra("departCity", searchData.departCity.name);
		intent.putExtra("arriveCity", searchData.arriveCity.name);
		intent.putExtra("date", searchData.date.format("YYYY-MM-DD"));
		intent.putExtra("mydate", searchData.date.format("YYYY-MM-DD"));
		startActivity(intent);
	}
}
