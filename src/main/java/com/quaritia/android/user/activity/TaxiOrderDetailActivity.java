/*
 * Sets up the shared order detail layout and toolbar, then writes the string extra "orderId" into
 * the order_id text view. When the extra is missing, the view shows nothing.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * The detail of a car order, by the "orderId" extra.
 */
public class TaxiOrderDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		((TextView) findViewById(R.id.order_id)).setText(getIntent().getStringExtra("orderId"));
	}
}
