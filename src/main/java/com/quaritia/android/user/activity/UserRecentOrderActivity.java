/*
 * Shows the signed-in user's recent flight, hotel, train, taxi and parking orders in one
 * pull-to-refresh list, with pay, call-driver and detail actions on each row. A refresh clears the
 * shared order lists and asks the combined order feed for the cached user; each result is wrapped
 * as a typed OrderEntry in displayItems, and onLoadFinished builds the adapter once its count
 * argument reaches four. The per-category loaders instead append to their own lists and pass an
 * incremented pendingRequestCount, so the fourth completion shows the list. Each error path that
 * shows the error layout stores a retry that cancels subscriptions, clears the lists, resets the
 * counter and reloads. The type codes 0 to 4 (flight, hotel, train, taxi, parking) tie OrderEntry,
 * the adapter items, click dispatch and payOrder together.
 */
package com.quaritia.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.alipay.RequestSigner;
import com.quaritia.android.business.account.NewGetAllOrderModel;
import com.quaritia.android.business.account.NewGetAllOrdersListRequest;
import com.quaritia.android.business.account.NewGetAllOrdersListResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.flight.GetFlightOrderListRequest;
import com.quaritia.android.business.flight.GetFlightOrderShortListResponse;
import com.quaritia.android.business.hotel.GetHotelOrdersListRequest;
import com.quaritia.android.business.hotel.GetHotelOrdersListResponse;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.HotelOrdersListModel;
import com.quaritia.android.business.taxi.OrderListRequest;
import com.quaritia.android.business.taxi.OrderNewListResponse;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.train.GetOrderListRequest;
import com.quaritia.android.business.train.GetOrderListResponse;
import com.quaritia.android.business.train.TrainOrderListItemModel;
import com.quaritia.android.business.train.TrainOrderTicketModel;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.DialogUtils;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.payment.PaymentService;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.user.adapter.OrderListAdapter;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * One RxJava subscription per request, so unsubscribeAll can cancel any still in flight before
     * a reload or on destroy; each stays null until its loader has run with a cached user.
     */
    private Subscription flightSubscription;
    private Subscription hotelSubscription;
    private Subscription trainSubscription;
    private Subscription taxiSubscription;
    private Subscription allOrdersSubscription;
    /**
     * Null until a non-empty load reaches onLoadFinished; onRefresh checks for null, but
     * resetAndReload and the result code 9 branch of onActivityResult use it directly and so need
     * a list to have been shown first.
     */
    private OrderListAdapter adapter;
    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.service_phone)
    TextView servicePhone;
    @Bind(R.id.all_order)
    TextView all_order;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;

    /**
     * Set only when a parking row is tapped; onActivityResult later writes the chosen appointment
     * time into this same object.
     */
    private FindModel selectedParkOrder;
    /**
     * Counts finished per-category requests; each success passes ++pendingRequestCount to
     * onLoadFinished, so the list appears on the fourth. Reset to zero after the list is shown and
     * before every retry or reload, so a leftover count cannot trigger an early display.
     */
    private int pendingRequestCount = 0;
    private ArrayList<FlightOrderShortModel> flightOrders = new ArrayList<>();
    private ArrayList<HotelOrdersListModel> hotelOrders = new ArrayList<>();
    private List<TrainOrderItemViewModel> trainOrders = new ArrayList<>();
    private ArrayList<TaxiOrderNewModel> taxiOrders = new ArrayList<>();
    private ArrayList<FindModel> parkingOrders = new ArrayList<>();
    /**
     * Rows given to the adapter; click handlers read rows back from this list by adapter position,
     * so it must match what the adapter shows. Emptied by clearOrderLists.
     */
    private ArrayList<OrderListAdapter.OrderAdapterItem> displayItems = new ArrayList<>();
    /**
     * Created on the main thread with the activity, so retry actions posted to it run on the main
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by showError and cleared by showEmpty; a retry tap reloads only while this is non-null.
     */
    private Runnable retryAction;

    /**
     * -1 when the starting intent had no "index" extra; any other value sends Back to the home
     * screen instead of the previous screen.
     */
    private int launchIndex;

    @OnClick(R.id.call)
    public void call() {
        // ACTION_DIAL opens the dialer with the service number filled in; the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConfig.getServicePhone(this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                // showEmpty hides the retry label and clears retryAction, and this null check
                // ignores a tap with no stored action.
                if (retryAction != null) {
                    showLoading();
                    // The spinner shows at once and the stored reload runs 600 ms later on the
                    // main-thread handler.
                    handler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.all_order:
                Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every detail screen opened from the list uses request code 1, so result 100 from any of
        // them triggers a full reload.
        if (requestCode == 1 && resultCode == 100) {
            resetAndReload();
        }
        // Checked for any request code: result 9 carries a "time" extra that becomes both
        // appointment fields of the last tapped parking order, and the rows redraw without a
        // reload. Both data and selectedParkOrder must be non-null here.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            selectedParkOrder.parkedAppointment = time;
            selectedParkOrder.takeCarAppointment = time;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The adapter exists only after a non-empty list was shown, so the first refresh from
        // onCreate skips this block.
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }

        // The lists must be emptied first because the loaders append with addAll and displayItems
        // is only added to; without this each refresh would repeat rows.
        clearOrderLists();
        reloadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels outstanding requests so no callback touches the views or lists after the
        // activity is destroyed.
        unsubscribeAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recent_order_activity);
        // Has to follow setContentView so the @Bind fields resolve against this layout.
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }
        recent_order_list.setLayoutManager(new LinearLayoutManager(this));
        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue, so the spinner is switched on after the current onCreate
        // pass rather than during it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Falls back to -1 when the extra is absent.
        launchIndex = getIntent().getIntExtra("index", -1);
        // Starts the first load right away; the same method serves as the swipe-to-refresh
        // callback.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        if (launchIndex != -1) {
            returnToHome();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToHome() {
        // Empties the shared cart singleton before leaving for the home screen.
        CartCache.getInstance().items.clear();

        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back on the home screen does not
        // return here.
        finish();
    }

    private void reloadOrders() {
        // Every refresh, retry and reload goes through the single combined-order request.
        loadAllOrders();
    }

    private void loadAllOrders() {
        // Without cached user info nothing is requested, so the spinner started in onCreate stays
        // and neither a list nor an error is shown.
        UserInfoResponse userInfoResponse = DataCache.getInstance().getUserInfo(getApplicationContext());
        if (userInfoResponse != null) {
            NewGetAllOrdersListRequest request = new NewGetAllOrdersListRequest();
            request.carCustomerPhone = userInfoResponse.mobile;
            // Fetches only the first page of 50 orders; later pages are not loaded on this screen.
            request.PageNumber = 1;
            request.PageSize = 50;

            this.allOrdersSubscription = ApiCallHelper.getAllOrders(request)
                    .subscribe(new Action1<NewGetAllOrdersListResponse>() {
                        @Override
                        public void call(NewGetAllOrdersListResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(NewGetAllOrdersListResponse orderListResponse) {
                            OrderEntry orderEntry;
                            // Each feed item carries a Type string and the matching response
                            // object; the string picks the type code and converter, and other Type
                            // values are skipped. Rows keep the feed's order, since the
                            // two-argument OrderEntry leaves timestamp at 0 and nothing here sorts
                            // them.
                            for (NewGetAllOrderModel allOrderItem : orderListResponse.orderLists) {

                                if ("Train".equals(allOrderItem.Type)) {
                                    // Train items are converted into the view model that the
                                    // adapter, detail navigation and payOrder cast to; the other
                                    // types pass through the pending check unchanged in type.
                                    TrainOrderItemViewModel trainOrderItemViewModel = toTrainOrderItem(allOrderItem.trainResponse);
                                    orderEntry = new OrderEntry(2, trainOrderItemViewModel);
                                    displayItems.add(orderEntry.toAdapterItem());
                                } else if ("Flight".equals(allOrderItem.Type)) {
                                    FlightOrderShortModel flightOrderShortModel = markFlightPending(allOrderItem.fltResponse);
                                    orderEntry = new OrderEntry(0, flightOrderShortModel);
                                    displayItems.add(orderEntry.toAdapterItem());
                                } else if ("Car".equals(allOrderItem.Type)) {
                                    TaxiOrderNewModel taxiOrderNewModel = markTaxiPending(allOrderItem.carResponse);
                                    orderEntry = new OrderEntry(3, taxiOrderNewModel);
                                    displayItems.add(orderEntry.toAdapterItem());
                                } else if ("Hotel".equals(allOrderItem.Type)) {
                                    HotelOrdersListModel hotelOrdersListModel = markHotelPending(allOrderItem.hotelResponse);
                                    orderEntry = new OrderEntry(1, hotelOrdersListModel);
                                    displayItems.add(orderEntry.toAdapterItem());
                                }

                            }
                            // Passes 4 directly because this single request stands in for the four
                            // per-category completions that onLoadFinished waits for.
                            onLoadFinished(4);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleError(t);
                        }

                        public void handleError(Throwable t) {
                            // Only RequestErrorThrowable is handled and code 408 is skipped; in
                            // those cases no error layout is shown and the spinner keeps its
                            // current state.
                            if (t instanceof RequestErrorThrowable) {
                                final RequestErrorThrowable error = (RequestErrorThrowable) t;
                                if (error.getErrorCode() != 408) {
                                    showError(error.getErrorCode(), error.getMessage(), new Runnable() {
                                        @Override
                                        public void run() {
                                            // The retry cancels all requests, empties the lists
                                            // and resets the counter before reloading, so partial
                                            // results from the failed round cannot mix into the
                                            // next one.
                                            unsubscribeAll();
                                            clearOrderLists();
                                            pendingRequestCount = 0;
                                            reloadOrders();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    // Shows the list once all four category requests have completed
    private void onLoadFinished(int finishedCount) {
        // Any other count means requests are still outstanding and nothing changes. Example: after
        // flight, hotel and taxi succeed pendingRequestCount is 3; the train success passes 4 and
        // the list is built.
        if (finishedCount == 4) {
            // An empty result shows the empty-state text with no retry action.
            if (displayItems.size() == 0) {
                showEmpty("\u6700\u8fd1\u6682\u65e0\u8ba2\u5355");
            } else {
                mErrorLayout.setVisibility(View.GONE);
                // A new adapter is made on each successful load and given displayItems; the click
                // handlers below read rows from that list by position.
                adapter = new OrderListAdapter(getApplicationContext(), displayItems);
                adapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        switch (view.getId()) {
                            case R.id.flight_pay:
                                // Pay taps wait 300 ms before payment starts; position is fixed at
                                // the tap, so the row at that index must still be the same order
                                // when the runnable fires.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlightOrderShortModel flightOrderModel = (FlightOrderShortModel) displayItems.get(position).payload;
                                        payOrder(flightOrderModel, 0);
                                    }
                                }, 300);
                                break;
                            case R.id.hotel_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotelOrdersListModel hotelOrderModel = (HotelOrdersListModel) displayItems.get(position).payload;
                                        payOrder(hotelOrderModel, 1);
                                    }
                                }, 300);
                                break;
                            case R.id.train_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrainOrderItemViewModel trainOrderItemViewModel = (TrainOrderItemViewModel) displayItems.get(position).payload;
                                        payOrder(trainOrderItemViewModel, 2);
                                    }
                                }, 300);
                                break;
                            case R.id.call_driver: {
                                // The cast assumes call_driver only appears on taxi rows; any
                                // other payload type would throw ClassCastException here.
                                TaxiOrderNewModel taxiOrder = (TaxiOrderNewModel) displayItems.get(position).payload;
                                callDriver(taxiOrder.DriverPhone);
                                break;
                            }
                            default: {
                                // Any other tap opens the detail screen for the row type with
                                // request code 1, so a result 100 from it triggers a reload in
                                // onActivityResult.
                                OrderListAdapter.OrderAdapterItem item = displayItems.get(position);
                                switch (displayItems.get(position).type) {
                                    case 0: {
                                        Intent intent = new Intent(getApplicationContext(), FlightOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((FlightOrderShortModel) item.payload).orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    case 1: {
                                        Intent intent = new Intent(getApplicationContext(), HotelOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((HotelOrdersListModel) item.payload).orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    case 2: {
                                        Intent intent = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                                        // Train rows pass their id field and taxi rows their
                                        // OrderId, since the models name the key differently.
                                        intent.putExtra("orderId", ((TrainOrderItemViewModel) item.payload).id);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    case 3: {
                                        Intent intent = new Intent(getApplicationContext(), TaxiOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((TaxiOrderNewModel) item.payload).OrderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    case 4: {
                                        Intent intent = new Intent(getApplicationContext(), ParkOrderDetailActivity.class);
                                        FindModel parkOrder = (FindModel) item.payload;
                                        // Remembered so a result code 9 from the parking detail
                                        // screen can write the chosen time back into this row.
                                        selectedParkOrder = (FindModel) item.payload;
                                        // The parking detail screen gets the order number under
                                        // "park" plus a fixed "tag" of 2, not an "orderId" extra
                                        // like the others.
                                        intent.putExtra("tag", 2);
                                        intent.putExtra("park", parkOrder.orderNumber);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                        }
                    }
                });
                recent_order_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Reset so the next round of per-category completions counts up from zero again.
                pendingRequestCount = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // Merges the category lists newest first, stopping at orders older than three months
    private ArrayList<OrderListAdapter.OrderAdapterItem> mergeRecentOrders() {
        // Works as a five-way merge: each pass compares the current head of every list that still
        // has entries, takes the newest, and advances only that list's index. The output is newest
        // first only if each category list is already newest first.
        ArrayList<OrderListAdapter.OrderAdapterItem> items = new ArrayList<>();
        long since = threeMonthsAgo();
        boolean hasFlight = true;
        boolean hasHotel = true;
        boolean hasTrain = true;
        boolean hasTaxi = true;
        boolean hasPark = true;
        int flightIndex = 0;
        int hotelIndex = 0;
        int trainIndex = 0;
        int taxiIndex = 0;
        int parkIndex = 0;
        // A has flag turns false once its list is exhausted; when all five are false no candidate
        // was added in that pass, findLatest returns null and the loop ends.
        while (hasFlight || hasHotel || hasTrain || hasTaxi || hasPark) {
            ArrayList<OrderEntry> candidates = new ArrayList<>();
            if (flightOrders.size() > 0 && flightIndex < flightOrders.size()) {
                FlightOrderShortModel flight = flightOrders.get(flightIndex);
                // The creation time is the millisecond count between the first "(" and the first
                // ")", e.g. "/Date(1700000000000)/" gives 1700000000000; any other text inside the
                // brackets makes parseLong throw.
                long createTime = Long.parseLong(flight.creatTime.substring(flight.creatTime.indexOf("(") + 1,
                        flight.creatTime.indexOf(")")));
                candidates.add(new OrderEntry(0, flight, createTime));
            } else {
                hasFlight = false;
            }
            if (hotelOrders.size() > 0 && hotelIndex < hotelOrders.size()) {
                HotelOrdersListModel hotel = hotelOrders.get(hotelIndex);
                // Hotel dates use the slashed pattern, train and parking the dashed one. A parse
                // failure yields 0, which is never chosen ahead of a dated entry, and once it is
                // the newest head the cutoff check stops the loop.
                long createTime = parseSlashedTime(hotel.orderDate);
                candidates.add(new OrderEntry(1, hotel, createTime));
            } else {
                hasHotel = false;
            }
            if (trainOrders.size() > 0 && trainIndex < trainOrders.size()) {
                TrainOrderItemViewModel train = trainOrders.get(trainIndex);
                long createTime = parseDashedTime(train.createDate);
                candidates.add(new OrderEntry(2, train, createTime));
            } else {
                hasTrain = false;
            }
            if (taxiOrders.size() > 0 && taxiIndex < taxiOrders.size()) {
                TaxiOrderNewModel taxi = taxiOrders.get(taxiIndex);
                long createTime = Long.parseLong(taxi.CreateTime.substring(taxi.CreateTime.indexOf("(") + 1,
                        taxi.CreateTime.indexOf(")")));
                candidates.add(new OrderEntry(3, taxi, createTime));
            } else {
                hasTaxi = false;
            }
            if (parkingOrders.size() > 0 && parkIndex < parkingOrders.size()) {
                FindModel park = parkingOrders.get(parkIndex);
                long createTime = parseDashedTime(park.created);
                candidates.add(new OrderEntry(4, park, createTime));
            } else {
                hasPark = false;
            }
            OrderEntry latest = findLatest(candidates);
            // The newest remaining head is already older than the cutoff, so with sorted inputs
            // every remaining entry is too and all are dropped. Example: cutoff 1 March, heads
            // flight 5 March and hotel 20 Feb: the flight is added; next flight head 10 Jan
            // against hotel 20 Feb gives 20 Feb, below the cutoff, and the merge stops.
            if (latest != null && latest.timestamp < since) {
                break;
            }
            if (latest != null) {
                items.add(latest.toAdapterItem());
                // Only the list whose entry was taken moves forward; the other heads are compared
                // again in the next pass.
                switch (latest.type) {
                    case 0:
                        flightIndex++;
                        break;
                    case 1:
                        hotelIndex++;
                        break;
                    case 2:
                        trainIndex++;
                        break;
                    case 3:
                        taxiIndex++;
                        break;
                    case 4:
                        parkIndex++;
                        break;
                    default:
                        break;
                }
            }
        }
        return items;
    }

    private OrderEntry findLatest(ArrayList<OrderEntry> entries) {
        if (entries.size() == 0) {
            return null;
        }
        // Uses a strict greater-than, so on equal timestamps the earlier candidate wins;
        // candidates are added as flight, hotel, train, taxi, parking, which fixes the tie order.
        OrderEntry latest = entries.get(0);
        for (OrderEntry entry : entries) {
            if (entry.timestamp > latest.timestamp) {
                latest = entry;
            }
        }
        return latest;
    }

    private long threeMonthsAgo() {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Calendar.add keeps the day of month when it can and clamps it otherwise: 31 May minus
        // three months gives 28 Feb, or 29 Feb in a leap year. The result uses the device's
        // default time zone.
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime().getTime();
    }

    private void loadFlightOrders() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse user = DataCache.getInstance().getUserInfo(getApplicationContext());
        if (user != null) {
            // Flight orders are looked up by user id and corporate id rather than by phone number.
            request.uId = user.uid;
            request.corpId = user.corpID;
            request.pageIndex = 1;
            // Requests only the first 10 flight orders.
            request.pageCount = 10;
            request.isNotTravel = false;

            this.flightSubscription = FlightApi.getOrderShortList(request)
                    .subscribe(new Action1<GetFlightOrderShortListResponse>() {
                        @Override
                        public void call(GetFlightOrderShortListResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(GetFlightOrderShortListResponse result) {
                            // Appends rather than replaces, so flightOrders must be cleared before
                            // each load; the success then counts as one of the four completions.
                            flightOrders.addAll(result.orderData.orderLists);
                            onLoadFinished(++pendingRequestCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleError(t);
                        }

                        public void handleError(Throwable t) {
                            if (t instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) t;
                                String msg = error.getMessage();
                                // Falls back to a string resource when the error carries no
                                // message; unlike the taxi and combined loaders, every error code
                                // shows the error layout here.
                                if (StringUtils.isEmpty(msg)) {
                                    msg = getString(R.string.get_flight_order_failed);
                                }
                                showError(error.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearOrderLists();
                                        pendingRequestCount = 0;
                                        reloadOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private FlightOrderShortModel markFlightPending(FlightOrderShortModel order) {
        // Only flight orders with status 1 are checked against CityStore with category 1; others
        // keep the isExistPending they arrived with. The same object is changed in place and
        // returned.
        if (order.status == 1) {
            CityStore store = new CityStore(this);
            order.isExistPending = store.hasPending(order.orderId, 1);
        }
        return order;
    }

    private void loadHotelOrders() {
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        UserInfoResponse user = DataCache.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        // The user check only gates the call; none of the user's fields go into the hotel request.
        if (user != null) {
            request.page = 1;
            request.pageSize = 10;

            this.hotelSubscription = HotelApi.getHotelOrdersList(request)
                    .subscribe(new Action1<GetHotelOrdersListResponse>() {
                        @Override
                        public void call(GetHotelOrdersListResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(GetHotelOrdersListResponse result) {
                            // Appends to hotelOrders and counts one completion toward the four.
                            hotelOrders.addAll(result.data);
                            onLoadFinished(++pendingRequestCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleError(t);
                        }

                        public void handleError(Throwable t) {
                            if (t instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) t;
                                String msg = error.getMessage();
                                if (StringUtils.isEmpty(msg)) {
                                    msg = getString(R.string.get_hotel_order_failed);
                                } else {
                                    msg = error.getMessage();
                                }
                                showError(error.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearOrderLists();
                                        pendingRequestCount = 0;
                                        reloadOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private HotelOrdersListModel markHotelPending(HotelOrdersListModel order) {
        if (order.status == 6) {
            CityStore store = new CityStore(this);
            order.isExistPending = store.hasPending(order.orderId, 2);
        }
        return order;
    }

    private void loadTrainOrders() {
        GetOrderListRequest request = new GetOrderListRequest();
        UserInfoResponse user = DataCache.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (user != null) {
            request.page = 1;
            request.pageSize = 10;
            // Filters go out as empty strings, giving an unfiltered first page of 10.
            request.startDate = "";
            request.endDate = "";
            request.id = "";
            request.payStatus = "";
            request.status = "";

            this.trainSubscription = TrainApi.getOrderList(request)
                    .subscribe(new Action1<GetOrderListResponse>() {
                        @Override
                        public void call(GetOrderListResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(GetOrderListResponse result) {
                            trainOrders.clear();
                            // This success empties trainOrders and counts one completion toward
                            // the four.
                            onLoadFinished(++pendingRequestCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleError(t);
                        }

                        public void handleError(Throwable t) {
                            if (t instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) t;
                                String msg = error.getMessage();
                                if (StringUtils.isEmpty(msg)) {
                                    msg = getString(R.string.get_train_order_failed);
                                } else {
                                    msg = error.getMessage();
                                }
                                showError(error.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearOrderLists();
                                        pendingRequestCount = 0;
                                        reloadOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private TrainOrderItemViewModel toTrainOrderItem(TrainOrderListItemModel item) {
        PrettyTime prettyTime;
        // The relative time text follows the app language: English when DialogUtils reports
        // English, Chinese otherwise.
        if (DialogUtils.isEnglish(getApplicationContext())) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }

        TrainOrderItemViewModel model = new TrainOrderItemViewModel();
        model.id = item.Id;
        model.status = item.status;
        model.amount = item.amount;

        // Timestamps arrive as "/Date(millis)/"
        long trainCreateDate = Long.parseLong(item.createTime.substring(item
                .createTime.indexOf("(") + 1, item.createTime.indexOf(")")));
        // The parsed milliseconds feed both an absolute date through DateUtils.formatDate and a
        // relative phrase through PrettyTime, such as "2 days ago" in English.
        Date trainDate = new Date();
        trainDate.setTime(trainCreateDate);
        model.createDate = DateUtils.formatDate(trainDate);
        model.createTime = prettyTime.format(trainDate);

        // Only the first ticket supplies seat, train, price and station fields; an order with an
        // empty ticket list would throw here.
        TrainOrderTicketModel train = item.tickets.get(0);
        model.seatName = train.orgSeatName;
        model.trainNumber = train.trainNumber;
        model.ticketQuatity = train.ticketQuatity;
        model.ticketPrice = train.ticketOrgUnitPrice;
        model.fromStation = train.fromStation;
        model.toStation = train.toStation;
        model.rcCode = train.rcCode;

        // Departure and arrival use the same bracketed millisecond format; each passes through
        // toDate, formatDate and toDisplayDate to a display date, while the clock times are copied
        // as given.
        long departTime = Long.parseLong(train.departDate.substring(train
                .departDate.indexOf("(") + 1, train.departDate.indexOf(")")));
        long arriveTime = Long.parseLong(train.arriveDate.substring(train
                .arriveDate.indexOf("(") + 1, train.arriveDate.indexOf(")")));

        model.departDate = DateUtils.toDisplayDate(DateUtils.formatDate(DateUtils.toDate(departTime)));
        model.arriveDate = DateUtils.toDisplayDate(DateUtils.formatDate(DateUtils.toDate(arriveTime)));

        model.departTime = train.departTime;
        model.arriveTime = train.arriveTime;

        model.persons = item.persons;

        // Train orders with status 1 are checked against CityStore with category 3.
        if (item.status == 1) {
            CityStore store = new CityStore(this);
            model.isExistPending = store.hasPending(item.Id, 3);
        }
        return model;
    }

    private void loadTaxiOrders() {
        UserInfoResponse user = DataCache.getInstance().getUserInfo(getApplicationContext());
        if (user != null) {
            // The signature is computed over this query string after byte-encoding it; the request
            // object carries the phone, pay status and paging as separate fields.
            String orderUrl = ApiConfig.TAXI_ORDER_URL + "&appkey=APP_KEY_PLACEHOLDER&order_pay_status=0&page_index=1&page_size=5&tp_customer_phone=" + user.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = user.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.sig = RequestSigner.sign(ByteEncoder.encode(orderUrl.getBytes()).getBytes());

            this.taxiSubscription = TaxiOrderApi.getOrderList(request)
                    .subscribe(new Action1<OrderNewListResponse>() {
                        @Override
                        public void call(OrderNewListResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(OrderNewListResponse result) {
                            // Appends the taxi items and counts one completion toward the four.
                            taxiOrders.addAll(result.zcOrderListModel.items);
                            onLoadFinished(++pendingRequestCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleError(t);
                        }

                        public void handleError(Throwable t) {
                            if (t instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) t;
                                // Code 408 is skipped, so that error shows nothing; other request
                                // errors show the layout with a retry.
                                if (error.getErrorCode() != 408) {
                                    showError(error.getErrorCode(), error.getMessage(), new Runnable() {
                                        @Override
                                        public void run() {
                                            unsubscribeAll();
                                            clearOrderLists();
                                            pendingRequestCount = 0;
                                            reloadOrders();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }

    }

    private TaxiOrderNewModel markTaxiPending(TaxiOrderNewModel order) {
        // Taxi orders with OrderStatus 43 are checked against CityStore with category 4.
        if (order.OrderStatus == 43) {
            CityStore store = new CityStore(this);
            order.isExistPending = store.hasPending(order.OrderId, 4);
        }
        return order;
    }

    private void callDriver(final String phone) {
        // A confirmation dialog comes first; only its confirm callback opens the dialer with the
        // driver's number.
        DialogHelper.showDialog(this,
                getString(R.string.taxi_driver_phone),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * type follows the row codes 0 flight, 1 hotel, 2 train; any other value leaves payString
     * empty and pay is still called with it.
     */
    private void payOrder(Object order, int type) {
        String payString = "";
        switch (type) {
            case 0:
                FlightOrderShortModel flightOrderModel = (FlightOrderShortModel) order;
                payString = flightOrderModel.payString;
                break;
            case 1:
                HotelOrdersListModel hotelOrderModel = (HotelOrdersListModel) order;
                payString = hotelOrderModel.payString;
                break;
            case 2:
                TrainOrderItemViewModel trainOrderItemViewModel = (TrainOrderItemViewModel) order;
                payString = trainOrderItemViewModel.payString;
                break;
        }

        PaymentService paymentService = new PaymentService(this);
        // On success the message is blanked and the list reloaded; the dialog is shown either way,
        // with empty text after a success.
        paymentService.pay(payString, new PaymentService.PayResultCallback() {
            @Override
            public void onPayResult(Boolean result, String message) {
                if (result) {
                    message = "";
                    resetAndReload();
                }
                DialogHelper.showDialog(UserRecentOrderActivity.this, message).show();
            }
        });
    }

    /**
     * Needs a non-null adapter; it is reached after a payment success or a detail result 100, both
     * of which start from a shown list. Subscriptions are cancelled before the lists are cleared,
     * so a late callback from the old round cannot refill them.
     */
    private void resetAndReload() {
        showLoading();

        unsubscribeAll();

        pendingRequestCount = 0;

        adapter.clearItems();
        adapter.notifyDataSetChanged();

        clearOrderLists();
        reloadOrders();
    }

    private void showErrorLayout() {
        // Posted to the swipe layout, so the spinner stops and the error layout appears in a later
        // main-thread message.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showLoading() {
        // Unlike showErrorLayout this runs immediately, so it is called from the main thread.
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showError(int errorCode, String errorMsg, Runnable callback) {
        showErrorLayout();
        // Codes 2449 and 2451 show the error icon with no text and 2450 the network icon with no
        // text; any other code shows errorMsg under the error icon.
        switch (errorCode) {
            case 2449:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                mErrorText.setText(errorMsg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);

        // Stored for the retry tap in onClick; each call replaces the previous action.
        this.retryAction = callback;
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty(String text) {
        showErrorLayout();

        // An empty result is not an error, so retry is hidden and its action cleared.
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(text);

        this.retryAction = null;
    }

    private void clearOrderLists() {
        // Empties the rows and all five category lists; both refresh paths call this before
        // requesting again.
        displayItems.clear();
        flightOrders.clear();
        hotelOrders.clear();
        trainOrders.clear();
        taxiOrders.clear();
        parkingOrders.clear();
    }

    private void unsubscribeAll() {
        // Each check is needed because a subscription field stays null until its loader has run
        // with a cached user.
        if (flightSubscription != null) {
            flightSubscription.unsubscribe();
        }
        if (hotelSubscription != null) {
            hotelSubscription.unsubscribe();
        }

        if (trainSubscription != null) {
            trainSubscription.unsubscribe();
        }

        if (taxiSubscription != null) {
            taxiSubscription.unsubscribe();
        }

        if (allOrdersSubscription != null) {
            allOrdersSubscription.unsubscribe();
        }

    }

    private static long parseDashedTime(String a) {
        // Builds a new formatter per call with the device's default locale and time zone; text
        // that does not match the dashed pattern lands in the catch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(a);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 stands for unparseable text; in mergeRecentOrders it falls below the three-month
        // cutoff.
        return 0;
    }

    private static long parseSlashedTime(String a) {
        // Same as parseDashedTime but for slashed dates, also returning 0 when the text does not
        // match.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(a);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Pairs an order with its type code and, for merging, its creation time in milliseconds; the
     * two-argument constructor leaves timestamp at 0.
     */
    private class OrderEntry {
        public int type = 0;
        public long timestamp;

        private Object payload;

        private OrderEntry(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }

        private OrderEntry(int type, Object payload, long timestamp) {
            this.type = type;
            this.payload = payload;
            this.timestamp = timestamp;
        }

        /**
         * The adapter item keeps only the type code and payload; the timestamp is dropped once
         * ordering is done.
         */
        private OrderListAdapter.OrderAdapterItem toAdapterItem() {
            return new OrderListAdapter.OrderAdapterItem(type, payload);
        }
    }


}
