/*
 * Reads a flight number and a day, today unless one is picked from the date picker child fragment,
 * and opens the status list with them. The day is kept in a field, so the text shown and the
 * extras sent always come from the same value. Search refuses an empty number and otherwise starts
 * FlightDynamicListActivity.
 */
package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * The flight-number tab of the flight status search: a flight number and a day (today unless
 * picked) open the status list.
 */
public class FlightDynamicSearchFragment extends Fragment {

	private EditText flightNoEdit;
	private TextView dateText;
	/**
	 * Set when the fragment is created, so a fragment kept past midnight still starts from the day
	 * it was created until a new day is picked.
	 */
	private DateTime date = DateUtils.today();
	private DatePickerFragment datePicker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flight_dynamic_search_fragment, container, false);
		flightNoEdit = (EditText) view.findViewById(R.id.flight_no_edit);
		dateText = (TextView) view.findViewById(R.id.search_date);
		dateText.setText(date.format("YYYY-MM-DD"));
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
		return view;
	}

	private void showDatePicker() {
		// Removes any open picker first, so taps never stack two pickers.
		dismissPopups();
		datePicker = new DatePickerFragment();
		datePicker.setMode(0);
		datePicker.setCancelOnTouchOutside(true);
		datePicker.setSelectedDate(date, null);
		datePicker.setDismissListener(new DatePickerFragment.DatePickerDismissListener() {
			@Override
			public void onDismiss() {
				dismissPopups();
			}
		});
		datePicker.setSelectListener(new DatePickerFragment.DatePickerSelectListener() {
			@Override
			public void onSelect(DateTime startDate, DateTime endDate) {
				// Only startDate is kept; the field and the label are updated together.
				date = startDate;
				dateText.setText(date.format("YYYY-MM-DD"));
				dismissPopups();
			}
		});
		getChildFragmentManager().beginTransaction().add(R.id.search_date_picker, datePicker).commitAllowingStateLoss();
	}

	/**
	 * Closes the date picker when it is open.
	 */
	public void dismissPopups() {
		if (datePicker != null) {
			getChildFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
			datePicker = null;
		}
	}

	private void search() {
		// Trimmed so that blanks alone count as empty; spaces inside the number and letter case
		// are sent as typed.
		String flightNo = flightNoEdit.getText().toString().trim();
		if (flightNo.isEmpty()) {
			DialogHelper.showSnackbar(flightNoEdit, R.string.input_flight_no);
			return;
		}
		Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
		// "FlightDynamicActivity" marks a flight-number search, as "legSearch" marks a route
		// search.
		intent.putExtra("id", "FlightDynamicActivity");
		intent.putExtra("flightNo", flightNo);
		intent.putExtra("date", date.format("YYYY-MM-DD"));
		intent.putExtra("mydate", date.format("YYYY-MM-DD"));
		startActivity(intent);
	}
}
