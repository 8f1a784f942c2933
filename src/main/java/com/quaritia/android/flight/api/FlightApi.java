package com.quaritia.android.flight.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.flight.GetFlightOrderListRequest;
import com.quaritia.android.business.flight.GetFlightOrderShortListResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest;
import com.quaritia.android.business.flight.GetRejectReasonResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Flight calls.
 */
public class FlightApi {

	interface Service {
		@Multipart
		@POST("flight_1_5/GetOrderList/api/")
		Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(@Part("Json") GetFlightOrderListRequest request);

		@Multipart
		@POST("flight_1_5/GetRejectReason/api/")
		Observable<GetRejectReasonResponse> getRejectReason(@Part("Json") GetRejectReasonRequest request);
	}

	private static Service service() {
		return new ApiServiceFactory().create(Service.class);
	}

	/**
	 * A page of the user's flight orders.
	 */
	public static Observable<GetFlightOrderShortListResponse> getOrderShortList(GetFlightOrderListRequest request) {
		return checked(service().getFlightOrderShortList(request));
	}

	/**
	 * The reasons an approver can give for a rejection.
	 */
	public static Observable<GetRejectReasonResponse> getRejectReasons(GetRejectReasonRequest request) {
		return checked(service().getRejectReason(request));
	}
}
