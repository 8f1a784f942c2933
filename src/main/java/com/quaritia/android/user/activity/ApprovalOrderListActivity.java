package com.quaritia.android.user.activity;

import android.os.Bundle;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * The user's orders that wait for approval; the "index" extra names the business (0 flight,
 * 1 hotel, 2 train).
 */
public class ApprovalOrderListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shared order_detail_layout; only the title sets this screen apart.
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		setTitle(R.string.approval_order_list);
	}
}
