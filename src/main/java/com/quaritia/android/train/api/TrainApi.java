/*
 * Static pass-through layer over TrainService for every train endpoint: each method creates a new
 * TrainService, hands it the caller's request unchanged and returns the rx Observable it gives
 * back, so callers can chain operators and subscribe. The class keeps no state and requires no
 * call order. Building requests and subscribing are left to callers such as TrainOrderBuilder and
 * TrainSearchHelper.
 */
package com.quaritia.android.train.api;

import com.quaritia.android.business.train.AddNewOrderRequest;
import com.quaritia.android.business.train.AddNewOrderResponse;
import com.quaritia.android.business.train.ApplyChangeOrderRequest;
import com.quaritia.android.business.train.ApplyChangeOrderResponse;
import com.quaritia.android.business.train.CancelChangeOrderRequest;
import com.quaritia.android.business.train.CancelChangeOrderResponse;
import com.quaritia.android.business.train.CancelOrderRequest;
import com.quaritia.android.business.train.CancelOrderResponse;
import com.quaritia.android.business.train.ChangeOrderListRequest;
import com.quaritia.android.business.train.ChangeOrderListResponse;
import com.quaritia.android.business.train.ConfirmChangeOrderRequest;
import com.quaritia.android.business.train.ConfirmChangeOrderResponse;
import com.quaritia.android.business.train.GetChangeOrderByIdRequest;
import com.quaritia.android.business.train.GetChangeOrderByIdResponse;
import com.quaritia.android.business.train.GetNotTravelOrdersRequest;
import com.quaritia.android.business.train.GetOrderListRequest;
import com.quaritia.android.business.train.GetOrderListResponse;
import com.quaritia.android.business.train.GetTrainOrdersRequest;
import com.quaritia.android.business.train.GetTrainOrdersResponse;
import com.quaritia.android.business.train.GetTripOrdersRequest;
import com.quaritia.android.business.train.GetTripOrdersResponse;
import com.quaritia.android.business.train.PartRefundRequest;
import com.quaritia.android.business.train.PartRefundResponse;
import com.quaritia.android.business.train.PortionRefundRequest;
import com.quaritia.android.business.train.PortionRefundResponse;
import com.quaritia.android.business.train.RemainTicketItem;
import com.quaritia.android.business.train.RemainingTicketsRequest;
import com.quaritia.android.business.train.SearchCheciRequest;
import com.quaritia.android.business.train.SearchCheciResponse;
import com.quaritia.android.business.train.SearchTrainRequest;
import com.quaritia.android.business.train.SearchTrainResponse;
import com.quaritia.android.api.TrainService;

import java.util.ArrayList;

import rx.Observable;

/**
 * 火车API的再包装，用于实现Rx链式调用
 */
public class TrainApi {

    /**
     * Train-number lookup; TrainSearchHelper calls it to load a train's stop list, passing the
     * train number and the departure date formatted with "YYYY-MM-DD".
     */
    public static Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request) {
        return new TrainService().searchCheci(request);
    }
    /**
     * Submits a booking; TrainOrderBuilder.addNewOrder builds the request from the chosen train,
     * seat, conditions, contact and cart passengers before calling this.
     */
    public static Observable<AddNewOrderResponse> addNewOrder(AddNewOrderRequest request) {
        return new TrainService().addNewOrder(request);
    }

    /**
     * 取消订单
     */
    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        return new TrainService().cancelOrder(request);
    }

    /**
     * 未出行的任务
     */
    public static Observable<GetTrainOrdersResponse> getNotTravelOrders(GetNotTravelOrdersRequest request) {
        // Declares the same response type as getTrainOrders, so one handler can serve both order
        // lists.
        return new TrainService().getNotTravelOrders(request);
    }

    public static Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        return new TrainService().getTripOrders(request);
    }

    public static Observable<GetTrainOrdersResponse> getTrainOrders(GetTrainOrdersRequest request) {
        return new TrainService().getTrainOrders(request);
    }

    /**
     * 部分退款
     */
    public static Observable<PortionRefundResponse> portionRefund(PortionRefundRequest request) {
        // Portion refund and partRefund below go to separate service methods with different
        // request and response types, so one cannot replace the other.
        return new TrainService().portionRefund(request);
    }

    /**
     * 局部退款
     */
    public static Observable<PartRefundResponse> partRefund(PartRefundRequest request) {
        return new TrainService().partRefund(request);
    }

    /**
     * 取余票
     */
    public static Observable<ArrayList<RemainTicketItem>> getRemainingTickets(RemainingTicketsRequest request){
        // Emits the ticket list directly instead of a response wrapper;
        // TrainSearchHelper.fetchRemainTickets fills the request with the same from/to site names
        // and date as the train search.
        return new TrainService().getRemainingTickets(request);
    }

    /**
     * 查车次
     */
    public static Observable<SearchTrainResponse> searchTrain(SearchTrainRequest request){
        // City-to-city search; TrainSearchHelper fills the request with the site names and date
        // from its conditionModel.
        return new TrainService().searchTrain(request);
    }


    /**
     * 获取订单列表
     */
    public static Observable<GetOrderListResponse> getOrderList(GetOrderListRequest request){
        return new TrainService().getOrderList(request);
    }


    //退改签接口
    public static Observable<ApplyChangeOrderResponse> applyChangeOrder(ApplyChangeOrderRequest request){
        // First of the change-order calls (apply, confirm, cancel, list, by id); nothing here
        // enforces an order between them.
        return new TrainService().applyChangeOrder(request);
    }
    public static Observable<ConfirmChangeOrderResponse> confirmChangeOrder(ConfirmChangeOrderRequest request){
        return new TrainService().confirmChangeOrder(request);
    }
    public static Observable<CancelChangeOrderResponse> cancelChangeOrder(CancelChangeOrderRequest request){
        return new TrainService().cancelChangeOrder(request);
    }
    public static Observable<ChangeOrderListResponse> getChangeOrderList(ChangeOrderListRequest request){
        // The public name differs from the service method it forwards to, changeOrderList.
        return new TrainService().changeOrderList(request);
    }
    public static Observable<GetChangeOrderByIdResponse> getChangeOrderById(GetChangeOrderByIdRequest request){
        return new TrainService().getChangeOrderById(request);
    }
}
