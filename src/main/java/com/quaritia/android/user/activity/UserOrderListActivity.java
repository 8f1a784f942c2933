/*
 * Shows the shared order detail layout with the toolbar and titles it with the all_orders string;
 * nothing else is loaded.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * All the user's orders.
 */
public class UserOrderListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		setTitle(R.string.all_orders);
	}
}
