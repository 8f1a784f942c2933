/*
 * A closable overlay that lists schedule items by take-off time. On close it removes itself and
 * then notifies the listener.
 */
package com.quaritia.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.user.model.ScheduleItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of schedule items over the home screen; closing it tells the listener.
 */
public class ScheduleFragment extends Fragment {

	/**
	 * Told when the schedule list is closed.
	 */
	public interface OnCloseListener {
		void onClose();
	}

	/**
	 * Starts empty so the view can be built without setSchedules. Passing null to setSchedules
	 * would fail in onCreateView.
	 */
	private List<ScheduleItemViewModel> schedules = new ArrayList<>();
	private OnCloseListener onCloseListener;

	/**
	 * Takes effect only if called before the view is built.
	 */
	public void setSchedules(List<ScheduleItemViewModel> schedules) {
		this.schedules = schedules;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.onCloseListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.schedule_fragment_layout, container, false);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.schedule_list);
		for (ScheduleItemViewModel item : schedules) {
			TextView row = new TextView(getActivity());
			// Each row shows only the item's take-off time.
			row.setText(item.takeOffTime);
			list.addView(row);
		}
		view.findViewById(R.id.schedule_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this fragment first, so the listener already sees the overlay gone.
				getFragmentManager().beginTransaction().remove(ScheduleFragment.this).commitAllowingStateLoss();
				if (onCloseListener != null) {
					onCloseListener.onClose();
				}
			}
		});
		return view;
	}
}
