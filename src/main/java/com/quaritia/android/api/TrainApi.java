/*
 * Declares the Retrofit endpoints the app uses for train tickets: train-number and train-list
 * searches, remaining-ticket lookups, booking, cancelling, order and trip-order queries, two
 * refund calls, and the change-ticket calls to apply, confirm, cancel, list and fetch by ID. Each
 * method sends an HTTP POST with a multipart body. That body holds a single part named "Json",
 * which carries the request object, and the method returns an RxJava Observable of the matching
 * response type. The paths are string constants because annotation values must be compile-time
 * constants, so @POST can only reference them this way. TrainService wraps every method here,
 * adding error mapping, a result check and thread switching.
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
import com.quaritia.android.business.train.RemainingTicketsRequest;
import com.quaritia.android.business.train.RemainingTicketsResponse;
import com.quaritia.android.business.train.SearchCheciRequest;
import com.quaritia.android.business.train.SearchCheciResponse;
import com.quaritia.android.business.train.SearchTrainRequest;
import com.quaritia.android.business.train.SearchTrainResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Each path is relative and has no leading slash. Retrofit resolves it against the base URL of the
 * instance that builds this proxy, so a base path ending in a slash stays as the prefix. Paths
 * under train_1_1 cover searching, booking, cancelling, order queries and refunds, and paths under
 * train_1_2 cover changed-ticket orders. Method names do not always match their constant:
 * getTrainOrders posts to getOrdersPath and searchTrain posts to getTrainListPath.
 * getNotTravelOrders and getTrainOrders both return GetTrainOrdersResponse. How the "Json" part is
 * encoded depends on the converter registered on that Retrofit instance.
 */
public interface TrainApi {
    //车次查询
    public final static String searchCheciPath = "train_1_1/SearchCheci/api";
    //火车票预订提交
    public final static String addNewOrderPath = "train_1_1/AddNewOrder/api";
    //取消订单
    public final static String cancelOrderPath = "train_1_1/CancelOrder/api";
    //得到未出行的订单
    public final static String getNotTravelOrdersPath = "train_1_1/GetNotTravelOrders/api";
    //查询订单
    public final static String getOrdersPath = "train_1_1/GetOrders/api";
    //退票
    public final static String portionRefundTrainPath = "train_1_1/PortionRefundTrain/api";
    //部分退票接口
    public final static String partRefundPath = "train_1_1/PartRefund/api";
    //查询余票
    public final static String searchRemainingTicketsPath = "train_1_1/SearchRemainingTickets/api";
    //火车票查询
    public final static String getTrainListPath = "train_1_1/GetTrainList/api";


    //订单查询
    public final static String getOrdersListPath = "train_1_1/GetOrdersList/api";
    //查询行程订单
    public final static String getTripOrdersPath = "train_1_1/GetTripOrders/api";


    //改签接口
    public final static String applyChangeOrderPath = "train_1_2/ApplyChangeOrder/api";
    //确定改签订单接口
    public final static String confirmChangeOrderPath = "train_1_2/ConfimChangeOrder/api";
    //取消改签订单接口
    public final static String cancelChangeOrderPath = "train_1_2/CancelChangeOrder/api";
    //改签订单查询接口
    public final static String changeOrderListPath = "train_1_2/ChangeOrderList/api";
    //改签订单根据ID查询接口
    public final static String getChangeOrderByIdPath = "train_1_2/GetChangeOrderByChangeOrderId/api";

    //searchCheciPath
    @Multipart
    @POST(searchCheciPath)
    public Observable<SearchCheciResponse> searchCheci(@Part("Json") SearchCheciRequest searchCheciRequest);

    //addNewOrderPath
    @Multipart
    @POST(addNewOrderPath)
    public Observable<AddNewOrderResponse> addNewOrder(@Part("Json") AddNewOrderRequest addNewOrderRequest);

    //cancelOrderPath
    @Multipart
    @POST(cancelOrderPath)
    public Observable<CancelOrderResponse> cancelOrder(@Part("Json") CancelOrderRequest cancelOrderRequest);

    //getNotTravelOrdersPath
    @Multipart
    @POST(getNotTravelOrdersPath)
    public Observable<GetTrainOrdersResponse> getNotTravelOrders(@Part("Json") GetNotTravelOrdersRequest request);

    //getOrdersPath
    @Multipart
    @POST(getOrdersPath)
    public Observable<GetTrainOrdersResponse> getTrainOrders(@Part("Json") GetTrainOrdersRequest request);

    //getTripOrdersPath
    @Multipart
    @POST(getTripOrdersPath)
    public Observable<GetTripOrdersResponse> getTripOrders(@Part("Json") GetTripOrdersRequest request);

    //portionRefundTrainPath
    @Multipart
    @POST(portionRefundTrainPath)
    public Observable<PortionRefundResponse> portionRefund(@Part("Json") PortionRefundRequest request);

    //partRefundPath
    @Multipart
    @POST(partRefundPath)
    public Observable<PartRefundResponse> partRefund(@Part("Json") PartRefundRequest request);

    //searchRemainingTicketsPath 查询余票
    @Multipart
    @POST(searchRemainingTicketsPath)
    public Observable<RemainingTicketsResponse> getRemainingTickets(@Part("Json") RemainingTicketsRequest request);

    //查询火车票列表
    @Multipart
    @POST(getTrainListPath)
    public Observable<SearchTrainResponse> searchTrain(@Part("Json") SearchTrainRequest searchTrainRequest);

    //查询订单列表
    @Multipart
    @POST(getOrdersListPath)
    public Observable<GetOrderListResponse> getOrderList(@Part("Json") GetOrderListRequest request);

    //改签接口
    @Multipart
    @POST(applyChangeOrderPath)
    public Observable<ApplyChangeOrderResponse> applyChangeOrder(@Part("Json") ApplyChangeOrderRequest request);

    //确认改签订单接口
    @Multipart
    @POST(confirmChangeOrderPath)
    public Observable<ConfirmChangeOrderResponse> confirmChangeOrder(@Part("Json") ConfirmChangeOrderRequest request);

    //取消改签订单接口
    @Multipart
    @POST(cancelChangeOrderPath)
    public Observable<CancelChangeOrderResponse> cancelChangeOrder(@Part("Json") CancelChangeOrderRequest request);


    //改签订单查询接口
    @Multipart
    @POST(changeOrderListPath)
    public Observable<ChangeOrderListResponse> changeOrderList(@Part("Json") ChangeOrderListRequest request);

    //改签订单根据ID查询接口
    @Multipart
    @POST(getChangeOrderByIdPath)
    public Observable<GetChangeOrderByIdResponse> getChangeOrderById(@Part("Json") GetChangeOrderByIdRequest request);

}
