/*
 * Builds a partial refund request that holds only the passengers' ids, in list order, and hands it
 * to TrainApi. The caller gets TrainApi's observable back unchanged.
 */
package com.quaritia.android.user.api;

import com.quaritia.android.business.train.PortionRefundRequest;
import com.quaritia.android.business.train.PortionRefundResponse;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.train.api.TrainApi;

import java.util.ArrayList;

import rx.Observable;

/**
 * Refunds of train tickets.
 */
public class RefundService {

	/**
	 * Refunds the tickets of the passengers (of one order).
	 */
	public Observable<PortionRefundResponse> portionRefund(ArrayList<TrainOrderPassengerModel> passengers) {
		PortionRefundRequest request = new PortionRefundRequest();
		// The id list starts empty, so an empty passenger list sends a request with no ids.
		request.passengerIds = new ArrayList<>();
		for (TrainOrderPassengerModel passenger : passengers) {
			request.passengerIds.add(passenger.id);
		}
		return TrainApi.portionRefund(request);
	}
}
