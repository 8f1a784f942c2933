/*
 * Declares the hotel booking endpoints as a Retrofit interface that returns RxJava 1 Observables.
 * Each method is a multipart POST whose single part, named Json, carries the request object. The
 * converter on the Retrofit instance that implements this interface turns that object into the
 * part body and turns the reply into the typed response. Paths are relative and grouped by version
 * prefix (hotel_1_3, hotel_1_4, hotel_1_5). Several MT endpoints reuse the request and response
 * classes of their non-MT counterparts, so changing one of those classes changes both calls.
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
import com.quaritia.android.business.hotel.GetHotelPendingOrdersResponse;
import com.quaritia.android.business.hotel.GetHotelPeripheralRequest;
import com.quaritia.android.business.hotel.GetHotelPeripheralResponse;
import com.quaritia.android.business.hotel.GetHotelTripOrdersRequest;
import com.quaritia.android.business.hotel.GetHotelTripOrdersResponse;
import com.quaritia.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quaritia.android.business.hotel.GetLongCooperativeBanksResponse;
import com.quaritia.android.business.hotel.HotelListSearchRequest;
import com.quaritia.android.business.hotel.HotelListSearchResponse;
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

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface HotelApi {

    /**
     * 查询酒店列表
     */
    public static final String searchHotelsPath = "hotel_1_3/SearchHotels/api/";
    /**
     * The part name Json is the form field the server reads; renaming it in any method changes the
     * field name sent.
     */
    @Multipart
    @POST(searchHotelsPath)
    public Observable<HotelListSearchResponse> searchHotelList(@Part("Json") HotelListSearchRequest hotelListSearchRequest);

    /**
     * 查询酒店房间
     */
    public static final String searchHotelRoomsPath = "hotel_1_3/SearchHotelRooms/api/";
    /**
     * Room search shares HotelRoomSearchRequest/Response with searchMTHotelRooms below.
     */
    @Multipart
    @POST(searchHotelRoomsPath)
    public Observable<HotelRoomSearchResponse> searchHotelRooms(@Part("Json") HotelRoomSearchRequest hotelRoomSearchRequest);

    /**
     * 酒店图片
     */
    public static final String hotelImageListPath = "hotel_1_3/GetHotelImageList/api/";
    /**
     * Takes and returns the same types as getMTHotelImageList; only the path prefix and name
     * differ.
     */
    @Multipart
    @POST(hotelImageListPath)
    public Observable<GetHotelImageListResponse> getHotelImageList(@Part("Json") GetHotelImageListRequest getHotelImageListRequest);

    /**
     * 酒店详情
     */
    public static final String hotelDetailPath = "hotel_1_3/GetHotelDetail/api/";
    /**
     * Same request and response classes as getMTHotelDetail, under the hotel_1_3 prefix.
     */
    @Multipart
    @POST(hotelDetailPath)
    public Observable<GetHotelDetailResponse> getHotelDetail(@Part("Json") GetHotelDetailRequest getHotelDetailRequest);

    /**
     * 待处理订单列表
     */
    public static final String pendingOrdersPath = "hotel_1_3/GetPendingOrders/api/";
    /**
     * Returns pending orders as GetHotelPendingOrdersResponse; the path has no MT variant here.
     */
    @Multipart
    @POST(pendingOrdersPath)
    public Observable<GetHotelPendingOrdersResponse> getHotelPendingOrders(@Part("Json") GetHotelPendingOrdersRequest getHotelPendingOrdersRequest);

    /**
     * 周边信息
     */
    public final static String hotelPeripheralPath = "hotel_1_3/GetHotelPeripheral/api/";
    /**
     * Parameter is named request rather than after its type; the part name is still Json.
     */
    @Multipart
    @POST(hotelPeripheralPath)
    public Observable<GetHotelPeripheralResponse> getHotelPeripheral(@Part("Json") GetHotelPeripheralRequest request);

    /**
     * 担保政策
     */
    public final static String guaranteePolicyPath = "hotel_1_3/GetGuaranteePolicy/api/";
    /**
     * Guarantee-policy lookup under hotel_1_3 with its own request and response types.
     */
    @Multipart
    @POST(guaranteePolicyPath)
    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(@Part("Json") GetGuaranteePolicyRequest request);

    /**
     * 获取银行列表
     */
    public final static String longCooperativeBanksPath = "hotel_1_3/GeteLongCooperativeBanks/api/";
    /**
     * The path segment is spelled GeteLongCooperativeBanks and must match the server route
     * exactly.
     */
    @Multipart
    @POST(longCooperativeBanksPath)
    public Observable<GetLongCooperativeBanksResponse> getLongCooperativeBanks(@Part("Json") GetLongCooperativeBanksRequest request);

    /**
     * 验证信用卡
     */
    public final static String validateCreditCardPath = "hotel_1_3/ValidateCreditCard/api/";
    /**
     * Credit card validation posts a ValidateCreditCardRequest in the Json part like every other
     * call here.
     */
    @Multipart
    @POST(validateCreditCardPath)
    public Observable<ValidateCreditCardResponse> validateCreditCard(@Part("Json") ValidateCreditCardRequest request);

    /**
     * 提交订单
     */
    public final static String submitOrderPath = "hotel_1_4/SubmitOrder/api/";
    /**
     * Ordering is the only endpoint under the hotel_1_4 prefix; submitMTOrder uses hotel_1_5 with
     * the same request and response classes.
     */
    @Multipart
    @POST(submitOrderPath)
    public Observable<SubmitHotelOrderResponse> submitHotelOrder(@Part("Json") SubmitHotelOrderRequest submitHotelOrderRequest);

    /**
     * 查询审批订单
     */
    public final static String searchApprovalOrderPath = "hotel_1_3/SearchApprovalOrder/api/";
    /**
     * Approval order search under hotel_1_3.
     */
    @Multipart
    @POST(searchApprovalOrderPath)
    public Observable<SearchApprovalOrderResponse> searchApprovalOrder(@Part("Json") SearchApprovalOrderRequest searchApprovalOrderRequest);

    /**
     * 酒店审批状态更新
     */
    public final static String updateApprovalStatusPath = "hotel_1_3/UpdateApprovalStatus/api/";
    /**
     * Updates approval status; the reply is mapped to UpdateApprovalStatusResponse.
     */
    @Multipart
    @POST(updateApprovalStatusPath)
    public Observable<UpdateApprovalStatusResponse> updateApprovalStatus(@Part("Json") UpdateApprovalStatusRequest updateApprovalStatusRequest);

    /**
     * 保函确认
     */
    final static String submitWarrantyInfoPath = "hotel_1_3//SubmitWarrantyInfo/api/";
    /**
     * The constant has no public modifier, but interface fields are implicitly public static
     * final, so it is as visible as the others.
     */
    @Multipart
    @POST(submitWarrantyInfoPath)
    public Observable<SubmitWarrantyInfoResponse> submitWarrantyInfo(@Part("Json") SubmitWarrantyInfoRequest submitWarrantyInfoRequest);

    /**
     * 我的酒店订单
     */
    public final static String mtOrderListPath = "hotel_1_5/GetMTOrderList/api/";
    /**
     * Order list under hotel_1_5; its path names MT, while the method and its types do not.
     */
    @Multipart
    @POST(mtOrderListPath)
    public Observable<GetHotelOrdersListResponse> getHotelOrdersList(@Part("Json") GetHotelOrdersListRequest getHotelOrdersListRequest);

    /**
     * 取消订单
     */
    public final static String cancelHotelOrderPath = "hotel_1_5/NewCancelOrder/api/";
    /**
     * Cancelling posts a CancelHotelOrderRequest to the NewCancelOrder route under hotel_1_5.
     */
    @Multipart
    @POST(cancelHotelOrderPath)
    public Observable<CancelHotelOrderResponse> cancelHotelOrder(@Part("Json") CancelHotelOrderRequest cancelOrderApiRequest);

    /**
     * 验证房态
     */
    public final static String checkRoomStatePath = "hotel_1_3/CheckRoomState/api/";
    /**
     * Shares CheckRoomStateRequest/Response with checkMTRoomState; only the route differs.
     */
    @Multipart
    @POST(checkRoomStatePath)
    public Observable<CheckRoomStateResponse> checkRoomState(@Part("Json") CheckRoomStateRequest checkRoomStateRequest);

    /**
     * 查询订单详情
     */
    public final static String hotelOrderInfoPath = "hotel_1_5/GetHotelOrderInfo/api/";
    /**
     * Order details come back as GetHotelOrdersResponse; the path name and method name differ, so
     * search by path constant when tracing the route.
     */
    @Multipart
    @POST(hotelOrderInfoPath)
    public Observable<GetHotelOrdersResponse> getHotelOrders(@Part("Json") GetHotelOrdersRequest getOrdersRequest);

    /**
     * 查询行程订单
     */
    public final static String tripOrdersPath = "hotel_1_5/GetTripOrders/api/";
    /**
     * Trip orders under hotel_1_5.
     */
    @Multipart
    @POST(tripOrdersPath)
    public Observable<GetHotelTripOrdersResponse> getHotelTripOrders(@Part("Json") GetHotelTripOrdersRequest request);

    /**
     * 查询MT酒店列表
     */
    public static final String searchMTHotelsPath = "hotel_1_5/SearchMTHotels/api/";
    /**
     * Same types as searchHotelList, so one request class must fit both the hotel_1_3 and
     * hotel_1_5 list routes.
     */
    @Multipart
    @POST(searchMTHotelsPath)
    public Observable<HotelListSearchResponse> searchMTHotelList(@Part("Json") HotelListSearchRequest hotelListSearchRequest);

    /**
     * 酒店图片
     */
    public static final String mtHotelImageListPath = "hotel_1_5/GetMTHotelImageList/api/";
    /**
     * Mirrors getHotelImageList with the MT route.
     */
    @Multipart
    @POST(mtHotelImageListPath)
    public Observable<GetHotelImageListResponse> getMTHotelImageList(@Part("Json") GetHotelImageListRequest getHotelImageListRequest);

    /**
     * 查询酒店房间
     */
    public static final String searchMTHotelRoomsPath = "hotel_1_5/SearchMTHotelRooms/api/";
    /**
     * Mirrors searchHotelRooms with the MT route.
     */
    @Multipart
    @POST(searchMTHotelRoomsPath)
    public Observable<HotelRoomSearchResponse> searchMTHotelRooms(@Part("Json") HotelRoomSearchRequest hotelRoomSearchRequest);

    /**
     * 酒店详情
     */
    public static final String mtHotelDetailPath = "hotel_1_5/GetMTHotelDetail/api/";
    /**
     * Mirrors getHotelDetail with the MT route.
     */
    @Multipart
    @POST(mtHotelDetailPath)
    public Observable<GetHotelDetailResponse> getMTHotelDetail(@Part("Json") GetHotelDetailRequest getHotelDetailRequest);

    /**
     * 验证房态
     */
    public final static String checkMTRoomStatePath = "hotel_1_5/CheckMTRoomState/api/";
    /**
     * Mirrors checkRoomState with the MT route.
     */
    @Multipart
    @POST(checkMTRoomStatePath)
    public Observable<CheckRoomStateResponse> checkMTRoomState(@Part("Json") CheckRoomStateRequest checkRoomStateRequest);

    /**
     * 提交MT订单
     */
    public final static String submitMTOrderPath = "hotel_1_5/SubmitMTOrder/api/";
    /**
     * Mirrors submitHotelOrder, sending SubmitHotelOrderRequest to the hotel_1_5 MT route instead
     * of hotel_1_4.
     */
    @Multipart
    @POST(submitMTOrderPath)
    public Observable<SubmitHotelOrderResponse> submitMTOrder(@Part("Json") SubmitHotelOrderRequest submitHotelOrderRequest);

}
