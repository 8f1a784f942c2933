package com.quaritia.android.flight.date;

import com.quaritia.android.business.flight.FlightCityModel;

import hirondelle.date4j.DateTime;

/**
 * What the route tab of the flight status search has chosen: the departure and arrival city and
 * the day.
 */
public class FlightDynamicSearchData {

	public FlightCityModel departCity;

	public FlightCityModel arriveCity;

	public DateTime date;

	/**
	 * Whether both cities are chosen and differ.
	 */
	public boolean isComplete() {
		// Cities are compared by code, not by name. A chosen city with a null code throws here.
		return departCity != null && arriveCity != null && !departCity.code.equals(arriveCity.code);
	}
}
