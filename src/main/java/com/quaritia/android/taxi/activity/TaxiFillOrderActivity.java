/*
 * Shows a car order's start and destination, read from PoiItem extras, as one line of text in the
 * order detail layout.
 */
package com.quaritia.android.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

/**
 * Filling in a car order, from the "fromPoiItem" start to the "toPoiItemTaxi" destination.
 */
public class TaxiFillOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		initToolbar();
		// A missing extra gives null, and string concatenation then shows it as the text "null".
		PoiItem from = getIntent().getParcelableExtra("fromPoiItem");
		PoiItem to = getIntent().getParcelableExtra("toPoiItemTaxi");
		((TextView) findViewById(R.id.order_id)).setText(from + " - " + to);
	}
}
