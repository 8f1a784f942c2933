package com.quaritia.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * The reason picked in the reject dialog; the first row is the prompt, no reason.
 */
class ReasonSelectedListener implements AdapterView.OnItemSelectedListener {

	private final HotelApprovalDetailFragment screen;

	ReasonSelectedListener(HotelApprovalDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the prompt and maps to null, meaning no reason; any other row's text is the
		// reason.
		screen.rejectReason = position == 0 ? null : String.valueOf(parent.getItemAtPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		screen.rejectReason = null;
	}
}
