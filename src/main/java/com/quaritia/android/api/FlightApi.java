/*
 * Declares the HTTP calls the app makes to the flight backend as a Retrofit service: Retrofit
 * builds an implementation whose methods each POST to one relative path taken from the string
 * constants. Most methods send one request object as a multipart part named "Json", encoded by
 * whichever converter the Retrofit instance registers, and return an RxJava 1 Observable of the
 * typed response. One method instead sends a caller-built JSON string as a form field and returns
 * a Call of String. A Retrofit Observable is cold, so nothing is sent until a caller subscribes,
 * and each subscription sends the request again.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.account.GetContactResponse;
import com.quaritia.android.business.flight.ApprovalOperateRequest;
import com.quaritia.android.business.flight.ApprovalOperateResponse;
import com.quaritia.android.business.flight.ApprovalSearchRequest;
import com.quaritia.android.business.flight.ApprovalSearchResponse;
import com.quaritia.android.business.flight.CanSellPriceTicketRequest;
import com.quaritia.android.business.flight.CanSellPriceTicketResponse;
import com.quaritia.android.business.flight.CancelOrderRequest;
import com.quaritia.android.business.flight.CancelOrderResponse;
import com.quaritia.android.business.flight.ChangeTicketRequest;
import com.quaritia.android.business.flight.ChangeTicketResponse;
import com.quaritia.android.business.flight.FlightClassRequest;
import com.quaritia.android.business.flight.FlightClassResponse;
import com.quaritia.android.business.flight.FlightDynamicRequest;
import com.quaritia.android.business.flight.FlightDynamicResponse;
import com.quaritia.android.business.flight.FlightSearchRequest;
import com.quaritia.android.business.flight.FlightSearchResponse;
import com.quaritia.android.business.flight.GetAPIChangeRuleRequest;
import com.quaritia.android.business.flight.GetAPIChangeRuleResponse;
import com.quaritia.android.business.flight.GetDeliveryTypesAddressRequest;
import com.quaritia.android.business.flight.GetDeliveryTypesAddressResponse;
import com.quaritia.android.business.flight.GetDeliveryTypesRequest;
import com.quaritia.android.business.flight.GetDeliveryTypesResponse;
import com.quaritia.android.business.flight.GetFlightOrderListRequest;
import com.quaritia.android.business.flight.GetFlightOrderListResponse;
import com.quaritia.android.business.flight.GetFlightOrderShortListResponse;
import com.quaritia.android.business.flight.GetInsuranceConfigRequest;
import com.quaritia.android.business.flight.GetInsuranceConfigResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest;
import com.quaritia.android.business.flight.GetRejectReasonResponse;
import com.quaritia.android.business.flight.GetStopInfoRequest;
import com.quaritia.android.business.flight.GetStopInfoResponse;
import com.quaritia.android.business.flight.SaveApplyRefundRequest;
import com.quaritia.android.business.flight.SaveApplyRefundResponse;
import com.quaritia.android.business.flight.SaveMemberDeliverRequest;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse;
import com.quaritia.android.business.flight.SearchChangeFlightRequest;
import com.quaritia.android.business.flight.SearchChangeFlightResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit accepts only interfaces as service definitions, so the paths live here as fields and
 * the calls as abstract methods, each carrying exactly one HTTP-method annotation.
 */
