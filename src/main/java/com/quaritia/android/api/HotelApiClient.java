/*
 * Turns each HotelApi endpoint into a method of the same shape. The request goes unchanged to the
 * matching api method, and the Retrofit Observable is passed through ApiCallHelper.checked. That
 * checked stream is what the method returns. Two methods add a map to one list field, and six
 * reuse a plain method's request and response types on an MT endpoint instead. The only state is
 * the one service held in api.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.hotel.CancelHotelOrderRequest;
import com.quaritia.android.business.hotel.CancelHotelOrderResponse;
import com.quaritia.android.business.hotel.CheckRoomStateRequest;
import com.quaritia.android.business.hotel.CheckRoomStateResponse;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyResponse;
import com.quaritia.android.business.hotel.GetHotelDetailRequest;
import com.quaritia.android.business.hotel.GetHotelDetailResponse;
import com.quaritia.android.business.hotel.GetHotelImageListRequest;
import com.quaritia.android.business.hotel.GetHotelImageListResponse;
import com.quaritia.android.business.hotel.GetHotelOrdersListRequest;
import com.quaritia.android.business.hotel.GetHotelOrdersListResponse;
import com.quaritia.android.business.hotel.GetHotelOrdersRequest;
import com.quaritia.android.business.hotel.GetHotelOrdersResponse;
import com.quaritia.android.business.hotel.GetHotelPendingOrdersRequest;
import com.quaritia.android.business.hotel.GetHotelPeripheralRequest;
import com.quaritia.android.business.hotel.GetHotelPeripheralResponse;
import com.quaritia.android.business.hotel.GetHotelTripOrdersRequest;
import com.quaritia.android.business.hotel.GetHotelTripOrdersResponse;
import com.quaritia.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quaritia.android.business.hotel.HotelListSearchRequest;
import com.quaritia.android.business.hotel.HotelListSearchResponse;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.HotelRoomSearchRequest;
import com.quaritia.android.business.hotel.HotelRoomSearchResponse;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest;
import com.quaritia.android.business.hotel.SearchApprovalOrderResponse;
import com.quaritia.android.business.hotel.SubmitHotelOrderRequest;
import com.quaritia.android.business.hotel.SubmitHotelOrderResponse;
import com.quaritia.android.business.hotel.SubmitWarrantyInfoRequest;
import com.quaritia.android.business.hotel.SubmitWarrantyInfoResponse;
import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest;
import com.quaritia.android.business.hotel.UpdateApprovalStatusResponse;
import com.quaritia.android.business.hotel.ValidateCreditCardRequest;
import com.quaritia.android.business.hotel.ValidateCreditCardResponse;
import com.quaritia.android.hotel.model.HotelBankModel;

import java.util.ArrayList;

import rx.Observable;

import static com.quaritia.android.common.api.ApiCallHelper.checked;

/**
 * The hotel calls of {@link HotelApi} as the facade hotel.api.HotelApi hands them on: each fails
 * with a RequestErrorThrowable when the result is not "0", works on the io scheduler and answers
 * on the main thread. The "...Cached" calls are the MT hotels' paths; the pending orders and the
 * banks come unwrapped from their responses.
 */
public class HotelApiClient {

	/**
	 * Created when the client is, through a new ApiServiceFactory whose create uses the factory's
	 * shared static Retrofit, so the base URL is the one set at that moment. A later setBaseUrl
	 * drops that Retrofit but not this service, which keeps the earlier URL.
	 */
	private final HotelApi api = new ApiServiceFactory().create(HotelApi.class);

