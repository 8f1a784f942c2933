package com.quaritia.android.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;

/**
 * The detail of a hotel, by the "id" and "name" extras; openOrder starts the order of a room
 * under a price policy, which this screen shows.
 */
public class HotelDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_layout);
		initToolbar();
		// A missing "id" extra shows 0.
		getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.hotel_id)).setText(String.valueOf(getIntent().getIntExtra("id", 0)));
	}

	/**
	 * Only shows the room and policy names, as "room policy", in the order field.
	 */
	public void openOrder(HotelRoomModel room, HotelsRoomPricePolicie policy) {
		((TextView) findViewById(R.id.hotel_order)).setText(room.roomName + " " + policy.policyName);
	}
}
