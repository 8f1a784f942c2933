/*
 * Request to refund the tickets of chosen passengers of a train order, sent under the train
 * business to "_1_1/PortionRefundTrain"; the ids go out as the PassengerIDs array, and nothing
 * here checks that the list is non-null or non-empty.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.ApiRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.quaritia.android.enumtype.BusinessEnum;

public class PortionRefundRequest extends ApiRequest {

	/**
	 * The ids of the passengers whose tickets are refunded.
	 */
	@Expose
	@SerializedName("PassengerIDs")
	public List<Integer> passengerIds;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/PortionRefundTrain";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}
}