public interface FlightApi {
    String cabinPath = "flight_1_1/GetCabin/api/";
    String craftTypePath = "flight_1_1/GetCraftType/api/";
    String orderListPath = "flight_1_5/GetOrderList/api/";
    String searchMealPath = "flight_1_5/SearchFlight_Meal/api/";
    String checkSeatPath = "flight_1_5/CheckSeat/api/";
    String normalFlightsPath = "flight_1_5/GetNormalFlights/api/";
    String moreFlightListPath = "flight_1_5/GetMoreFlightList/api/";
    String approvalOperatePath = "flight_1_5/ApprovalOperate/api/";
    String cancelOrderPath = "flight_1_5/CancelOrder/api/";
    String canSellPricePath = "flight_1_5/CanSellPriceforApp/api/";
    String applyChangePath = "flight_1_5/ApplyChange/api/";
    String varFlightPath = "flight_1_5/GetVarFlight/api/";
    String newApiChangeRulePath = "flight_1_5/GetNewAPIChangeRule/api/";
    String deliveryTypesPath = "flight_1_5/GetDeliveryTypes/api/";
    /**
     * Same string as deliveryTypesPath, so getDeliveryTypes and getDeliveryTypesAddress reach one
     * endpoint and differ only in the classes used to encode the request and parse the reply;
     * editing either constant splits them apart.
     */
    String deliveryTypesAddressPath = "flight_1_5/GetDeliveryTypes/api/";
    String orderList1_2Path = "flight_1_5/GetOrderList1_2/api/";
    String apiInsuranceConfigPath = "flight_1_5/GetAPIInsuranceConfig/api/";
    String rejectReasonPath = "flight_1_5/GetRejectReason/api/";
    String stopInfoPath = "flight_1_5/GetStopInfo/api/";
    String newSaveApplyRefundPath = "flight_1_5/NewSaveApplyRefund/api/";
    String saveMemberDeliverPath = "flight_1_5/SaveMemberDeliver/api/";
    /**
     * Identical to saveMemberDeliverPath, so the multipart saveMemberDeliver and the form-encoded
     * saveMemberDeliverRaw post to the same endpoint.
     */
    String saveMemberDeliverAltPath = "flight_1_5/SaveMemberDeliver/api/";
    String newSaveOnlineOrderPath = "flight_1_5/NewSaveOnlineOrder1_2/api/";
    String approvalSearchPath = "flight_1_1/ApprovalSearch/api/";
    String urlForPayPath = "flight_1_1/GetUrlForPay/api/";
    String moreFlightListV13Path = "flight_1_3/GetMoreFlightList/api/";
    String orderPath = "flight_1_1/GetOrder/api/";
    String orderListV13Path = "flight_1_3/GetOrderList/api/";
    String apiInsuranceConfigV11Path = "flight_1_1/GetAPIInsuranceConfig/api/";
    String apiMailConfigPath = "flight_1_1/GetAPIMailConfig/api/";
    String apiStopInfoPath = "flight_1_1/GetAPIStopInfo/api/";

    @Multipart
    @POST(FlightApi.approvalOperatePath)
    Observable<ApprovalOperateResponse> approvalOperate(
            @Part("Json") ApprovalOperateRequest approvalOperateRequest
    );

    @Multipart
    @POST(FlightApi.approvalSearchPath)
    Observable<ApprovalSearchResponse> approvalSearch(
            @Part("Json") ApprovalSearchRequest approvalSearchRequest
    );

    /**
     * Shares its request and response classes with checkSeat but posts to a different path, so one
     * request object can be sent to either endpoint and parsed the same way.
     */
    @Multipart
    @POST(FlightApi.canSellPricePath)
    Observable<CanSellPriceTicketResponse> canSellPriceTicket(
            @Part("Json") CanSellPriceTicketRequest canSellPriceTicketRequest
    );

    @Multipart
    @POST(FlightApi.cancelOrderPath)
    Observable<CancelOrderResponse> cancelOrder(
            @Part("Json") CancelOrderRequest cancelOrderRequest
    );

    @Multipart
    @POST(FlightApi.applyChangePath)
    Observable<ChangeTicketResponse> changeTicket(
            @Part("Json") ChangeTicketRequest changeTicketRequest
    );

    /**
     * The target is moreFlightListPath, whose reply is parsed as FlightClassResponse; the
     * version-1.3 variant of that path is a separate constant.
     */
    @Multipart
    @POST(FlightApi.moreFlightListPath)
    Observable<FlightClassResponse> flightClass(
            @Part("Json") FlightClassRequest flightClassRequest
    );

    @Multipart
    @POST(FlightApi.varFlightPath)
    Observable<FlightDynamicResponse> flightDynamic(
            @Part("Json") FlightDynamicRequest flightDynamicRequest
    );

    @Multipart
    @POST(FlightApi.normalFlightsPath)
    Observable<FlightSearchResponse> flightSearch(
            @Part("Json") FlightSearchRequest flightSearchRequest
    );

