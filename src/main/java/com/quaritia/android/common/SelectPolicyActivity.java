package com.quaritia.android.common;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;

/**
 * Picks the price policy of a room; openOrder starts the order of the room under the policy,
 * which this screen shows.
 */
public class SelectPolicyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_layout);
		initToolbar();
	}

	/**
	 * Shows the room and policy names, joined by a space, in hotel_order. Call it only after
	 * onCreate has set the layout, or findViewById finds nothing.
	 */
	public void openOrder(HotelRoomModel room, HotelsRoomPricePolicie policy) {
		((TextView) findViewById(R.id.hotel_order)).setText(room.roomName + " " + policy.policyName);
	}
}
