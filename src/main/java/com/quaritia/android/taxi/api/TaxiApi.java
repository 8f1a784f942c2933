/*
 * Exposes three car-order calls. Each one posts its request as the multipart part named "Json" to
 * a path built from "taxi", a TaxiInterface constant and "/api/". Each public method forwards to
 * the Retrofit Service and wraps the result in checked before returning it.
 */
package com.quaritia.android.taxi.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest;
import com.quaritia.android.business.taxi.CancelOrderTimelyResponse;
import com.quaritia.android.business.taxi.DiGetOrderDetailRequest;
import com.quaritia.android.business.taxi.DiGetOrderDetailResponse;
import com.quaritia.android.business.taxi.GetDriverByOrderIdRequest;
import com.quaritia.android.business.taxi.GetDriverByOrderIdResponse;
import com.quaritia.android.business.taxi.TaxiInterface;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * Calls about a car order under way: its driver, its state, and cancelling it.
 */
public class TaxiApi {

	interface Service {
		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_DRIVER + "/api/")
		Observable<GetDriverByOrderIdResponse> getDriverByOrderId(@Part("Json") GetDriverByOrderIdRequest request);

		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_CANCEL + "/api/")
		Observable<CancelOrderTimelyResponse> cancelOrderTimely(@Part("Json") CancelOrderTimelyRequest request);

		@Multipart
		@POST("taxi" + TaxiInterface.API_TAXI_DIGETORDERDETAIL + "/api/")
		Observable<DiGetOrderDetailResponse> getOrderDetail(@Part("Json") DiGetOrderDetailRequest request);
	}

	/**
	 * Built once per TaxiApi instance and shared by its three methods.
	 */
	private final Service service = new ApiServiceFactory().create(Service.class);

	public Observable<GetDriverByOrderIdResponse> getDriverByOrderId(GetDriverByOrderIdRequest request) {
		return checked(service.getDriverByOrderId(request));
	}

	public Observable<CancelOrderTimelyResponse> cancelOrderTimely(CancelOrderTimelyRequest request) {
		return checked(service.cancelOrderTimely(request));
	}

	public Observable<DiGetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest request) {
		return checked(service.getOrderDetail(request));
	}
}
