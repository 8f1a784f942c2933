/*
 * Flight request carrying five string fields, each sent under a key equal to its name, with the
 * fixed flight hooks and no caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The refund and change rules of a cabin of a flight.
 */
public class GetAPIChangeRuleRequest extends ApiRequest {

	/**
	 * The fields are not checked here; a null one is omitted by a default Gson, so the server then
	 * sees fewer keys.
	 */
	@Expose
	@SerializedName("fNo")
	public String fNo;

	@Expose
	@SerializedName("SubClass")
	public String SubClass;

	@Expose
	@SerializedName("TakeOffDate")
	public String TakeOffDate;

	@Expose
	@SerializedName("DPortCode")
	public String DPortCode;

	@Expose
	@SerializedName("APortCode")
	public String APortCode;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		// Returned as is.
		return "_1_5/GetNewAPIChangeRule";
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
