/*
 * Gives the UI one Observable-returning method per TrainApi endpoint, each taking the same request
 * type as the endpoint it calls. Every method builds the same chain. It starts from the raw
 * Retrofit Observable, translates call failures with onErrorResumeNext, and then uses flatMap to
 * turn any response whose result is not "0" into an error. Finally it runs the work on the IO
 * scheduler and delivers results on the Android main thread. The error translation sits upstream
 * of the result check, so only failures of the call itself reach ErrorMapper; errors raised in
 * flatMap go to the subscriber unchanged. getRemainingTickets is the one method that emits a field
 * of the response, its ticket list, instead of the whole response object.
 */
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// Wraps TrainApi: failures go through ErrorMapper, and a result other than "0" becomes a RequestErrorThrowable.
public class TrainService {
    /**
     * Each TrainService instance gets its own TrainApi proxy from a new ApiServiceFactory when it
     * is constructed, and every method below calls through this one proxy.
     */
    private TrainApi api = new ApiServiceFactory().create(TrainApi.class);

    /**
     * Gson with HTML escaping turned off, so it writes characters such as <, > and & literally
     * instead of as Unicode escape sequences.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Does no work beyond the field initialisers, which run as part of construction and create the
     * proxy and the Gson instance.
     */
    public TrainService() {}

