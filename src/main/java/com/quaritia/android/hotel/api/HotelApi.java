/*
 * Static entry points to the hotel backend. Each method creates a new HotelApiClient and returns
 * that client's Observable for the given request, adding no logic of its own. Callers subscribe to
 * get the reply, as HotelAroundActivity does with getHotelPeripheral for its first and later
 * pages. Six methods have a Cached twin that forwards to the client's own Cached method: list
 * search, image list, room search, detail, room state and order submission.
 */
package com.quaritia.android.hotel.api;

import com.quaritia.android.api.HotelApiClient;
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

/**
 * Holds no state, so no instance or setup is needed before calling any method.
 */
public class HotelApi {

    /**
     * A client is built per call, so no client instance is shared between calls.
     */
    public static Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest cancelHotelOrderRequest) {
        return new HotelApiClient().cancelHotelOrder(cancelHotelOrderRequest);
    }

    public static Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest getGuaranteePolicyRequest) {
        return new HotelApiClient().getGuaranteePolicy(getGuaranteePolicyRequest);
    }

    public static Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest getHotelDetailRequest) {
        return new HotelApiClient().getHotelDetail(getHotelDetailRequest);
    }

    public static Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest getHotelImageListRequest) {
        return new HotelApiClient().getHotelImageList(getHotelImageListRequest);
    }

    public static Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest getHotelOrdersRequest) {
        return new HotelApiClient().getHotelOrders(getHotelOrdersRequest);
    }

    public static Observable<GetHotelTripOrdersResponse> getHotelTripOrders(GetHotelTripOrdersRequest getHotelTripOrdersRequest) {
        return new HotelApiClient().getHotelTripOrders(getHotelTripOrdersRequest);
    }

    /**
     * Yields the order list itself rather than a response object, so there is no errorCode field
     * for the caller to check.
     */
    public static Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(GetHotelPendingOrdersRequest getHotelPendingOrdersRequest) {
        return new HotelApiClient().getHotelPendingOrders(getHotelPendingOrdersRequest);
    }

    /**
     * The uncached form of searchHotelListCached below, with the same request and reply types.
     */
    public static Observable<HotelListSearchResponse> searchHotelList(HotelListSearchRequest hotelListSearchRequest) {
        return new HotelApiClient().searchHotelList(hotelListSearchRequest);
    }

    public static Observable<HotelRoomSearchResponse> searchHotelRooms(HotelRoomSearchRequest hotelRoomSearchRequest) {
        return new HotelApiClient().searchHotelRooms(hotelRoomSearchRequest);
    }

    /**
     * Sends the order through the client's plain method; submitHotelOrderCached routes the same
     * request to the Cached one.
     */
    public static Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest submitHotelOrderRequest) {
        return new HotelApiClient().submitHotelOrder(submitHotelOrderRequest);
    }

    /**
     * Yields a bare list of HotelBankModel, with no response wrapper.
     */
    public static Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks(GetLongCooperativeBanksRequest getLongCooperativeBanksRequest) {
        return new HotelApiClient().getLongCooperativeBanks(getLongCooperativeBanksRequest);
    }

    public static Observable<ValidateCreditCardResponse> validateCreditCard(ValidateCreditCardRequest validateCreditCardRequest) {
        return new HotelApiClient().validateCreditCard(validateCreditCardRequest);
    }

    public static Observable<SubmitWarrantyInfoResponse> submitWarrantyInfo(SubmitWarrantyInfoRequest submitWarrantyInfoRequest) {
        return new HotelApiClient().submitWarrantyInfo(submitWarrantyInfoRequest);
    }

    /**
     * Looks up approval orders; updateApprovalStatus below is the call that changes an approval's
     * status.
     */
    public static Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest searchApprovalOrderRequest) {
        return new HotelApiClient().searchApprovalOrder(searchApprovalOrderRequest);
    }

    public static Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest updateApprovalStatusRequest) {
        return new HotelApiClient().updateApprovalStatus(updateApprovalStatusRequest);
    }

    public static Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
        return new HotelApiClient().getHotelOrdersList(request);
    }

    public static Observable<CheckRoomStateResponse> checkRoomState(CheckRoomStateRequest request) {
        return new HotelApiClient().checkRoomState(request);
    }

    /**
     * HotelAroundActivity passes the same request object again for each later page, with only
     * pageIndex raised.
     */
    public static Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request) {
        return new HotelApiClient().getHotelPeripheral(request);
    }


    /**
     * Same request and reply as searchHotelList, but routed to the client's Cached method. What is
     * cached is decided in HotelApiClient.
     */
    public static Observable<HotelListSearchResponse> searchHotelListCached(HotelListSearchRequest hotelListSearchRequest) {
        return new HotelApiClient().searchHotelListCached(hotelListSearchRequest);
    }

    /**
     * Cached twin of getHotelImageList, with identical types.
     */
    public static Observable<GetHotelImageListResponse> getHotelImageListCached(GetHotelImageListRequest getHotelImageListRequest) {
        return new HotelApiClient().getHotelImageListCached(getHotelImageListRequest);
    }

    /**
     * Cached twin of searchHotelRooms, with identical types.
     */
    public static Observable<HotelRoomSearchResponse> searchHotelRoomsCached(HotelRoomSearchRequest hotelRoomSearchRequest) {
        return new HotelApiClient().searchHotelRoomsCached(hotelRoomSearchRequest);
    }

    /**
     * Cached twin of getHotelDetail, with identical types.
     */
    public static Observable<GetHotelDetailResponse> getHotelDetailCached(GetHotelDetailRequest getHotelDetailRequest) {
        return new HotelApiClient().getHotelDetailCached(getHotelDetailRequest);
    }

    /**
     * Cached twin of checkRoomState, with identical types.
     */
    public static Observable<CheckRoomStateResponse> checkRoomStateCached(CheckRoomStateRequest request) {
        return new HotelApiClient().checkRoomStateCached(request);
    }

    /**
     * Cached twin of submitHotelOrder, taking the same SubmitHotelOrderRequest.
     */
    public static Observable<SubmitHotelOrderResponse> submitHotelOrderCached(SubmitHotelOrderRequest submitHotelOrderRequest) {
        return new HotelApiClient().submitHotelOrderCached(submitHotelOrderRequest);
    }
}