	/**
	 * The Retrofit Observable from api sends its request only once it is subscribed; here the
	 * subscriber gets the whole CancelHotelOrderResponse.
	 */
	public Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request) {
		return checked(api.cancelHotelOrder(request));
	}

	public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
		return checked(api.getGuaranteePolicy(request));
	}

	public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
		return checked(api.getHotelDetail(request));
	}

	public Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request) {
		return checked(api.getHotelImageList(request));
	}

	public Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request) {
		return checked(api.getHotelOrders(request));
	}

	public Observable<GetHotelTripOrdersResponse> getHotelTripOrders(GetHotelTripOrdersRequest request) {
		return checked(api.getHotelTripOrders(request));
	}

	/**
	 * map is chained after checked, so orders are read only from a response that checked passed
	 * on; the subscriber sees that list and none of the response's other fields.
	 */
	public Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(GetHotelPendingOrdersRequest request) {
		return checked(api.getHotelPendingOrders(request)).map(response -> response.orders);
	}

	public Observable<HotelListSearchResponse> searchHotelList(HotelListSearchRequest request) {
		return checked(api.searchHotelList(request));
	}

	public Observable<HotelRoomSearchResponse> searchHotelRooms(HotelRoomSearchRequest request) {
		return checked(api.searchHotelRooms(request));
	}

	/**
	 * The full SubmitHotelOrderResponse comes back, so any order data beyond the status fields is
	 * read by the caller.
	 */
	public Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest request) {
		return checked(api.submitHotelOrder(request));
	}

	/**
	 * As with the pending orders, only response.banks reaches the subscriber, taken after checked.
	 */
	public Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks(GetLongCooperativeBanksRequest request) {
		return checked(api.getLongCooperativeBanks(request)).map(response -> response.banks);
	}

	public Observable<ValidateCreditCardResponse> validateCreditCard(ValidateCreditCardRequest request) {
		return checked(api.validateCreditCard(request));
	}

	public Observable<SubmitWarrantyInfoResponse> submitWarrantyInfo(SubmitWarrantyInfoRequest request) {
		return checked(api.submitWarrantyInfo(request));
	}

	public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
		return checked(api.searchApprovalOrder(request));
	}

	/**
	 * The request is handed to Retrofit as given; nothing in this method fills or checks it.
	 */
	public Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
		return checked(api.updateApprovalStatus(request));
	}

	public Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
		return checked(api.getHotelOrdersList(request));
	}

	public Observable<CheckRoomStateResponse> checkRoomState(CheckRoomStateRequest request) {
		return checked(api.checkRoomState(request));
	}

	public Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request) {
		return checked(api.getHotelPeripheral(request));
	}

	/**
	 * Takes the same HotelListSearchRequest and yields the same HotelListSearchResponse as
	 * searchHotelList, so a caller can switch between the two without changing models.
	 */
	public Observable<HotelListSearchResponse> searchHotelListCached(HotelListSearchRequest request) {
		return checked(api.searchMTHotelList(request));
	}

	/**
	 * Type twin of getHotelImageList, sending to getMTHotelImageList; a caller's request and
	 * response handling carries over unchanged.
	 */
	public Observable<GetHotelImageListResponse> getHotelImageListCached(GetHotelImageListRequest request) {
		return checked(api.getMTHotelImageList(request));
	}

	/**
	 * Same HotelRoomSearchRequest and HotelRoomSearchResponse as searchHotelRooms; only the
	 * endpoint, searchMTHotelRooms, differs.
	 */
	public Observable<HotelRoomSearchResponse> searchHotelRoomsCached(HotelRoomSearchRequest request) {
		return checked(api.searchMTHotelRooms(request));
	}

	/**
	 * Shares GetHotelDetailRequest and GetHotelDetailResponse with getHotelDetail, but goes to
	 * getMTHotelDetail.
	 */
	public Observable<GetHotelDetailResponse> getHotelDetailCached(GetHotelDetailRequest request) {
		return checked(api.getMTHotelDetail(request));
	}

	/**
	 * Type twin of checkRoomState, sent to checkMTRoomState, with the same check applied to its
	 * result.
	 */
	public Observable<CheckRoomStateResponse> checkRoomStateCached(CheckRoomStateRequest request) {
		return checked(api.checkMTRoomState(request));
	}

	/**
	 * Same SubmitHotelOrderRequest and SubmitHotelOrderResponse as submitHotelOrder; the order
	 * goes to submitMTOrder instead.
	 */
	public Observable<SubmitHotelOrderResponse> submitHotelOrderCached(SubmitHotelOrderRequest request) {
		return checked(api.submitMTOrder(request));
	}
}
