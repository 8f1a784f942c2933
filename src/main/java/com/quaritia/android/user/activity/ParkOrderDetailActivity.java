package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * The detail of a parking order, by the "park" extra (its order number).
 */
public class ParkOrderDetailActivity extends BaseActivity {

	/**
	 * The "park" extra must be put as a String. getStringExtra returns null for a number, and the
	 * field then shows empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		((TextView) findViewById(R.id.order_id)).setText(getIntent().getStringExtra("park"));
	}
}
