package com.quaritia.android.common.api;

import com.quaritia.android.api.ApiService;
import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.api.BaseResponse;
import com.quaritia.android.api.RequestService;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quaritia.android.business.account.GetCorpNoteToolTipRequest;
import com.quaritia.android.business.account.GetCorpNoteToolTipResponse;
import com.quaritia.android.business.account.GetNewFlightCityListResponse;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.business.account.GetNewTrainCityListResponse;
import com.quaritia.android.business.account.GetSourceModeRequest;
import com.quaritia.android.business.account.GetSourceModeResponse;
import com.quaritia.android.business.account.NewGetAllOrdersListRequest;
import com.quaritia.android.business.account.NewGetAllOrdersListResponse;
import com.quaritia.android.business.comm.GetAppVersionRequest;
import com.quaritia.android.business.comm.GetAppVersionResponse;
import com.quaritia.android.rx.ErrorMapper;
import com.quaritia.android.rx.RequestErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Common API calls. Each observable emits the response when its result is "0" and fails with a
 * {@link RequestErrorThrowable} otherwise; it works on the io scheduler and answers on the main thread.
 */
public class ApiCallHelper {

	/**
	 * Builds a new factory and service on every call; nothing is kept between calls.
	 */
	private static ApiService service() {
		return new ApiServiceFactory().create(ApiService.class);
	}

	/**
	 * The newest version of the app with this code.
	 */
	public static Observable<GetAppVersionResponse> send(String appCode) {
		// Goes through RequestService, not checked, so the result check and schedulers below are
		// not applied here; the same holds for the three city-list calls.
		GetAppVersionRequest request = new GetAppVersionRequest();
		request.appCode = appCode;
		return new RequestService().getAppVersion(request);
	}

	/**
	 * The cities of one business: the request's siteType is "F" (flight), "H" (hotel) or "T" (train).
	 */
	public static Observable<GetNewFlightCityListResponse> getFlightCityList(GetNewGetCityListRequest request) {
		return new RequestService().getNewFlightCityList(request);
	}

	public static Observable<GetNewHotelCityListResponse> getHotelCityList(GetNewGetCityListRequest request) {
		return new RequestService().getNewHotelCityList(request);
	}

	public static Observable<GetNewTrainCityListResponse> getTrainCityList(GetNewGetCityListRequest request) {
		return new RequestService().getNewTrainCityList(request);
	}

	public static Observable<GetCorpNoteToolTipResponse> send(GetCorpNoteToolTipRequest request) {
		return checked(service().getCorpNoteToolTip(request));
	}

	public static Observable<GetSourceModeResponse> send(GetSourceModeRequest request) {
		return checked(service().getSourceMode(request));
	}

	/**
	 * A page of the user's orders of every kind.
	 */
	public static Observable<NewGetAllOrdersListResponse> getAllOrders(NewGetAllOrdersListRequest request) {
		return checked(service().getAllOrdersList(request));
	}

	/**
	 * The approval id of an order (its orderResult).
	 */
	public static Observable<GetApprovalIDByOrderIDResponse> getApprovalIdByOrderId(GetApprovalIDByOrderIDRequest request) {
		return checked(service().getApprovalIdByOrderId(request));
	}

	/**
	 * Applies the result check, the error conversion and the schedulers to a service call.
	 */
	public static <T extends BaseResponse> Observable<T> checked(Observable<T> call) {
		// Order matters: mapping errors before flatMap sends transport failures through
		// ErrorMapper, while the RequestErrorThrowable built below bypasses it. A null result
		// counts as failure. A null errorCode becomes -1, and a non-numeric one makes the stream
		// fail with NumberFormatException instead. For example, result "1" with errorCode "1003"
		// fails with code 1003. subscribeOn runs the call on io, and observeOn hands both results
		// and errors to the main thread.
		return call
				.onErrorResumeNext(throwable -> Observable.<T>error(ErrorMapper.convertError(throwable)))
				.flatMap(response -> "0".equals(response.result) ? Observable.just(response)
						: Observable.<T>error(new RequestErrorThrowable(response.errorCode == null ? -1
								: Integer.parseInt(response.errorCode), response.errorMsg)))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
