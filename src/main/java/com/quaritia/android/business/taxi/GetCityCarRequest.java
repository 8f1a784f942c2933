/*
 * Asks for the cities where taxis can be booked, sending phone and an int rule. It goes through
 * the account business, with its name taken from TaxiInterface.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.ApiRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cities where taxis can be booked, for a phone and a rule.
 */
public class GetCityCarRequest extends ApiRequest {

	@Expose
	@SerializedName("phone")
	public String phone;

	/**
	 * Zero when left unset; the values rule may take are not defined here.
	 */
	@Expose
	@SerializedName("rule")
	public int rule;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return TaxiInterface.API_TAXI_CITY_CAR;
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
