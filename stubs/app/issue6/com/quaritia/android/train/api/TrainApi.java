/*
 * Stand-in for the first commit's train/api/TrainApi facade, which is still left out of the build
 * with its api/TrainService and api/TrainApi (issue 6 brings them in and deletes this file): the
 * member that code in the build calls, on the same train_1_1 path.
 */
package com.quaritia.android.train.api;

import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.train.GetOrderListRequest;
import com.quaritia.android.business.train.GetOrderListResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

public class TrainApi {

	interface Service {
		@Multipart
		@POST("train_1_1/GetOrdersList/api")
		Observable<GetOrderListResponse> getOrderList(@Part("Json") GetOrderListRequest request);
	}

	/**
	 * A page of the user's train orders.
	 */
	public static Observable<GetOrderListResponse> getOrderList(GetOrderListRequest request) {
		return checked(new ApiServiceFactory().create(Service.class).getOrderList(request));
	}
}
