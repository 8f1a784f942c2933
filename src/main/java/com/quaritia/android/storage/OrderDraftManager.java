package com.quaritia.android.storage;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;

/**
 * The car order being called: its request and its start and destination, kept to call it again.
 */
public class OrderDraftManager {

	private static final OrderDraftManager INSTANCE = new OrderDraftManager();

	/**
	 * One draft per process, shared across screens and edited in place. orderType starts at 1, a
	 * car called now.
	 */
	public PlaceOrderMiutripRequest orderRequest = new PlaceOrderMiutripRequest();

	public PoiItem startPoi;

	public PoiItem destPoi;

	/**
	 * 1 is a car called now, 2 a car booked for later.
	 */
	public int orderType = 1;

	public static OrderDraftManager getInstance() {
		return INSTANCE;
	}
}
