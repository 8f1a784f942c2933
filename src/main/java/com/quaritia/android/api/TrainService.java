package com.quaritia.android.api;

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
import com.quaritia.android.business.train.RemainingTicketsResponse;
import com.quaritia.android.business.train.SearchCheciRequest;
import com.quaritia.android.business.train.SearchCheciResponse;
import com.quaritia.android.business.train.SearchTrainRequest;
import com.quaritia.android.business.train.SearchTrainResponse;
import com.quaritia.android.rx.ErrorMapper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.b.o;
import rx.b_2;
import rx.schedulers.Schedulers;

// Wraps TrainApi: failures go through ErrorMapper, and a result other than "0" becomes a RequestErrorThrowable.
public class TrainService {
    /**
     * One TrainApi instance is created per TrainService and shared by every call below, so all
     * requests from this service use the same ApiServiceFactory setup.
     */
    private TrainApi api = new ApiServiceFactory().getTrainApi();

    /**
     * Built with HTML escaping turned off, so characters such as <, > and & would stay literal if
     * this instance serialized text.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public TrainService() {}

    /**
     * Looks up trains by train number. Every method in this class has the same shape. Transport
     * and parse failures are handed to ErrorMapper. A reply whose result is not exactly the string
     * "0" becomes a RequestErrorThrowable. The work is scheduled on Schedulers.io().
     */
    public b_2<SearchCheciResponse> searchCheci(SearchCheciRequest searchCheciRequest) {
        return api.searchCheci(searchCheciRequest).q(new o<Throwable, b_2<? extends SearchCheciResponse>>() {
            @Override
            public b_2<? extends SearchCheciResponse> a(Throwable throwable) {
                // Failures raised before a response object exists, such as network or conversion
                // errors, are passed through ErrorMapper.map here. The success check below never
                // sees them.
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<SearchCheciResponse, b_2<SearchCheciResponse>>() {
            @Override
            public b_2<SearchCheciResponse> a(SearchCheciResponse searchCheciResponse) {
                // The comparison is written as "0".equals(...), so a missing result is treated as
                // a failure instead of throwing a NullPointerException. Any other value, including
                // "00" or " 0", is also a failure.
                if ("0".equals(searchCheciResponse.result)) {
                    return b_2.a(searchCheciResponse);
                } else {
                    // A missing errorCode maps to -1. A present but non-numeric errorCode, such as
                    // "E12" or "", makes Integer.parseInt throw NumberFormatException here instead
                    // of producing a RequestErrorThrowable. A numeric code such as "1003" becomes
                    // 1003.
                    return b_2.a(new RequestErrorThrowable(searchCheciResponse.errorCode == null ? -1 : Integer.parseInt(searchCheciResponse.errorCode), searchCheciResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Submits a new train ticket order. It uses the same error mapping and "0" success rule as
     * searchCheci.
     */
    public b_2<AddNewOrderResponse> addNewOrder(AddNewOrderRequest addNewOrderRequest) {
        return api.addNewOrder(addNewOrderRequest).q(new o<Throwable, b_2<? extends AddNewOrderResponse>>() {
            @Override
            public b_2<? extends AddNewOrderResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<AddNewOrderResponse, b_2<AddNewOrderResponse>>() {
            @Override
            public b_2<AddNewOrderResponse> a(AddNewOrderResponse addNewOrderResponse) {
                if ("0".equals(addNewOrderResponse.result)) {
                    return b_2.a(addNewOrderResponse);
                } else {
                    // The errorCode rule is the same as in searchCheci: null becomes -1, and
                    // non-numeric text throws NumberFormatException from parseInt.
                    return b_2.a(new RequestErrorThrowable(addNewOrderResponse.errorCode == null ? -1 : Integer.parseInt(addNewOrderResponse.errorCode), addNewOrderResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Cancels an order. Only result "0" counts as a successful cancellation. Any other result, or
     * a missing one, is delivered as a RequestErrorThrowable that carries errorMsg.
     */
    public b_2<CancelOrderResponse> cancelOrder(CancelOrderRequest cancelOrderRequest) {
        return api.cancelOrder(cancelOrderRequest).q(new o<Throwable, b_2<? extends CancelOrderResponse>>() {
            @Override
            public b_2<? extends CancelOrderResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<CancelOrderResponse, b_2<CancelOrderResponse>>() {
            @Override
            public b_2<CancelOrderResponse> a(CancelOrderResponse cancelOrderResponse) {
                if ("0".equals(cancelOrderResponse.result)) {
                    return b_2.a(cancelOrderResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse.errorCode), cancelOrderResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * The request type differs from getTrainOrders, but the response type is the same
     * GetTrainOrdersResponse. Callers can therefore share handling for both lists.
     */
    public b_2<GetTrainOrdersResponse> getNotTravelOrders(GetNotTravelOrdersRequest request) {
        return api.getNotTravelOrders(request).q(new o<Throwable, b_2<? extends GetTrainOrdersResponse>>() {
            @Override
            public b_2<? extends GetTrainOrdersResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<GetTrainOrdersResponse, b_2<GetTrainOrdersResponse>>() {
            @Override
            public b_2<GetTrainOrdersResponse> a(GetTrainOrdersResponse getTrainOrdersResponse) {
                if ("0".equals(getTrainOrdersResponse.result)) {
                    return b_2.a(getTrainOrdersResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode), getTrainOrdersResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Queries orders through getOrdersPath. It returns the same response type as
     * getNotTravelOrders.
     */
    public b_2<GetTrainOrdersResponse> getTrainOrders(GetTrainOrdersRequest request) {
        return api.getTrainOrders(request).q(new o<Throwable, b_2<? extends GetTrainOrdersResponse>>() {
            @Override
            public b_2<? extends GetTrainOrdersResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<GetTrainOrdersResponse, b_2<GetTrainOrdersResponse>>() {
            @Override
            public b_2<GetTrainOrdersResponse> a(GetTrainOrdersResponse getTrainOrdersResponse) {
                if ("0".equals(getTrainOrdersResponse.result)) {
                    return b_2.a(getTrainOrdersResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode), getTrainOrdersResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Fetches trip orders. It uses the same error mapping and "0" success rule as the other
     * methods.
     */
    public b_2<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        return api.getTripOrders(request).q(new o<Throwable, b_2<? extends GetTripOrdersResponse>>() {
            @Override
            public b_2<? extends GetTripOrdersResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<GetTripOrdersResponse, b_2<GetTripOrdersResponse>>() {
            @Override
            public b_2<GetTripOrdersResponse> a(GetTripOrdersResponse getTripOrdersResponse) {
                if ("0".equals(getTripOrdersResponse.result)) {
                    return b_2.a(getTripOrdersResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(getTripOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTripOrdersResponse.errorCode), getTripOrdersResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Sends a ticket refund through portionRefundTrainPath. This is a separate endpoint and
     * request type from partRefund below, so keep the two from being swapped.
     */
    public b_2<PortionRefundResponse> portionRefund(PortionRefundRequest request) {
        return api.portionRefund(request).q(new o<Throwable, b_2<? extends PortionRefundResponse>>() {
            @Override
            public b_2<? extends PortionRefundResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<PortionRefundResponse, b_2<PortionRefundResponse>>() {
            @Override
            public b_2<PortionRefundResponse> a(PortionRefundResponse portionRefundResponse) {
                if ("0".equals(portionRefundResponse.result)) {
                    return b_2.a(portionRefundResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(portionRefundResponse.errorCode == null ? -1 : Integer.parseInt(portionRefundResponse.errorCode), portionRefundResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Sends a partial refund through partRefundPath. It is distinct from portionRefund even though
     * the names are close.
     */
    public b_2<PartRefundResponse> partRefund(PartRefundRequest request) {
        return api.partRefund(request).q(new o<Throwable, b_2<? extends PartRefundResponse>>() {
            @Override
            public b_2<? extends PartRefundResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<PartRefundResponse, b_2<PartRefundResponse>>() {
            @Override
            public b_2<PartRefundResponse> a(PartRefundResponse partRefundResponse) {
                if ("0".equals(partRefundResponse.result)) {
                    return b_2.a(partRefundResponse);
                } else {
                    return b_2.a(new RequestErrorThrowable(partRefundResponse.errorCode == null ? -1 : Integer.parseInt(partRefundResponse.errorCode), partRefundResponse.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * This is the only method that does not emit the whole response. On success it unwraps and
     * emits response.remainTickets. Callers therefore never see result, errorCode or errorMsg on
     * the success path.
     */
    public b_2<ArrayList<RemainTicketItem>> getRemainingTickets(RemainingTicketsRequest remainingTicketsRequest) {
        // The error mapper is typed on RemainingTicketsResponse, while the value emitted after the
        // success check is ArrayList<RemainTicketItem>. The type changes at the step that follows.
        return api.getRemainingTickets(remainingTicketsRequest).q(new o<Throwable, b_2<? extends RemainingTicketsResponse>>() {
            @Override
            public b_2<? extends RemainingTicketsResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<RemainingTicketsResponse, b_2<ArrayList<RemainTicketItem>>>() {
            @Override
            public b_2<ArrayList<RemainTicketItem>> a(RemainingTicketsResponse response) {
                if ("0".equals(response.result)) {
                    // The list is emitted as received. It can be empty, or null if the server
                    // omits the field. The success check looks only at result, not at the list.
                    return b_2.a(response.remainTickets);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Searches the train list through getTrainListPath. This is different from searchCheci, which
     * queries by train number.
     */
    public b_2<SearchTrainResponse> searchTrain(SearchTrainRequest request) {
        return api.searchTrain(request).q(new o<Throwable, b_2<? extends SearchTrainResponse>>() {
            @Override
            public b_2<? extends SearchTrainResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<SearchTrainResponse, b_2<SearchTrainResponse>>() {
            @Override
            public b_2<SearchTrainResponse> a(SearchTrainResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Fetches the order list through getOrdersListPath. This is a different path from
     * getTrainOrders, which uses getOrdersPath.
     */
    public b_2<GetOrderListResponse> getOrderList(GetOrderListRequest request) {
        return api.getOrderList(request).q(new o<Throwable, b_2<? extends GetOrderListResponse>>() {
            @Override
            public b_2<? extends GetOrderListResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<GetOrderListResponse, b_2<GetOrderListResponse>>() {
            @Override
            public b_2<GetOrderListResponse> a(GetOrderListResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Applies for a ticket change. This and the change-order methods below call the train_1_2
     * paths in TrainApi, while the earlier methods call train_1_1 paths.
     */
    public b_2<ApplyChangeOrderResponse> applyChangeOrder(ApplyChangeOrderRequest request) {
        return api.applyChangeOrder(request).q(new o<Throwable, b_2<? extends ApplyChangeOrderResponse>>() {
            @Override
            public b_2<? extends ApplyChangeOrderResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<ApplyChangeOrderResponse, b_2<ApplyChangeOrderResponse>>() {
            @Override
            public b_2<ApplyChangeOrderResponse> a(ApplyChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Confirms a change order that was applied for earlier. Only result "0" counts as confirmed.
     */
    public b_2<ConfirmChangeOrderResponse> confirmChangeOrder(ConfirmChangeOrderRequest request) {
        return api.confirmChangeOrder(request).q(new o<Throwable, b_2<? extends ConfirmChangeOrderResponse>>() {
            @Override
            public b_2<? extends ConfirmChangeOrderResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<ConfirmChangeOrderResponse, b_2<ConfirmChangeOrderResponse>>() {
            @Override
            public b_2<ConfirmChangeOrderResponse> a(ConfirmChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Cancels a pending change order. Failures arrive as RequestErrorThrowable with the server's
     * errorMsg.
     */
    public b_2<CancelChangeOrderResponse> cancelChangeOrder(CancelChangeOrderRequest request) {
        return api.cancelChangeOrder(request).q(new o<Throwable, b_2<? extends CancelChangeOrderResponse>>() {
            @Override
            public b_2<? extends CancelChangeOrderResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<CancelChangeOrderResponse, b_2<CancelChangeOrderResponse>>() {
            @Override
            public b_2<CancelChangeOrderResponse> a(CancelChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Lists change orders. It uses the same error mapping and "0" success rule as the other
     * methods.
     */
    public b_2<ChangeOrderListResponse> changeOrderList(ChangeOrderListRequest request) {
        return api.changeOrderList(request).q(new o<Throwable, b_2<? extends ChangeOrderListResponse>>() {
            @Override
            public b_2<? extends ChangeOrderListResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<ChangeOrderListResponse, b_2<ChangeOrderListResponse>>() {
            @Override
            public b_2<ChangeOrderListResponse> a(ChangeOrderListResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

    /**
     * Fetches a single change order by its id. A missing or non-"0" result is reported as an
     * error, not as an empty response.
     */
    public b_2<GetChangeOrderByIdResponse> getChangeOrderById(GetChangeOrderByIdRequest request) {
        return api.getChangeOrderById(request).q(new o<Throwable, b_2<? extends GetChangeOrderByIdResponse>>() {
            @Override
            public b_2<? extends GetChangeOrderByIdResponse> a(Throwable throwable) {
                return b_2.a(ErrorMapper.map(throwable));
            }
        }).l(new o<GetChangeOrderByIdResponse, b_2<GetChangeOrderByIdResponse>>() {
            @Override
            public b_2<GetChangeOrderByIdResponse> a(GetChangeOrderByIdResponse response) {
                if ("0".equals(response.result)) {
                    return b_2.a(response);
                } else {
                    return b_2.a(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).d(Schedulers.io()).a(rx.a.b.a_2.a());
    }

}
