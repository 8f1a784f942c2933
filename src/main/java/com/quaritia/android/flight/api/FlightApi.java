package com.quaritia.android.flight.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.flight.FlightDynamicRequest;
import com.quaritia.android.business.flight.FlightDynamicResponse;
import com.quaritia.android.business.flight.GetAPIChangeRuleRequest;
import com.quaritia.android.business.flight.GetAPIChangeRuleResponse;
import com.quaritia.android.business.flight.GetFlightOrderListRequest;
import com.quaritia.android.business.flight.GetFlightOrderShortListResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest;
import com.quaritia.android.business.flight.GetRejectReasonResponse;
import com.quaritia.android.business.flight.SearchChangeFlightRequest;
import com.quaritia.android.business.flight.SearchChangeFlightResponse;

import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Flight calls through the Retrofit {@link com.quaritia.android.api.FlightApi}. Each observable
 * emits the response when its result is "0" and fails with a RequestErrorThrowable otherwise.
 */
public class FlightApi {

	/**
	 * Each call makes a new ApiServiceFactory and asks it for the Retrofit service; this class
	 * keeps no state.
	 */
	private static com.quaritia.android.api.FlightApi service() {
		return new ApiServiceFactory().create(com.quaritia.android.api.FlightApi.class);
	}

	/**
	 * A page of the user's flight orders.
	 */
	public static Observable<GetFlightOrderShortListResponse> getOrderShortList(GetFlightOrderListRequest request) {
		// Every method wraps its call in checked, so subscribers' onNext only sees responses whose
		// result is "0". Anything else goes to onError.
		return checked(service().getFlightOrderShortList(request));
	}

	/**
	 * The status of the flights of a number, or of a route, on a date.
	 */
	public static Observable<FlightDynamicResponse> getFlightDynamic(FlightDynamicRequest request) {
		return checked(service().flightDynamic(request));
	}

	/**
	 * The flights an order can be changed to on a date.
	 */
	public static Observable<SearchChangeFlightResponse> searchChangeFlight(SearchChangeFlightRequest request) {
		return checked(service().searchChangeFlight(request));
	}

	/**
	 * The refund and change rules of a cabin of a flight.
	 */
	public static Observable<GetAPIChangeRuleResponse> getChangeRule(GetAPIChangeRuleRequest request) {
		return checked(service().getApiChangeRule(request));
	}

	/**
	 * The reasons an approver can give for a rejection.
	 */
	public static Observable<GetRejectReasonResponse> getRejectReasons(GetRejectReasonRequest request) {
		return checked(service().getRejectReason(request));
	}
}
