/*
 * Builds the user's trip schedule from several order sources (car trips, trains, hotels, flights,
 * taxis and parking) and turns each order into a ScheduleItemViewModel tagged with a numeric
 * orderType: 2 for a date header, 3 for a flight, 4 for a hotel, 5 for a train, 6 for a taxi and 7
 * for parking. refresh resets the per-round state and starts loadCarOrders, which reports one
 * date-sorted list straight to the ScheduleListener. The other loaders each fetch one source. On
 * failure they fall back to the cached copy of their last good response, and they pass their rows
 * to mergeResults. mergeResults locks on scheduleItems and counts completions and errors. After
 * five completions it reports the combined list, and after five errors it reports through the
 * ErrorListener instead. Both listeners must be set before any load runs.
 */
package com.quaritia.android.fragment;

import android.content.Context;

import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.alipay.RequestSigner;
import com.quaritia.android.business.account.DicTrip;
import com.quaritia.android.business.account.NewGetTripOrdersListRequest;
import com.quaritia.android.business.account.NewGetTripOrdersListResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.TravelTimeModel;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.GetFlightOrderListRequest;
import com.quaritia.android.business.flight.GetFlightOrderListResponse;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.hotel.GetHotelTripOrdersRequest;
import com.quaritia.android.business.hotel.GetHotelTripOrdersResponse;
import com.quaritia.android.business.hotel.TravelHotelItemModel;
import com.quaritia.android.business.taxi.OrderListRequest;
import com.quaritia.android.business.taxi.OrderNewListResponse;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.train.GetTripOrdersRequest;
import com.quaritia.android.business.train.GetTripOrdersResponse;
import com.quaritia.android.business.train.TrainTripOrdersDTO;
import com.quaritia.android.cache.DataCache;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityStore;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Action1;

public class TripSchedulePresenter {
    /**
     * Called without a null check once results arrive, so setScheduleListener must run before
     * refresh or loadTaxiOrders.
     */
    ScheduleListener scheduleListener;
    /**
     * Also called without a null check, from the car-order error path and when mergeResults counts
     * its fifth error.
     */
    ErrorListener errorListener;

    /* 主要数据源,都从这里取 */
    ArrayList<ScheduleItemViewModel> scheduleItems;
    public rx.g.c<ArrayList<ScheduleItemViewModel>> scheduleSubject;

    private Throwable lastError;
    /**
     * Counts failed sources in the current round, and completedSources counts finished ones. Both
     * are zeroed by refresh and again after mergeResults emits, so a round is expected to span
     * exactly five mergeResults calls.
     */
    private int errorCount;

    /* 所有任务是否完成 */
    private int completedSources;
    private Context context;
    /**
     * Stays empty unless the held-back taxi order has status 43 when a round completes. It is
     * passed as the third argument of onSchedule and then reset to empty.
     */
    private String pendingOrderId = "";
    /**
     * True when between one and four sources failed in this round, so the listener can show
     * partial data.
     */
    private boolean partialFailure = false;

    /**
     * Holds the last taxi order whose OrderType is not 2. It is kept out of the normal rows and
     * only placed at the top of the list, if at all, when the fifth source completes.
     */
    private ScheduleItemViewModel pendingTaxiItem;

    /**
     * Read once in the constructor. refresh does nothing while it is null, and loadUnpaidFlights
     * dereferences it directly.
     */
    public UserInfoResponse userInfo;

    public ResultModel resultModel;

    /**
     * The user info comes from DataCache with the given context. If it is null here, refresh will
     * never load anything for this instance.
     */
    public TripSchedulePresenter(Context context) {
        this.context = context;
        scheduleSubject = rx.g.c.H();
        scheduleItems = new ArrayList<>();
        userInfo = DataCache.getInstance().getUserInfo(context);
        completedSources = 0;
    }

    /**
     * Requires the cached user info that was captured at construction; without it the call returns
     * silently and no listener is notified.
     */
    public void refresh() {
        if (userInfo == null) return;

        // Clears the shared list and every per-round counter so that results from an earlier round
        // cannot leak into this one.
        scheduleItems.clear();
        partialFailure = false;
        lastError = null;
        pendingTaxiItem = null;
        completedSources = 0;
        errorCount = 0;

        // Only the car-order source is started here. Its success handler reports directly and does
        // not go through mergeResults.
        loadCarOrders();
    }