    @Multipart
    @POST(FlightApi.newApiChangeRulePath)
    Observable<GetAPIChangeRuleResponse> getApiChangeRule(
            @Part("Json") GetAPIChangeRuleRequest getAPIChangeRuleRequest
    );

    @Multipart
    @POST(FlightApi.deliveryTypesAddressPath)
    Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(
            @Part("Json") GetDeliveryTypesAddressRequest getDeliveryTypesAddressRequest
    );

    @Multipart
    @POST(FlightApi.deliveryTypesPath)
    Observable<GetDeliveryTypesResponse> getDeliveryTypes(
            @Part("Json") GetDeliveryTypesRequest getDeliveryTypesRequest
    );

    /**
     * Uses orderList1_2Path. getFlightOrderShortList takes the same request class but posts to
     * orderListPath and parses GetFlightOrderShortListResponse, so the choice between them is made
     * by the response shape needed.
     */
    @Multipart
    @POST(FlightApi.orderList1_2Path)
    Observable<GetFlightOrderListResponse> getFlightOrderList(
            @Part("Json") GetFlightOrderListRequest getFlightOrderListRequest
    );

    @Multipart
    @POST(FlightApi.apiInsuranceConfigPath)
    Observable<GetInsuranceConfigResponse> getInsuranceConfig(
            @Part("Json") GetInsuranceConfigRequest getInsuranceConfigRequest
    );

    @Multipart
    @POST(FlightApi.rejectReasonPath)
    Observable<GetRejectReasonResponse> getRejectReason(
            @Part("Json") GetRejectReasonRequest getRejectReasonRequest
    );

    @Multipart
    @POST(FlightApi.stopInfoPath)
    Observable<GetStopInfoResponse> getStopInfo(
            @Part("Json") GetStopInfoRequest getStopInfoRequest
    );

    @Multipart
    @POST(FlightApi.newSaveApplyRefundPath)
    Observable<SaveApplyRefundResponse> saveApplyRefund(
            @Part("Json") SaveApplyRefundRequest saveApplyRefundRequest
    );

    /**
     * The reply is parsed as GetContactResponse, so callers read the result of saving delivery
     * details as contact data.
     */
    @Multipart
    @POST(FlightApi.saveMemberDeliverPath)
    Observable<GetContactResponse> saveMemberDeliver(
            @Part(value = "Json") SaveMemberDeliverRequest saveMemberDeliverRequest
    );

    /**
     * Here the caller serialises the JSON itself, and Retrofit URL-encodes it as form field
     * "Json", so the body is application/x-www-form-urlencoded rather than multipart. A
     * retrofit2.Call is run with execute() or enqueue(), and its String result comes from
     * whichever registered converter accepts String.
     */
    @FormUrlEncoded
    @POST(FlightApi.saveMemberDeliverAltPath)
    retrofit2.Call<String> saveMemberDeliverRaw(
            @Field(value = "Json") String json
    );

    @Multipart
    @POST(FlightApi.newSaveOnlineOrderPath)
    Observable<SaveOnlineOrderResponse> saveOnlineOrder(
            @Part(value = "Json") SaveOnlineOrderRequest saveOnlineOrderRequest
    );

    /**
     * Posts to searchMealPath and parses the reply as SearchChangeFlightResponse.
     */
    @Multipart
    @POST(FlightApi.searchMealPath)
    Observable<SearchChangeFlightResponse> searchChangeFlight(
            @Part(value = "Json") SearchChangeFlightRequest searchChangeFlightRequest
    );

    /**
     * The path is a literal equal to checkSeatPath rather than a reference to it, so changing
     * checkSeatPath does not move this call.
     */
    @Multipart
    @POST("flight_1_5/CheckSeat/api/")
    Observable<CanSellPriceTicketResponse> checkSeat(@Part("Json") CanSellPriceTicketRequest canSellPriceTicketRequest);

    /**
     * Reuses GetFlightOrderListRequest with orderListPath; both order-list methods encode the same
     * request fields and differ only in endpoint and response type.
     */
    @Multipart
    @POST(FlightApi.orderListPath)
    Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(@Part("Json") GetFlightOrderListRequest getFlightOrderListRequest);
}
