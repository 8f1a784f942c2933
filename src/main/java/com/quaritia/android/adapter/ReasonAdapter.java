package com.quaritia.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The reasons of a spinner, after a first row that asks for one (the hint).
 */
public class ReasonAdapter extends ArrayAdapter<String> {

	public ReasonAdapter(Context context, String hint) {
		super(context, android.R.layout.simple_spinner_item);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The hint takes position 0, so the first real reason is at position 1.
		add(hint);
	}
}
