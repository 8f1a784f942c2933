package com.quaritia.android.taxi.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.taxi.GetCityCarRequest;
import com.quaritia.android.business.taxi.GetCityCarResponse;
import com.quaritia.android.business.taxi.OrderListRequest;
import com.quaritia.android.business.taxi.OrderNewListResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderMiutripResponse;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.TaxiInterface;

import java.util.ArrayList;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Taxi order calls; the paths are the taxi interface names of {@link TaxiInterface}.
 */
public class TaxiOrderApi {

	/**
	 * Each call sends its request as the multipart part "Json", posted to "taxi" plus the
	 * interface name plus "/api/".
	 */
	interface Service {
		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_CITY_CAR + "/api/")
		Observable<GetCityCarResponse> getCityCar(@Part("Json") GetCityCarRequest request);

		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_ORDER_LIST + "/api/")
		Observable<OrderNewListResponse> getOrderList(@Part("Json") OrderListRequest request);

		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_PLACE_ORDER + "/api/")
		Observable<PlaceOrderMiutripResponse> placeOrder(@Part("Json") PlaceOrderMiutripRequest request);
	}

	/**
	 * Builds a new service on every call; nothing is kept between calls.
	 */
	private static Service service() {
		return new ApiServiceFactory().create(Service.class);
	}

	/**
	 * The cities where taxis can be booked.
	 */
	public static Observable<ArrayList<TaxiCityModel>> getCityCars(GetCityCarRequest request) {
		// Only the cities list reaches the subscriber, and the rest of the response is dropped. If
		// the response carries no list, null is emitted.
		return checked(service().getCityCar(request)).map(response -> response.cities);
	}

	/**
	 * A page of the car orders booked for a phone.
	 */
	public static Observable<OrderNewListResponse> getOrderList(OrderListRequest request) {
		return checked(service().getOrderList(request));
	}

	/**
	 * Calls a car; error 10010 asks to confirm paying from the corp account (payType 2).
	 */
	public static Observable<PlaceOrderMiutripResponse> placeOrder(PlaceOrderMiutripRequest request) {
		return checked(service().placeOrder(request));
	}
}
