/*
 * Holds the result of the last change-flight search in public fields and announces the outcome on
 * the default Bus as a string event, so subscribers read flights and errorMessage after the event
 * arrives. searchFlights subscribes to FlightApi itself and fills the fields in its callbacks.
 * getChangeRule only builds a rule request from a chosen flight and returns FlightApi's observable
 * for the caller to subscribe to.
 */
package com.quaritia.android.user.model;

import android.content.Context;

import com.mcxiaoke.bus.Bus;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.business.flight.GetAPIChangeRuleRequest;
import com.quaritia.android.business.flight.GetAPIChangeRuleResponse;
import com.quaritia.android.business.flight.SearchChangeFlightRequest;
import com.quaritia.android.business.flight.SearchChangeFlightResponse;
import com.quaritia.android.flight.api.FlightApi;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * The flights an order can be changed to. A search posts "getFlightInfoSuccess" on the bus when it
 * found flights, else "getFlightInfoFailed" (errorMessage null when it found none).
 */
public class ChangeFlightModel {

	/**
	 * The same list instance is cleared and refilled by each search, so anyone holding this
	 * reference sees the new results.
	 */
	public ArrayList<FlightMModel> flights = new ArrayList<>();

	public String errorMessage;

	public void searchFlights(SearchChangeFlightRequest request) {
		FlightApi.searchChangeFlight(request).subscribe(new Action1<SearchChangeFlightResponse>() {
			@Override
			public void call(SearchChangeFlightResponse response) {
				errorMessage = null;
				flights.clear();
				if (response.flights != null) {
					flights.addAll(response.flights);
				}
				Bus.getDefault().post(flights.isEmpty() ? "getFlightInfoFailed" : "getFlightInfoSuccess");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				flights.clear();
				// An empty string rather than null marks a failure here, since null is what a
				// successful search that found nothing leaves.
				errorMessage = throwable.getMessage() == null ? "" : throwable.getMessage();
				Bus.getDefault().post("getFlightInfoFailed");
			}
		});
	}

	/**
	 * The refund and change rules of the flight's cabin.
	 */
	public Observable<GetAPIChangeRuleResponse> getChangeRule(Context context, FlightMModel flight) {
		GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
		request.fNo = flight.Flight;
		request.SubClass = flight.Class;
		// Takes the first ten characters as the date, so TakeOffTime must start with a yyyy-MM-dd
		// day; a shorter string throws.
		request.TakeOffDate = flight.TakeOffTime.substring(0, 10);
		request.DPortCode = flight.DPortCode;
		request.APortCode = flight.APortCode;
		return FlightApi.getChangeRule(request);
	}
}
