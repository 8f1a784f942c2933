package com.quaritia.android.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * A car order waiting for its driver, by the "orderId" extra, from "startLoc" to "destLoc".
 */
public class TaxiOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		// A missing "startLoc" or "destLoc" shows as the word "null" in the text.
		initToolbar();
		((TextView) findViewById(R.id.order_id)).setText(getIntent().getStringExtra("startLoc") + " - "
				+ getIntent().getStringExtra("destLoc"));
	}
}
