/*
 * Stand-in for the first commit's user/activity/TrainOrderDetailActivity, which is still left out
 * of the build (issue 9 brings it in and deletes this file): the declared screen that the order
 * list starts, showing the train order of its "orderId" extra.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

public class TrainOrderDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		((TextView) findViewById(R.id.order_id)).setText(getIntent().getStringExtra("orderId"));
	}
}
