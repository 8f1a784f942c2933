package com.quaritia.android.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * Picks one day from a list of days: in mode 1 from today on, in any other mode from yesterday on
 * (a flight's status can still be looked up the day after). The chosen day goes to the select
 * listener; a touch outside the list, when cancelOnTouchOutside is set, to the dismiss listener.
 */
public class DatePickerFragment extends Fragment {

	/**
	 * The list always has this many rows, counted from its first day (today or yesterday).
	 */
	private static final int DAYS = 60;

	private int mode = 1;
	private boolean cancelOnTouchOutside;
	private DateTime selectedStart;
	private DatePickerDismissListener dismissListener;
	private DatePickerSelectListener selectListener;

	public interface DatePickerDismissListener {
		void onDismiss();
	}

	public interface DatePickerSelectListener {
		/**
		 * The chosen day; the end is null, as only one day is picked.
		 */
		void onSelect(DateTime startDate, DateTime endDate);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
		this.cancelOnTouchOutside = cancelOnTouchOutside;
	}

	/**
	 * The day shown as chosen when the picker opens (may be null).
	 */
	public void setSelectedDate(DateTime startDate, DateTime endDate) {
		// endDate is ignored; only the start is kept.
		this.selectedStart = startDate;
	}

	public void setDismissListener(DatePickerDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setSelectListener(DatePickerSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.date_picker_layout, container, false);
		// A click on the root counts as a touch outside. Day rows take their own clicks, so
		// tapping a day never dismisses.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelOnTouchOutside && dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
		LinearLayout days = (LinearLayout) view.findViewById(R.id.date_picker_days);
		String[] weekDays = getResources().getStringArray(R.array.week_days);
		// E.g. if today is the 10th, mode 1 lists the 10th and the next 59 days; any other mode
		// starts at the 9th.
		DateTime first = mode == 1 ? DateUtils.today() : DateUtils.today().minusDays(1);
		for (int i = 0; i < DAYS; i++) {
			final DateTime day = first.plusDays(i);
			TextView dayView = new TextView(getActivity());
			// getWeekDay runs from 1 (Sunday) to 7 (Saturday), so week_days must hold seven names
			// starting with Sunday.
			dayView.setText(day.format("MM月DD日") + " " + weekDays[day.getWeekDay() - 1]);
			dayView.setGravity(Gravity.CENTER);
			// Padding is in pixels, not dp.
			dayView.setPadding(0, 24, 0, 24);
			// Only the day is compared, so the time of day does not matter. A chosen day outside
			// these rows marks none.
			boolean selected = selectedStart != null && selectedStart.isSameDayAs(day);
			dayView.setSelected(selected);
			dayView.setTextColor(selected ? getResources().getColor(R.color.blue) : Color.BLACK);
			dayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectListener != null) {
						selectListener.onSelect(day, null);
					}
				}
			});
			days.addView(dayView);
		}
		return view;
	}
}
