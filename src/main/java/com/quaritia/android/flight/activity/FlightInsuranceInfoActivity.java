package com.quaritia.android.flight.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * The terms of an insurance group; started with the extra "type" ("1" accident, "2" combination,
 * "3" cancellation).
 */
public class FlightInsuranceInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_insurance_info);
		// The type extra is shown exactly as passed, e.g. "1". getStringExtra gives null when it
		// is absent.
		initToolbar();
		((TextView) findViewById(R.id.insurance_info_type)).setText(getIntent().getStringExtra("type"));
	}
}
