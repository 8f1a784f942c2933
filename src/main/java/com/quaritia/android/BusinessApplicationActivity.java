/*
 * Shows business_application_layout under an action bar with a back arrow, and adds nothing else
 * to BaseActivity.
 */
package com.quaritia.android;

import android.os.Bundle;

/**
 * Applying for a business account.
 */
public class BusinessApplicationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_application_layout);
		initToolbar();
	}
}
