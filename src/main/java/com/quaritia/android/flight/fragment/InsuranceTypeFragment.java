/*
 * Builds one row per label when the view is created, so setData must be called before then; later
 * calls do not rebuild the rows. A tapped row reports its index and the group type to the select
 * listener. Taps on the root view and on the close button go to the close listener. Either
 * listener may be unset, in which case the tap does nothing.
 */
package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;

import java.util.ArrayList;

/**
 * Picks one insurance of a group for one passenger: a row per choice; the chosen position and the
 * group type go to the select listener, the close button and a touch beside the panel to the close
 * listener.
 */
public class InsuranceTypeFragment extends Fragment {

	/**
	 * Starts empty, so a view built before setData has no rows.
	 */
	private ArrayList<String> labels = new ArrayList<>();
	private int type;
	private int passengerIndex;
	private OnCloseListener onCloseListener;
	private OnSelectListener onSelectListener;

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnSelectListener {
		void onSelect(int position, int type);
	}

	public void setData(ArrayList<String> labels, int type, int passengerIndex) {
		this.labels = labels;
		this.type = type;
		this.passengerIndex = passengerIndex;
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.insurance_type_fragment, container, false);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCloseListener != null) {
					onCloseListener.onClose();
				}
			}
		};
		// The root view closes on tap, so a touch beside the panel closes it.
		view.setOnClickListener(close);
		view.findViewById(R.id.insurance_type_close).setOnClickListener(close);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.insurance_type_list);
		for (int i = 0; i < labels.size(); i++) {
			// Copied into a final so each row's handler reports its own index, not the loop's last
			// value.
			final int position = i;
			TextView row = (TextView) inflater.inflate(R.layout.insurance_type_item, list, false);
			row.setText(labels.get(i));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onSelectListener != null) {
						// The type is passed back so one listener can tell the groups apart.
						onSelectListener.onSelect(position, type);
					}
				}
			});
			list.addView(row);
		}
		return view;
	}
}