    /**
     * Passes the request object to the proxy unchanged. Nothing is sent until the returned
     * Observable is subscribed, and each subscription runs the chain again. onNext only receives
     * responses whose result is "0"; every other outcome arrives as onError.
     */
    public Observable<SearchCheciResponse> searchCheci(SearchCheciRequest searchCheciRequest) {
        // The trailing subscribeOn(Schedulers.io()) runs the HTTP call off the main thread.
        // observeOn(AndroidSchedulers.mainThread()) then delivers onNext, onError and onCompleted
        // on the Android main thread, so subscribers may update views there but should not block.
        return api.searchCheci(searchCheciRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchCheciResponse>>() {
            @Override
            public Observable<? extends SearchCheciResponse> call(Throwable throwable) {
                // Failures raised before a response object exists, such as network or conversion
                // errors, are passed through ErrorMapper.convertError here. The success check below never
                // sees them.
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<SearchCheciResponse, Observable<SearchCheciResponse>>() {
            // flatMap returns either a one-item Observable or an error Observable. This turns a
            // failure the server reported in the body into onError without throwing from the
            // function.
            @Override
            public Observable<SearchCheciResponse> call(SearchCheciResponse searchCheciResponse) {
                // Calling equals on the literal keeps a null result from throwing. A null result,
                // or any other string such as "1", goes to the error branch.
                if ("0".equals(searchCheciResponse.result)) {
                    return Observable.just(searchCheciResponse);
                } else {
                    // For example, errorCode "1001" with errorMsg "x" yields
                    // RequestErrorThrowable(1001, "x"), and a null errorCode yields code -1. A
                    // non-numeric code such as "E1" makes parseInt throw NumberFormatException
                    // inside flatMap. RxJava delivers that exception itself as onError, and it
                    // does not pass through ErrorMapper because that stage is upstream.
                    return Observable.error(new RequestErrorThrowable(searchCheciResponse.errorCode == null ? -1 : Integer.parseInt(searchCheciResponse.errorCode), searchCheciResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same pattern as searchCheci. The subscriber learns of a rejected booking only
     * through onError on the main thread, so callers need an onError handler to see the server's
     * errorCode and errorMsg.
     */
    public Observable<AddNewOrderResponse> addNewOrder(AddNewOrderRequest addNewOrderRequest) {
        return api.addNewOrder(addNewOrderRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends AddNewOrderResponse>>() {
            @Override
            public Observable<? extends AddNewOrderResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<AddNewOrderResponse, Observable<AddNewOrderResponse>>() {
            @Override
            public Observable<AddNewOrderResponse> call(AddNewOrderResponse addNewOrderResponse) {
                // Only a result of exactly "0" counts as success. The check is case- and
                // whitespace-sensitive, so " 0" or "00" fail.
                if ("0".equals(addNewOrderResponse.result)) {
                    return Observable.just(addNewOrderResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(addNewOrderResponse.errorCode == null ? -1 : Integer.parseInt(addNewOrderResponse.errorCode), addNewOrderResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels through cancelOrderPath. When the result is "0", the subscriber gets one onNext
     * carrying the decoded response for each item the API Observable emits.
     */
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest cancelOrderRequest) {
        return api.cancelOrder(cancelOrderRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
            @Override
            public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {
            @Override
            public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse) {
                if ("0".equals(cancelOrderResponse.result)) {
                    return Observable.just(cancelOrderResponse);
                } else {
                    // errorMsg is handed over as-is, null included, so a null message reaches the
                    // subscriber inside the RequestErrorThrowable.
                    return Observable.error(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse.errorCode), cancelOrderResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns GetTrainOrdersResponse, the same type as getTrainOrders, so one subscriber type can
     * handle both. The two differ only in endpoint and request type.
     */
    public Observable<GetTrainOrdersResponse> getNotTravelOrders(GetNotTravelOrdersRequest request) {
        return api.getNotTravelOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
            @Override
            public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {
            @Override
            public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse getTrainOrdersResponse) {
                if ("0".equals(getTrainOrdersResponse.result)) {
                    return Observable.just(getTrainOrdersResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode), getTrainOrdersResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to getOrdersPath, not to getOrdersListPath, which getOrderList uses.
     */
    public Observable<GetTrainOrdersResponse> getTrainOrders(GetTrainOrdersRequest request) {
        return api.getTrainOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
            @Override
            public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {
            @Override
            public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse getTrainOrdersResponse) {
                // Success passes the whole response through unchanged; any filtering of the orders
                // it carries is left to the subscriber.
                if ("0".equals(getTrainOrdersResponse.result)) {
                    return Observable.just(getTrainOrdersResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode), getTrainOrdersResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries trip orders through getTripOrdersPath, with the same ErrorMapper stage, "0" check
     * and thread switching as the other methods.
     */
    public Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest request) {
        return api.getTripOrders(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTripOrdersResponse>>() {
            @Override
            public Observable<? extends GetTripOrdersResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<GetTripOrdersResponse, Observable<GetTripOrdersResponse>>() {
            @Override
            public Observable<GetTripOrdersResponse> call(GetTripOrdersResponse getTripOrdersResponse) {
                if ("0".equals(getTripOrdersResponse.result)) {
                    return Observable.just(getTripOrdersResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(getTripOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTripOrdersResponse.errorCode), getTripOrdersResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the PortionRefundTrain endpoint. partRefund below is a separate call with its own
     * request and response types and the PartRefund endpoint.
     */
    public Observable<PortionRefundResponse> portionRefund(PortionRefundRequest request) {
        return api.portionRefund(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends PortionRefundResponse>>() {
            @Override
            public Observable<? extends PortionRefundResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<PortionRefundResponse, Observable<PortionRefundResponse>>() {
            @Override
            public Observable<PortionRefundResponse> call(PortionRefundResponse portionRefundResponse) {
                if ("0".equals(portionRefundResponse.result)) {
                    return Observable.just(portionRefundResponse);
                } else {
                    // A refund the server rejects arrives as RequestErrorThrowable carrying the
                    // parsed errorCode, or -1 when the code is absent.
                    return Observable.error(new RequestErrorThrowable(portionRefundResponse.errorCode == null ? -1 : Integer.parseInt(portionRefundResponse.errorCode), portionRefundResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the PartRefund endpoint. Its error handling matches portionRefund.
     */
    public Observable<PartRefundResponse> partRefund(PartRefundRequest request) {
        return api.partRefund(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends PartRefundResponse>>() {
            @Override
            public Observable<? extends PartRefundResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<PartRefundResponse, Observable<PartRefundResponse>>() {
            @Override
            public Observable<PartRefundResponse> call(PartRefundResponse partRefundResponse) {
                if ("0".equals(partRefundResponse.result)) {
                    return Observable.just(partRefundResponse);
                } else {
                    return Observable.error(new RequestErrorThrowable(partRefundResponse.errorCode == null ? -1 : Integer.parseInt(partRefundResponse.errorCode), partRefundResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods, this one emits the ticket list instead of the response. flatMap
     * changes the element type from RemainingTicketsResponse to ArrayList<RemainTicketItem>.
     */
    public Observable<ArrayList<RemainTicketItem>> getRemainingTickets(RemainingTicketsRequest remainingTicketsRequest) {
        return api.getRemainingTickets(remainingTicketsRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse>>() {
            @Override
            public Observable<? extends RemainingTicketsResponse> call(Throwable throwable) {
                // This stage still works on RemainingTicketsResponse, because the unwrapping
                // happens only in the flatMap that follows.
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<RemainingTicketsResponse, Observable<ArrayList<RemainTicketItem>>>() {
            @Override
            public Observable<ArrayList<RemainTicketItem>> call(RemainingTicketsResponse response) {
                if ("0".equals(response.result)) {
                    // Only remainTickets is emitted, so a subscriber never sees the response's
                    // other fields on success. If the field is null, Observable.just(null) still
                    // emits a null item in RxJava 1, so subscribers must allow for a null list.
                    return Observable.just(response.remainTickets);
                } else {
                    // The error path still reads errorCode and errorMsg from the full response, so
                    // failures carry the same information as in the other methods.
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Searches through getTrainListPath and emits the whole SearchTrainResponse on success.
     */
    public Observable<SearchTrainResponse> searchTrain(SearchTrainRequest request) {
        return api.searchTrain(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchTrainResponse>>() {
            @Override
            public Observable<? extends SearchTrainResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<SearchTrainResponse, Observable<SearchTrainResponse>>() {
            @Override
            public Observable<SearchTrainResponse> call(SearchTrainResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getOrdersListPath. This is a different endpoint from getTrainOrders, and it returns
     * GetOrderListResponse.
     */
    public Observable<GetOrderListResponse> getOrderList(GetOrderListRequest request) {
        return api.getOrderList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrderListResponse>>() {
            @Override
            public Observable<? extends GetOrderListResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<GetOrderListResponse, Observable<GetOrderListResponse>>() {
            @Override
            public Observable<GetOrderListResponse> call(GetOrderListResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Applies for a ticket change through the train_1_2 group of endpoints. The response passes
     * through whole when the result is "0".
     */
    public Observable<ApplyChangeOrderResponse> applyChangeOrder(ApplyChangeOrderRequest request) {
        return api.applyChangeOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyChangeOrderResponse>>() {
            @Override
            public Observable<? extends ApplyChangeOrderResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<ApplyChangeOrderResponse, Observable<ApplyChangeOrderResponse>>() {
            @Override
            public Observable<ApplyChangeOrderResponse> call(ApplyChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Confirms a change order through confirmChangeOrderPath, whose string is used exactly as
     * declared in TrainApi.
     */
    public Observable<ConfirmChangeOrderResponse> confirmChangeOrder(ConfirmChangeOrderRequest request) {
        return api.confirmChangeOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ConfirmChangeOrderResponse>>() {
            @Override
            public Observable<? extends ConfirmChangeOrderResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<ConfirmChangeOrderResponse, Observable<ConfirmChangeOrderResponse>>() {
            @Override
            public Observable<ConfirmChangeOrderResponse> call(ConfirmChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels a change order. This is a different endpoint from cancelOrder, which cancels a
     * normal booking.
     */
    public Observable<CancelChangeOrderResponse> cancelChangeOrder(CancelChangeOrderRequest request) {
        return api.cancelChangeOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelChangeOrderResponse>>() {
            @Override
            public Observable<? extends CancelChangeOrderResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<CancelChangeOrderResponse, Observable<CancelChangeOrderResponse>>() {
            @Override
            public Observable<CancelChangeOrderResponse> call(CancelChangeOrderResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists change orders and emits ChangeOrderListResponse whole when the result is "0".
     */
    public Observable<ChangeOrderListResponse> changeOrderList(ChangeOrderListRequest request) {
        return api.changeOrderList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeOrderListResponse>>() {
            @Override
            public Observable<? extends ChangeOrderListResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<ChangeOrderListResponse, Observable<ChangeOrderListResponse>>() {
            @Override
            public Observable<ChangeOrderListResponse> call(ChangeOrderListResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one change order by its ID through the train_1_2 endpoint for that lookup. A missing
     * or rejected ID shows up only as whatever result and errorCode the server returns.
     */
    public Observable<GetChangeOrderByIdResponse> getChangeOrderById(GetChangeOrderByIdRequest request) {
        return api.getChangeOrderById(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetChangeOrderByIdResponse>>() {
            @Override
            public Observable<? extends GetChangeOrderByIdResponse> call(Throwable throwable) {
                return Observable.error(ErrorMapper.convertError(throwable));
            }
        }).flatMap(new Func1<GetChangeOrderByIdResponse, Observable<GetChangeOrderByIdResponse>>() {
            @Override
            public Observable<GetChangeOrderByIdResponse> call(GetChangeOrderByIdResponse response) {
                if ("0".equals(response.result)) {
                    return Observable.just(response);
                } else {
                    // The last method ends the same way as the others: a non-"0" result becomes
                    // RequestErrorThrowable, and then the chain is scheduled on IO and delivered
                    // on the main thread.
                    return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