    /**
     * Fetches the first page of up to 50 car trip orders for the user's phone. The response maps
     * date keys to trips of mixed kinds, and the handler flattens that map into one list of header
     * rows and item rows.
     */
    private void loadCarOrders() {
        // Reads the user info fresh from DataCache with the application context instead of using
        // the field; a null result skips the request and no callback fires.
        UserInfoResponse userInfo = DataCache.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfo != null) {
            NewGetTripOrdersListRequest request = new NewGetTripOrdersListRequest();
            request.PageNumber = 1;
            request.PageSize = 50;
            // A null mobile becomes an empty string so the request never carries a null phone.
            request.carCustomerPhone = userInfo.mobile == null ? "" : userInfo.mobile;
            request.carOrderStatus = 2;
            ApiCallHelper.getTripOrdersList(request).subscribe(new Action1<NewGetTripOrdersListResponse>() {
                @Override
                public void call(NewGetTripOrdersListResponse tripOrdersListResponse) {
                    handleResponse(tripOrdersListResponse);
                }

                public void handleResponse(NewGetTripOrdersListResponse tripOrdersListResponse) {
                    // Clears the list again because this callback arrives asynchronously and
                    // replaces everything gathered so far.
                    scheduleItems.clear();
                    // A TreeMap with plain String comparison orders the keys lexicographically, so
                    // for example "0902" sorts before "1001". That gives chronological order only
                    // when every key has the same fixed-width format.
                    Map<String, ArrayList<DicTrip>> map = new TreeMap<>(new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return compareKeys(o1, o2);
                        }

                        public int compareKeys(String key1, String key2) {
                            return key1.compareTo(key2);
                        }
                    });
                    // Copies the response map into the sorted map; the trips under each key keep
                    // their original order.
                    map.putAll(tripOrdersListResponse.dicTrip);
                    for (String key : map.keySet()) {
                        ArrayList<DicTrip> trips = map.get(key);
                        TravelTimeModel travelTimeModel = new TravelTimeModel();
                        travelTimeModel.time = key;
                        ScheduleItemViewModel item = new ScheduleItemViewModel();
                        item.timeModel = travelTimeModel;
                        // Each date key first adds a header row (orderType 2) that carries only
                        // the time text, and the trips for that date follow it.
                        item.orderType = 2;
                        scheduleItems.add(item);
                        // Each trip is converted by its Type string. A Type other than Train,
                        // Flight, Car or Hotel adds nothing, which leaves the header with fewer
                        // rows after it.
                        for (DicTrip trip : trips) {
                            if ("Train".equals(trip.Type)) {
                                scheduleItems.add(toTrainItem(trip.trainResponse));
                            } else if ("Flight".equals(trip.Type)) {
                                scheduleItems.add(toFlightItem(trip.fltResponse));
                            } else if ("Car".equals(trip.Type)) {
                                scheduleItems.add(toTaxiItem(trip.carResponse));
                            } else if ("Hotel".equals(trip.Type)) {
                                scheduleItems.add(toHotelItem(trip.hotelResponse));
                            }
                        }
                    }
                    // Reports with no partial failure and no pending order id, since this path
                    // never touches the merge counters.
                    scheduleListener.onSchedule(scheduleItems, false, "");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                // A failure here goes straight to the error listener, with no cache fallback.
                public void handleError(Throwable throwable) {
                    errorListener.onError(throwable);
                }
            });

        }
    }

    /**
     * Converts one flight order using only its first flight leg. It writes the derived fields back
     * onto the passed order object and returns it wrapped as a type-3 row.
     */
    private ScheduleItemViewModel toFlightItem(FlightOrderModel flightOrderModel) {
        // Throws if flights is empty; only index 0 is read, so later legs do not affect the row.
        OrderFlightModel orderFlightModel = flightOrderModel.flights.get(0);
        flightOrderModel.duration = durationBetween(orderFlightModel.dateTakeOffTime,
                orderFlightModel.dateArrivalTime);
        flightOrderModel.airLineName = orderFlightModel.airLineName;
        flightOrderModel.dAirPortName = orderFlightModel.dPortName;
        flightOrderModel.aAirPortName = orderFlightModel.aPortName;

        // takeOffTime is expected to hold a date and a time separated by a space. Token 0 becomes
        // the date and token 1 the time, and a value without a space throws ArrayIndexOutOfBounds.
        String[] off = orderFlightModel.takeOffTime.split(" ");
        flightOrderModel.takeOffDate = off[0];
        flightOrderModel.takeOffTime = off[1];

        String[] arrive = orderFlightModel.arriveTime.split(" ");
        flightOrderModel.arriveDate = arrive[0];
        flightOrderModel.arriveTime = arrive[1];

        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.flightOrderModel = flightOrderModel;
        item.orderType = 3;
        item.takeOffTime = flightOrderModel.takeOffDate + " " + flightOrderModel.takeOffTime;
        return item;
    }

    /**
     * Filters and converts a page of flight orders, then merges them as exactly one completed
     * source. lastError is non-null when the orders came from the cache after a failed request.
     */
    private void handleFlightOrders(ArrayList<FlightOrderModel> orderLists,
                                    Throwable lastError) {
        ArrayList<ScheduleItemViewModel> models = new ArrayList<>();

        for (FlightOrderModel flightOrderModel : orderLists) {

            // A new CityStore is built for every order. The lookup uses category 1 for flights.
            CityStore store = new CityStore(context);
            boolean hasIgnored = store.isIgnored(flightOrderModel.id, 1);

            // Unpaid orders (status text "待支付") that the user marked as ignored are dropped.
            // Orders with any other status are kept even if they are ignored.
            if (flightOrderModel.statusStr.equals("待支付") && hasIgnored) {
                continue;
            }

            OrderFlightModel orderFlightModel = flightOrderModel.flights.get(0);

            if (flightOrderModel.statusStr.equals("待支付")) {
                if (orderFlightModel.adtk == null) continue;
                // For unpaid orders, adtk must carry a deadline in milliseconds between the first
                // "(" and ")". A null adtk drops the order.
                String deadline = orderFlightModel.adtk.substring(orderFlightModel.adtk.indexOf("(") + 1,
                        orderFlightModel.adtk.indexOf(")"));
                // Milliseconds left to pay. For example, a deadline of 1,000,000 with a current
                // time of 400,000 gives 600,000, which is kept; a value of zero or less drops the
                // order as expired.
                flightOrderModel.countDown = Long.parseLong(deadline) - System.currentTimeMillis();
                if (flightOrderModel.countDown <= 0) continue;
            }

            flightOrderModel.duration = durationBetween(orderFlightModel.dateTakeOffTime,
                    orderFlightModel.dateArrivalTime);

            flightOrderModel.airLineName = orderFlightModel.airLineName;
            flightOrderModel.dAirPortName = orderFlightModel.dPortName;
            flightOrderModel.aAirPortName = orderFlightModel.aPortName;

            String[] off = orderFlightModel.takeOffTime.split(" ");
            flightOrderModel.takeOffDate = off[0];
            flightOrderModel.takeOffTime = off[1];

            String[] arrive = orderFlightModel.arriveTime.split(" ");
            flightOrderModel.arriveDate = arrive[0];
            flightOrderModel.arriveTime = arrive[1];

            ScheduleItemViewModel item = new ScheduleItemViewModel();
            item.flightOrderModel = flightOrderModel;
            item.orderType = 3;
            item.takeOffTime = flightOrderModel.takeOffDate + " " + flightOrderModel.takeOffTime;
            models.add(item);
        }

        // Called once even when every order was filtered out, so the round still counts this
        // source as done.
        mergeResults(models, lastError);

    }

    /* 括号内为毫秒时间戳 */
    private String durationBetween(String start, String end) {
        // Both arguments hold an epoch-millisecond value between parentheses. For example, start
        // "(0)" and end "(5400000)" give 5,400,000 ms.
        String startMillis = start.substring(start.indexOf("(") + 1,
                start.indexOf(")"));

        String endMillis = end.substring(end.indexOf("(") + 1,
                end.indexOf(")"));

        // The long difference is narrowed to int before dividing.
        int durationMillis = (int) (Long.parseLong(endMillis) - Long
                .parseLong(startMillis));

        // Integer division truncates to whole minutes, so 5,400,000 ms gives 90 and 119,999 ms
        // gives 1.
        int duration = durationMillis / 60000;

        return DateUtils.formatDuration(duration);
    }

    /**
     * Fetches the first 50 train orders and merges them as one source. On failure it reuses the
     * last successful response from DataCache, keyed by the response class name.
     */
    private void loadTrainOrders() {
        GetTripOrdersRequest request = new GetTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;

        TrainApi.getTripOrders(request).subscribe(new Action1<GetTripOrdersResponse>() {
            @Override
            public void call(GetTripOrdersResponse getTripOrdersResponse) {
                handleResponse(getTripOrdersResponse);
            }

            public void handleResponse(GetTripOrdersResponse getTripOrdersResponse) {
                // The rows are merged before the response is cached, so an exception thrown while
                // converting leaves the previous cached copy in place.
                handleTrainOrders(getTripOrdersResponse.items, null);
                DataCache.getInstance().put(getTripOrdersResponse.getClass().getName(), getTripOrdersResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // With no cached copy, the source completes with only an error. Otherwise the
                // cached orders are shown and the error still counts toward errorCount.
                GetTripOrdersResponse response = (GetTripOrdersResponse) DataCache.getInstance().get(
                        GetTripOrdersResponse.class.getName());
                if (response == null) {
                    mergeResults(null, throwable);
                } else {
                    handleTrainOrders(response.items, throwable);
                }
            }
        });
    }

    /**
     * Wraps a hotel order as a type-4 row; the check-in date text serves as the row's sort/display
     * time.
     */
    private ScheduleItemViewModel toHotelItem(TravelHotelItemModel travelHotelItemModel) {

        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.orderType = 4;
        item.travelHotelItemModel = travelHotelItemModel;
        item.takeOffTime = travelHotelItemModel.comeDateStr;
        return item;
    }

    /**
     * Copies a train DTO into a TravelTrainOrderItemModel and wraps it as a type-5 row, with the
     * departure date text as its time. No ignore filtering is applied here.
     */
    private ScheduleItemViewModel toTrainItem(TrainTripOrdersDTO trainTripOrdersDTO) {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.orderType = 5;
        TravelTrainOrderItemModel travelTrainOrderItemModel = new TravelTrainOrderItemModel();

        travelTrainOrderItemModel.id = trainTripOrdersDTO.id;
        travelTrainOrderItemModel.trainType = trainTripOrdersDTO.trainType;
        travelTrainOrderItemModel.trainNumber = trainTripOrdersDTO.trainNumber;
        travelTrainOrderItemModel.fromStation = trainTripOrdersDTO.fromStation;
        travelTrainOrderItemModel.departTime = trainTripOrdersDTO.departTime;
        travelTrainOrderItemModel.duration = trainDuration(trainTripOrdersDTO);
        travelTrainOrderItemModel.toStation = trainTripOrdersDTO.toStation;
        travelTrainOrderItemModel.arriveTime = trainTripOrdersDTO.arriveTime;
        travelTrainOrderItemModel.passengers = trainTripOrdersDTO.passengers;
        travelTrainOrderItemModel.statusStr = trainTripOrdersDTO.statusStr;
        item.takeOffTime = trainTripOrdersDTO.departDateStr;
        item.travelTrainOrderItemModel = travelTrainOrderItemModel;
        return item;
    }

    /**
     * Builds the same type-5 rows as toTrainItem but drops unpaid orders the user ignored, then
     * merges the result as one source.
     */
    private void handleTrainOrders(List<TrainTripOrdersDTO> trainTripOrdersDTOs, Throwable lastError) {

        ArrayList<ScheduleItemViewModel> models = new ArrayList<>();

        // One CityStore serves the whole loop; trains use category 3.
        CityStore store = new CityStore(context);
        for (TrainTripOrdersDTO trainTripOrdersDTO : trainTripOrdersDTOs) {

            boolean hasIgnored = store.isIgnored(trainTripOrdersDTO.id, 3);

            if (trainTripOrdersDTO.statusStr.equals("待支付") && hasIgnored) {
                continue;
            }

            ScheduleItemViewModel item = new ScheduleItemViewModel();
            item.orderType = 5;
            TravelTrainOrderItemModel travelTrainOrderItemModel = new TravelTrainOrderItemModel();

            travelTrainOrderItemModel.id = trainTripOrdersDTO.id;
            travelTrainOrderItemModel.trainType = trainTripOrdersDTO.trainType;
            travelTrainOrderItemModel.trainNumber = trainTripOrdersDTO.trainNumber;
            travelTrainOrderItemModel.fromStation = trainTripOrdersDTO.fromStation;
            travelTrainOrderItemModel.departTime = trainTripOrdersDTO.departTime;
            travelTrainOrderItemModel.duration = trainDuration(trainTripOrdersDTO);
            travelTrainOrderItemModel.toStation = trainTripOrdersDTO.toStation;
            travelTrainOrderItemModel.arriveTime = trainTripOrdersDTO.arriveTime;
            travelTrainOrderItemModel.passengers = trainTripOrdersDTO.passengers;
            travelTrainOrderItemModel.statusStr = trainTripOrdersDTO.statusStr;
            item.takeOffTime = trainTripOrdersDTO.departDateStr;
            item.travelTrainOrderItemModel = travelTrainOrderItemModel;
            models.add(item);

        }

        mergeResults(models, lastError);
    }

    /**
     * Combines the first 10 characters of each date string with the HH:mm time plus ":00" and
     * returns the gap as a formatted whole-minute duration.
     */
    private String trainDuration(TrainTripOrdersDTO trainTripOrdersDTO) {
        // For example, a departure of "08:15" and an arrival of "10:45" on the same date give
        // 9,000,000 ms, which is 150 minutes; an arrival on the next date adds 1,440 minutes.
        DateTime dateTime = new DateTime(trainTripOrdersDTO.departDateStr.substring(0, 10) + " " + trainTripOrdersDTO.departTime + ":00");
        int duration = (int) (DateUtils.toMillis(new DateTime(trainTripOrdersDTO.arriveDateStr.substring(0, 10) + " " + trainTripOrdersDTO.arriveTime + ":00"))
                - DateUtils.toMillis(dateTime)) / 60000;
        return DateUtils.formatDuration(duration);
    }

    /**
     * Fetches the first 50 hotel orders and merges them as one source, using the same cached-copy
     * fallback as the train loader.
     */
    private void loadHotelOrders() {
        GetHotelTripOrdersRequest request = new GetHotelTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;

        HotelApi.getHotelTripOrders(request).subscribe(new Action1<GetHotelTripOrdersResponse>() {
            @Override
            public void call(GetHotelTripOrdersResponse getHotelTripOrdersResponse) {
                handleResponse(getHotelTripOrdersResponse);
            }

            public void handleResponse(GetHotelTripOrdersResponse getHotelTripOrdersResponse) {
                // Unlike the train loader, the response is cached before conversion, so the cache
                // is refreshed even if building the rows fails.
                DataCache.getInstance().put(getHotelTripOrdersResponse.getClass().getName(),
                        getHotelTripOrdersResponse);

                CityStore store = new CityStore(context);
                ArrayList<ScheduleItemViewModel> models = new ArrayList<>();

                for (TravelHotelItemModel model : getHotelTripOrdersResponse.items) {

                    // Only hotel orders with status 6 are subject to the ignore list, which uses
                    // category 2 and looks up serialId instead of id.
                    if (model.status == 6 && store.isIgnored(model.serialId, 2)) {
                        continue;
                    }
                    ScheduleItemViewModel item = new ScheduleItemViewModel();
                    item.orderType = 4;
                    item.travelHotelItemModel = model;
                    item.takeOffTime = model.comeDateStr;
                    models.add(item);

                }
                mergeResults(models, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // Repeats the success-path filtering on the cached copy but passes the error through,
            // so the rows appear while the round is marked as a partial failure.
            public void handleError(Throwable throwable) {

                GetHotelTripOrdersResponse hotelTripOrdersResponse = (GetHotelTripOrdersResponse) DataCache.getInstance()
                        .get(GetHotelTripOrdersResponse.class.getName());

                if (hotelTripOrdersResponse == null) {
                    mergeResults(null, throwable);
                } else {
                    CityStore store = new CityStore(context);
                    ArrayList<ScheduleItemViewModel> models = new ArrayList<>();

                    for (TravelHotelItemModel model : hotelTripOrdersResponse.items) {
                        if (model.status == 6 && store.isIgnored(model.serialId, 2)) {
                            continue;
                        }
                        ScheduleItemViewModel item = new ScheduleItemViewModel();
                        item.orderType = 4;
                        item.travelHotelItemModel = model;
                        item.takeOffTime = model.comeDateStr;
                        models.add(item);
                    }
                    mergeResults(models, throwable);
                }
            }
        });
    }

    /**
     * Collects the rows from one source and decides whether the round is finished. Each call is
     * one source reporting; list may be null when a source had nothing or failed without a cached
     * copy.
     */
    private void mergeResults(ArrayList<ScheduleItemViewModel> list, Throwable error) {
        // Source callbacks can arrive on different threads, so the counters and the shared list
        // are updated under this lock.
        synchronized (scheduleItems) {

            if (error != null) {
                errorCount++;
            }

            // When the fifth error arrives, only the error callback runs. It returns before
            // completedSources is incremented, so no onSchedule follows in that round and the
            // completion count stays as it is until refresh clears it.
            if (errorCount == 5) {
                errorListener.onError(error);
                errorCount = 0;
                return;
            } else if (errorCount > 0 && errorCount < 5) {
                partialFailure = true;
            } else {
                partialFailure = false;
            }

            // Errors that still carry cached rows count as completions here, just like successful
            // responses.
            completedSources++;
            if (list != null) {
                scheduleItems.addAll(list);
            }

            // The fifth completion ends the round. For example, three successes and two failures
            // with cached data call onSchedule with partialFailure set to true.
            if (completedSources == 5) {
                if (pendingTaxiItem != null) {
                    // A held-back taxi order is put at index 0 unless its status is 43. In that
                    // case it stays out of the list and only its order id reaches the listener.
                    if (pendingTaxiItem.taxiOrderNewModel.OrderStatus != 43) {
                        scheduleItems.add(0, pendingTaxiItem);
                    } else {
                        pendingOrderId = pendingTaxiItem.taxiOrderNewModel.OrderId;
                    }
                }
                scheduleListener.onSchedule(scheduleItems, partialFailure, pendingOrderId);
                // These counters are reset for the next round, but pendingTaxiItem is not, so it
                // survives until refresh clears it.
                completedSources = 0;
                errorCount = 0;
                partialFailure = false;
                pendingOrderId = "";
            }

        }

    }

    public void setScheduleListener(ScheduleListener listener) {
        this.scheduleListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Requests the first 10 flight orders with status "1" and isNotTravel false, then merges them
     * as one source. It reads the userInfo field without a null check.
     */
    private void loadUnpaidFlights() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 10;
        request.status = "1";
        request.isNotTravel = false;

        FlightApi.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GetFlightOrderListResponse response) {
                // A fixed key is used here instead of the class name, so this cached copy and the
                // one from loadUpcomingFlights do not overwrite each other even though both store
                // a GetFlightOrderListResponse.
                DataCache.getInstance().put("getFlightNotPayOrders", response);
                // A missing orderData or an empty list still completes this source. orderLists
                // itself is assumed non-null.
                if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    mergeResults(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                GetFlightOrderListResponse response = (GetFlightOrderListResponse) DataCache.getInstance().
                        get("getFlightNotPayOrders");
                if (response == null) {
                    mergeResults(null, throwable);
                } else if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    mergeResults(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, throwable);
                }
            }
        });
    }

    /**
     * Wraps one parking result as a type-7 row. With number set to -1 the row is merged as a
     * source; any other value replaces the row at that index in scheduleItems without notifying a
     * listener.
     */
    private void handleParkingResult(ResultModel resultModel, int number, Throwable error) {
        if (resultModel != null&&!"".equals(resultModel)) {
            ArrayList<ScheduleItemViewModel> models = new ArrayList<>();
            ScheduleItemViewModel item = new ScheduleItemViewModel();
            item.resultModel = resultModel;
            item.orderType = 7;
            // For status codes 12, 13, 14, 15 and 120 the row's time is the parked appointment;
            // for all other codes it is the take-car appointment.
            if (resultModel.orderDetail.statusCode == 13
                    || resultModel.orderDetail.statusCode == 14
                    || resultModel.orderDetail.statusCode == 15
                    || resultModel.orderDetail.statusCode == 120
                    || resultModel.orderDetail.statusCode == 12) {
                item.takeOffTime = resultModel.orderDetail.parkedAppointment;
            } else {
                item.takeOffTime = resultModel.orderDetail.takeCarAppointment;
            }
            // The index must lie inside scheduleItems, because set throws otherwise. This path
            // also skips the lock that mergeResults takes.
            if (number != -1) {
                scheduleItems.set(number, item);
            } else {
                models.add(item);
                mergeResults(models, error);
            }
        } else {
            // A null result still counts as a completed source with no error.
            mergeResults(null, null);
        }
    }


    /**
     * Fetches up to 50 taxi orders with pay status 2 for the user's phone. The request carries a
     * signature computed from a query string that repeats the same parameter values.
     */
    public void loadTaxiOrders() {
        UserInfoResponse userInfo = DataCache.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfo != null) {

            // The URL string is used only as input to the signature. Its phone and paging values
            // match the request fields set below, and a null mobile would appear in it as the text
            // "null".
            String url = ApiConfig.TAXI_ORDER_LIST_URL + "&appkey=YOUR_APP_KEY"
                    + "&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 2;
            request.pageIndex = 1;
            request.pageSize = 50;
            // The URL bytes are passed through ByteEncoder, and the result is signed by
            // RequestSigner to form sig.
            request.sig = RequestSigner.sign(ByteEncoder.encode(url.getBytes()).getBytes());

            TaxiOrderApi.getOrderList(request).subscribe(new Action1<OrderNewListResponse>() {
                @Override
                public void call(OrderNewListResponse orderNewListResponse) {
                    handleResponse(orderNewListResponse);
                }

                public void handleResponse(OrderNewListResponse orderNewListResponse) {
                    DataCache.getInstance().put(orderNewListResponse.getClass().getName(), orderNewListResponse);
                    handleTaxiOrders(orderNewListResponse, null);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                    // With no cached copy, the source completes with only the error; otherwise the
                    // cached orders are shown with the error counted.
                    OrderNewListResponse response = (OrderNewListResponse) DataCache.getInstance().get(
                            OrderNewListResponse.class.getName());
                    if (response == null) {
                        mergeResults(null, throwable);
                    } else {
                        handleTaxiOrders(response, throwable);
                    }
                }
            });

        }

    }

    /**
     * Wraps a taxi order as a type-6 row, with the order time formatted as its time. It is used
     * for the Car entries of the car-trip map.
     */
    private ScheduleItemViewModel toTaxiItem(TaxiOrderNewModel taxiOrderNewModel) {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.taxiOrderNewModel = taxiOrderNewModel;
        item.orderType = 6;

        if (taxiOrderNewModel.OrderTime != null) {
            String orderTime = taxiOrderNewModel.OrderTime;
            // OrderTime carries epoch milliseconds between parentheses, and a value without them
            // makes substring or parseLong throw.
            orderTime = orderTime.substring(orderTime.indexOf("(") + 1, orderTime.indexOf(")"));
            item.takeOffTime = DateUtils.formatDate(Long.parseLong(orderTime));
        } else {
            // A missing order time falls back to the current time, so such rows get the current
            // time.
            item.takeOffTime = DateUtils.formatDate(new Date().getTime());
        }
        return item;
    }

    /**
     * Splits taxi orders into normal rows (OrderType 2), which are merged as one source, and one
     * held-back order kept in pendingTaxiItem for mergeResults to place when the round ends.
     */
    private void handleTaxiOrders(OrderNewListResponse orderNewListResponse, Throwable lastError) {
        if (orderNewListResponse.zcOrderListModel.items != null
                && orderNewListResponse.zcOrderListModel.items.size() != 0) {
            ArrayList<ScheduleItemViewModel> models = new ArrayList<>();
            for (TaxiOrderNewModel taxiOrderNewModel : orderNewListResponse.zcOrderListModel.items) {
                ScheduleItemViewModel item = new ScheduleItemViewModel();
                item.taxiOrderNewModel = taxiOrderNewModel;
                item.orderType = 6;

                if (taxiOrderNewModel.OrderTime != null) {
                    String orderTime = taxiOrderNewModel.OrderTime;
                    orderTime = orderTime.substring(orderTime.indexOf("(") + 1, orderTime.indexOf(")"));
                    item.takeOffTime = DateUtils.formatDate(Long.parseLong(orderTime));
                } else {
                    item.takeOffTime = DateUtils.formatDate(new Date().getTime());
                }

                // Each order whose OrderType is not 2 replaces the previous pending one, so only
                // the last such order is kept. The pending row is built fresh and does not keep
                // the takeOffTime computed above.
                if (taxiOrderNewModel.OrderType == 2) {
                    models.add(item);
                } else {
                    pendingTaxiItem = new ScheduleItemViewModel();
                    pendingTaxiItem.taxiOrderNewModel = taxiOrderNewModel;
                    pendingTaxiItem.orderType = 6;
                }

            }
            mergeResults(models, lastError);
        } else {
            // A null or empty list completes the source without an error, even when lastError came
            // from a failed request.
            mergeResults(null, null);
        }

    }

    /**
     * Requests the first 20 flight orders with isNotTravel true and no status filter, then merges
     * them as one source with a cached-copy fallback.
     */
    private void loadUpcomingFlights() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = DataCache.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfo != null) {
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = 1;
            request.pageCount = 20;
            // A null user info skips the request entirely, so this source never calls
            // mergeResults.
            request.isNotTravel = true;

            FlightApi.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                @Override
                public void call(GetFlightOrderListResponse response) {
                    handleResponse(response);
                }

                public void handleResponse(GetFlightOrderListResponse response) {
                    // Cached under the class name, which is separate from the fixed key used for
                    // the unpaid-flight query.
                    DataCache.getInstance().put(response.getClass().getName(), response);
                    if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                        mergeResults(null, null);
                    } else {
                        handleFlightOrders(response.orderData.orderLists, null);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                    GetFlightOrderListResponse response = (GetFlightOrderListResponse) DataCache.getInstance().
                            get(GetFlightOrderListResponse.class.getName());
                    if (response == null) {
                        mergeResults(null, throwable);
                    } else if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                        mergeResults(null, null);
                    } else {
                        handleFlightOrders(response.orderData.orderLists, throwable);
                    }
                }
            });
        }
    }

    /**
     * Writes a new appointment time into the first row that has a parking result.
     * takeCarAppointment is updated when it is set; otherwise parkedAppointment is updated.
     */
    public void updateAppointment(String takeOffTime) {
        for (int i = 0; i < scheduleItems.size(); i++) {
            if (scheduleItems.get(i).resultModel == null) continue;
            if (scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment == null) {
                // ":00" adds seconds to an HH:mm value, so "09:30" is stored as "09:30:00".
                scheduleItems.get(i).resultModel.orderDetail.parkedAppointment = takeOffTime + ":00";
            } else {
                scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment = takeOffTime + ":00";
            }
            // Only the first parking row is changed; any later ones keep their times, and the
            // row's own takeOffTime is left as it was.
            break;
        }
    }

    /**
     * Receives the full row list, whether some sources failed, and the pending taxi order id, or
     * an empty string when there is none.
     */
    public static interface ScheduleListener {
        public void onSchedule(ArrayList<ScheduleItemViewModel> scheduleItems, boolean isPartialFailure, String prepareId);
    }

    /**
     * Receives a car-order failure directly, or the fifth error of a merge round.
     */
    public static interface ErrorListener {
        public void onError(Throwable error);
    }
}
