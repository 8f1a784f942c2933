/*
 * Shows a live taxi order on a map and keeps it in step with the order's progress until the trip
 * ends or the user cancels. The order and route points arrive as intent extras, and the driver
 * card is filled from the passed order model or from a driver lookup. A one-second timer posts
 * numbered messages to a main-thread handler, which polls the order detail on every fifth tick.
 * Each poll's status decides whether to draw the pickup-to-driver route with a car marker or the
 * pickup-to-destination route. Local push broadcasts change the title and buttons, open the order
 * detail when the trip ends, or offer to re-place the drafted order. Cancelling, calling and
 * texting the driver go through confirmation dialogs first.
 */
package com.quaritia.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.alipay.RequestSigner;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest;
import com.quaritia.android.business.taxi.CancelOrderTimelyResponse;
import com.quaritia.android.business.taxi.DiGetOrderDetailRequest;
import com.quaritia.android.business.taxi.DiGetOrderDetailResponse;
import com.quaritia.android.business.taxi.GetDriverByOrderIdRequest;
import com.quaritia.android.business.taxi.GetDriverByOrderIdResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripResponse;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.storage.OrderDraftManager;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.OrderFormatter;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.hotel.fragment.HotelListMapFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.taxi.overlay.DriveRouteOverlay;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TaxiRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {
    @Bind(R.id.map)
    MapView mapView;
    /**
     * Taken from mapView in initMap, so it is null until onCreate has run initMap.
     */
    private AMap aMap;
    /**
     * Driving-route searcher; each drawRoute result comes back asynchronously through
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;
    /**
     * Listener handed over by the map in activate; location fixes are forwarded to it so the map
     * can move its my-location dot.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    @Bind(R.id.imageView3)
    ImageView driverImage;
    @Bind(R.id.driver_star)
    TextView driverStar;
    @Bind(R.id.driver_message)
    View driverMessage;
    @Bind(R.id.driver_phone)
    View driverPhone;
    /**
     * Opens the SMS composer addressed to driverPhoneNumber, which stays empty until the driver
     * info has been bound.
     */
    @OnClick(R.id.driver_message)
    void driverMessage() {
        Uri uri = Uri.parse("smsto:" + driverPhoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }
    /**
     * Goes through a confirmation dialog instead of dialling at once.
     */
    @OnClick(R.id.driver_phone)
    void driverPhone() {
        confirmCallDriver();
    }
    /**
     * Created lazily in activate and released in deactivate, so at most one location client runs
     * at a time.
     */
    private AMapLocationClient locationClient;
    /**
     * Order passed in by the caller; when it is null, the driver card is filled from the driver
     * lookup and cancellation uses orderId and the cached user's phone.
     */
    private TaxiOrderModel orderModel;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver statusReceiver;
    /**
     * Numeric order id used for status polling, for the order-detail screen, and for cancelling
     * when there is no order model.
     */
    private long orderId;
    private UserInfoResponse userInfo;
    private String driverPhoneNumber = "";
    private double startLat;
    private double startLng;
    private double destLat;
    private double destLng;
    /**
     * Order id sent to the driver lookup; it is only set when the intent carries it.
     */
    private String tpOrderId;
    private MenuItem cancelMenuItem;
    private TaxiApi taxiApi;
    private ProgressDialogFragment loadingDialog;
    private Marker carMarker;
    /**
     * Set by each status poll and read in onDriveRouteSearched to pick between the full route
     * overlay and the car marker.
     */
    private boolean driverEnRoute;
    private double driverLat;
    private double driverLng;
    /**
     * Cleared after the first good location fix, so the camera is centred and zoomed only once.
     */
    private boolean firstFix = true;
    private Timer refreshTimer;
    /**
     * Chooses the provider value sent when cancelling; it is read from the intent only when an
     * orderId extra is present.
     */
    private boolean useType = false;
    /**
     * Adds the force flag to the next cancel request; the cost dialog resets it and sets it again
     * when the user accepts the cost.
     */
    private boolean forceCancel = false;
    /**
     * Colour suffix such as "(white)" appended to the car model text; it starts empty.
     */
    private String carColorText="";
    /**
     * Last order status from polling; the car marker shows its distance and time label only when
     * this is 400.
     */
    private int orderStatus=0;
    /**
     * Counter stamped into each timer message as msg.what, starting at 1.
     */
    private int tickCount=1;
    // Refreshes the order status on every fifth timer tick.
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // With ticks 1, 2, 3, 4, 5 posted at 0 to 4 seconds, the first timer-driven refresh
            // comes at tick 5 and the next ones at ticks 10, 15 and so on, about every five
            // seconds.
            if(msg.what%5==0){
                refreshOrderStatus();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }
        taxiApi = new TaxiApi();
        // The MapView has to receive onCreate before initMap asks it for its map.
        mapView.onCreate(savedInstanceState);
        // The intent keys here ("start_lang", "dest_lang") must match what the caller puts; a
        // missing key leaves the coordinate at 0 until the first status poll replaces it.
        startLat = getIntent().getDoubleExtra("start_lat", 0);
        startLng = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLng = getIntent().getDoubleExtra("dest_lang", 0);
        if (getIntent().getStringExtra("tpOrderId") != null) {
            tpOrderId = getIntent().getStringExtra("tpOrderId");
        }
        if (getIntent().getSerializableExtra("taxiOrderModel") != null)
        {
            orderModel = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");
        }
        // Without an "activity" extra the order id is read as a long; with one it is read as a
        // string and parsed, and a non-numeric string makes Long.valueOf throw.
        if (getIntent().getStringExtra("activity")==null){
            if (getIntent().getSerializableExtra("orderId")!=null){
                orderId = getIntent().getLongExtra("orderId", 0);
            }
        }else if (getIntent().getStringExtra("orderId")!=null){
            orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
        }
        if (getIntent().getSerializableExtra("orderId")!=null){
            useType = getIntent().getBooleanExtra("useType", false);
        }
        userInfo = DataCache.getInstance().getUserInfo(getApplicationContext());
        broadcastManager=LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter=new IntentFilter();
        // Only local broadcasts with this action reach the receiver, and it stays registered until
        // the screen is left.
        intentFilter.addAction("ACTION");
        statusReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message=intent.getStringExtra("msg");
                // A push model in the broadcast is handled first; its text message is then
                // compared against the three fixed texts below.
                if (intent.getSerializableExtra("PushModel") != null) {
                    handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
                // Car has reached the pickup point: show the tips dialog, hide the message and
                // phone buttons, and draw the pickup-to-destination route.
                if ("专车已到达您的出发位置".equals(message)){
                    showDriverTips();
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    drawRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                }
               // Trip has started and billing begins: cancelling is no longer offered, so the
               // cancel item is hidden if the menu exists.
               if ("专车出发，开始计费".equals(message)){
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status1));
                   if(cancelMenuItem!=null){
                       cancelMenuItem.setVisible(false);
                   }
                   getSupportActionBar().setTitle(getString(R.string.taxi_status2));
               }
                // Car has reached the destination: this screen finishes and the order detail opens
                // with the id passed as a string.
                if ("专车已到达您的目的地".equals(message)){
                    DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    finish();
                    Intent detailIntent=new Intent(TaxiRouteActivity.this,TaxiOrderDetailActivity.class);
                    detailIntent.putExtra("orderId", String.valueOf(orderId));
                    detailIntent.putExtra("index", "TaxiRouteActivity");
                    startActivity(detailIntent);
                }
            }
        };
        broadcastManager.registerReceiver(statusReceiver, intentFilter);
        // Map and route searcher must exist before the first status poll, because its response
        // clears the map and starts route searches.
        initMap();
        refreshOrderStatus();
        // Ticks once per second; the handler acts on every fifth tick.
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                Message msg=new Message();
                msg.what=tickCount++;
                handler.sendMessage(msg);
            }
        };
        // Runs as a daemon timer thread; posting through the handler moves the refresh back onto
        // the main thread, where the views can be touched.
        refreshTimer=new Timer(true);
        refreshTimer.schedule(timerTask,0,1000);
    }

    /**
     * Plain hint dialog with no buttons, shown when the car reaches the pickup point.
     */
    private void showDriverTips() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.content(getString(R.string.taxi_driver_tips));
        builder.show();
    }

    /**
     * Inflates the cancel action and keeps it in cancelMenuItem so status updates can hide it
     * later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelMenuItem=menu.findItem(R.id.cancel);
        cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // With an order model, cancelling is offered only for statuses 0, 35 and 37; without one
        // the item stays visible until a status update hides it.
        if (orderModel!=null){
            if(orderModel.OrderStatus!=0&&orderModel.OrderStatus!=35&&orderModel.OrderStatus!=37){
                cancelMenuItem.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Home goes through onBackPressed so it takes the same exit path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }else  if(itemId==R.id.cancel){
            confirmCancel();
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }
    /**
     * Makes this activity the map's location source, styles the my-location marker with a
     * transparent outline and a faint fill, and hides the built-in zoom controls and location
     * button.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Turning my-location on makes the map call activate, which starts the location client.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Driver info is bound after the map set-up, so the card is filled from the order model or
        // requested from the server.
        bindDriverInfo();
    }
    /**
     * Starts an asynchronous driving-route search between the two points; the path is drawn later
     * in onDriveRouteSearched, not here.
     */
    private void drawRoute(LatLonPoint startPoint,LatLonPoint endPoint ) {
        RouteSearch.FromAndTo from = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(from, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Copies the order model's driver, car and rating into the card and the order status into the
     * title, loading the photo only when its URL is not empty.
     */
    private void bindDriverInfo() {
        if (orderModel!=null){
            driverPhoneNumber = orderModel.DriverPhone;
            driverName.setText(orderModel.DriverName);
            driverCarPhone.setText(orderModel.DriverPhone);
            driverCarPlate.setText(orderModel.CarLessor);
            if(orderModel.CarColor!=null&&!orderModel.CarColor.equals("")){
                // For example colour "white" becomes "(white)", and the model line then reads
                // model plus "(white)".
                carColorText="("+orderModel.CarColor+")";
            }
            driverCarModel.setText(new StringBuilder(orderModel.CarModel).append(carColorText).toString());
            driverCarId.setText(orderModel.CarPlateId);
            driverStar.setText(OrderFormatter.formatStar(orderModel.DriverStar));
            if (getSupportActionBar()!=null){
                getSupportActionBar().setTitle(OrderFormatter.formatStatus(orderModel.OrderStatus, getApplicationContext()));
            }
            if (!StringUtils.isEmpty(orderModel.DriverPhoto)){
                Picasso.with(this).load(orderModel.DriverPhoto) .transform(new CircleTransform()).placeholder(R.drawable.user_modify_personal_info)
                        .error(R.drawable.user_modify_personal_info).into(driverImage);
            }
        }else{
            // With no order model, the same fields are requested by tpOrderId instead.
            fetchDriverInfo();
        }
    }
    /**
     * Signs a query built from the signing key, the app key and tpOrderId, then fills the driver
     * card from the reply.
     */
    private void fetchDriverInfo(){
        GetDriverByOrderIdRequest request=new GetDriverByOrderIdRequest();
        String src = ApiConfig.SIGN_KEY + "&appkey=YOUR_APP_KEY&order_id=" + tpOrderId;
        request.orderId=tpOrderId;
        request.phone="";
        // The source string is encoded and then signed, and the result goes in the request's sig
        // field.
        request.sig = RequestSigner.sign(ByteEncoder.encode(src.getBytes()).getBytes());
                   taxiApi.getDriverByOrderId(request).subscribe(new Action1<GetDriverByOrderIdResponse>() {
                       @Override
                       public void call(GetDriverByOrderIdResponse response) {
                           handleDriverInfo(response);
                       }
                       public void handleDriverInfo(GetDriverByOrderIdResponse response) {
                           // A reply without a driver name leaves the card unchanged, and request
                           // errors are ignored too.
                           if (response.driverName!=null){
                               driverPhoneNumber = response.driverPhone;
                               driverName.setText(response.driverName);
                               driverCarPhone.setText(response.driverPhone);
                               driverCarPlate.setText(response.carLessor);
                               if(response.carColor!=null&&!response.carColor.equals("")){
                                   carColorText="("+response.carColor+")";
                               }
                               driverCarModel.setText(response.carModel+carColorText);
                               driverCarId.setText(response.carPlateId);
                               // The rating arrives as a number and is cast to float for the same
                               // star formatter the order-model path uses.
                               driverStar.setText(OrderFormatter.formatStar((float) response.driverStar));
                               if (!StringUtils.isEmpty(response.driverPhoto)) {
                                   Picasso.with(getApplicationContext()).load(response.driverPhoto).transform(new CircleTransform())
                                           .placeholder(R.drawable.user_modify_personal_info)
                                           .error(R.drawable.user_modify_personal_info).into(driverImage);
                               }
                           }
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable error) {
                       }
                   });
        }
       /**
        * The map view has to be given each lifecycle call (resume, pause, save, destroy) so its
        * rendering follows the activity.
        */
       @Override
         protected void onResume() {
            super.onResume();
            mapView.onResume();
       }
       @Override
        protected void onPause() {
           super.onPause();
           mapView.onPause();
        }
       @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
           mapView.onSaveInstanceState(outState);
        }
        @Override
         protected void onDestroy() {
            super.onDestroy();
            mapView.onDestroy();
            broadcastManager.unregisterReceiver(statusReceiver);
            // Cancelling the timer stops further ticks, so no more refreshes are posted once the
            // screen is gone.
            refreshTimer.cancel();
        }
        /**
         * Asks before dialling; ACTION_DIAL only opens the dialer with the driver's number filled
         * in and does not place the call.
         */
        private void confirmCallDriver() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.hint);
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.negativeColorRes(R.color.blue);
            builder.positiveColorRes(R.color.blue);
            builder.content(getString(R.string.taxi_driver_phone));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    super.onNegative(materialDialog);
                    materialDialog.dismiss();
                }
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+driverPhoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            builder.show();
        }
       /**
        * Shown when a cancel request returns code 24; the cost is put into the cancelCost format
        * string, and accepting it sends the cancel again with force set.
        */
       private void showCancelCostDialog(float cost) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
           // Reset here so that declining the cost leaves the next cancel request unforced.
           forceCancel =false;
            builder.title(R.string.hint);
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.negativeColorRes(R.color.blue);
            builder.positiveColorRes(R.color.blue);
            builder.content(String.format(getString(R.string.cancelCost),cost));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    super.onNegative(materialDialog);
                    materialDialog.dismiss();
                }
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                    forceCancel=true;
                    cancelOrder();
                }
           });
            builder.show();
        }
        /**
         * Sends a signed cancel request while a progress dialog is shown. The dialog's result then
         * decides whether the screen closes, a cost prompt appears, or an error is shown.
         */
        public void cancelOrder(){
            final long orderIdValue;
            String phone;
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.show(getFragmentManager(), "");
            // With an order model, the phone and id come from the model and its SpecialId is
            // parsed as a long; otherwise the cached user's mobile number and orderId are used.
            if (orderModel != null) {
                phone = orderModel.CustomerPhone;
                orderIdValue = Long.parseLong(orderModel.SpecialId);
            } else {
                phone = userInfo.mobile;
                orderIdValue = orderId;
            }
            // The provider is 19 unless useType is set, in which case it is 15.
            int orderProvider = 19;
            if (useType) {
                orderProvider = 15;
            }
            // The signature covers the order id and phone in this order, so these values must
            // match the ones put into the request fields.
            String src = ApiConfig.SIGN_KEY + "&appkey=YOUR_APP_KEY&order_id=" + orderIdValue + "&tp_customer_phone=" + phone;
            CancelOrderTimelyRequest cancelOrderTimelyRequest=new CancelOrderTimelyRequest();
            cancelOrderTimelyRequest.orderId=orderIdValue;
            cancelOrderTimelyRequest.orderProvider=orderProvider;
            cancelOrderTimelyRequest.tpCustomerPhone=phone;
            if (forceCancel){
                cancelOrderTimelyRequest.force=true;
            }
            cancelOrderTimelyRequest.sig = RequestSigner.sign(ByteEncoder.encode(src.getBytes()).getBytes());
            taxiApi.cancelOrderTimely(cancelOrderTimelyRequest).subscribe(new Action1<CancelOrderTimelyResponse>() {
                @Override
                public void call(CancelOrderTimelyResponse response) {
                    handleCancelResponse(response);
                }

                public void handleCancelResponse(CancelOrderTimelyResponse response) {
                    int code = response.code;
                    // Code 0 means success: the screen closes only after the success dialog is
                    // dismissed, returning result 100 and stopping the poll timer.
                    if (code==0) {
                        progressDialog.showSuccess(getString(R.string.cancel_order_success));
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(100);
                                refreshTimer.cancel();
                                finish();
                            }
                        });
                    } else {
                        progressDialog.dismissAllowingStateLoss();
                        // Code 24 opens the cost prompt; any other non-zero code only closes the
                        // progress dialog.
                        if(code==24){
                            showCancelCostDialog(response.cost);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    handleCancelError(error);
                }

                public void handleCancelError(Throwable error) {
                    progressDialog.dismissAllowingStateLoss();
                    // Only request errors show their message; other failures just close the
                    // progress dialog.
                    if (error instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) error;
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(requestErrorThrowable.getMessage());
                        messageDialogFragment.show(getFragmentManager(), "");
                    }
                }
            });
        }
        /**
         * Asks the user to confirm before the first, unforced cancel request.
         */
        private void confirmCancel() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.hint);
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.negativeColorRes(R.color.blue);
            builder.positiveColorRes(R.color.blue);
            builder.content(getString(R.string.user_cancel));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    super.onNegative(materialDialog);
                    materialDialog.dismiss();
                }
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                    cancelOrder();
                }
            });
            builder.show();
        }
        /**
         * Leaving this screen stops push handling, returns result 100, and opens the home screen
         * before finishing.
         */
        @Override
         public void onBackPressed() {
             broadcastManager.unregisterReceiver(statusReceiver);
             setResult(100);
             startActivity(new Intent(this, IndexActivity.class));
             finish();
             super.onBackPressed();
        }
    @Override
    public void onBusRouteSearched(BusRouteResult result, int i) {
    }
    /**
     * Only successful searches are handled. The first path is either drawn as a full route overlay
     * or used to place the car marker, depending on driverEnRoute.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                // When the driver is not en route, the whole pickup-to-destination path is drawn,
                // and the overlay is removed from the map before being added back.
                if(!driverEnRoute){
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            this, aMap, drivePath, result.getStartPos(),
                            result.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                }
                // When the driver is en route, the search ran from the pickup to the driver, so
                // its path gives the distance and time shown on the car marker.
                if (driverEnRoute) {
                    drawRouteOverlay(driverLat,driverLng,drivePath);
                }
            } else {
                // A successful search with no paths shows the "none" message, while failed
                // searches show nothing.
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.none));
            }
        }
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {
    }
    /**
     * Called by the map when my-location is enabled; it starts continuous high-accuracy fixes
     * every 2000 ms, with addresses on and mock locations refused.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener=onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClientOption.setNeedAddress(true);
            locationClientOption.setOnceLocation(false);
            locationClientOption.setWifiActiveScan(true);
            locationClientOption.setMockEnable(false);
            locationClientOption.setInterval(2000);
            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }
    }
    /**
     * Stops and drops the client, so a later activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        locationListener=null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient=null;
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are passed on to the map while a listener is attached.
        if (locationListener!=null&&aMapLocation!=null&&aMapLocation.getErrorCode()==0){
            locationListener.onLocationChanged(aMapLocation);
            if(firstFix){
                firstFix=false;
                // On the first fix the camera moves to it and zooms to level 15; later fixes move
                // the dot without moving the camera.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
    }
    /**
     * Push action 4006 opens a dialog whose only button re-submits the drafted order; other
     * actions are ignored.
     */
    private void handlePush(YunBarPushModel yunBarPushModel) {
        if (yunBarPushModel.action == 4006) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("");
            builder.positiveText("重新叫车");
            builder.positiveColorRes(R.color.blue);
            builder.customView(dialogView, false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    submitOrder();
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.show();
        }
    }
    /**
     * Submits the order request held by the OrderDraftManager singleton. On success the new ids
     * and the draft's start and destination points go to a new TaxiOrderActivity, and this screen
     * finishes.
     */
    private void placeOrder(final ProgressDialogFragment progressDialog) {
        final OrderDraftManager orderDraftManager = OrderDraftManager.getInstance();
        TaxiOrderApi.placeOrder(orderDraftManager.orderRequest).subscribe(new Action1<PlaceOrderMiutripResponse>() {
            @Override
            public void call(PlaceOrderMiutripResponse response) {
                handlePlaceOrderResponse(response);
            }

            public void handlePlaceOrderResponse(PlaceOrderMiutripResponse response) {
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", response.tpOrderId);
                intent.putExtra("orderId", response.orderId);
                intent.putExtra("startLoc", orderDraftManager.startPoi.toString());
                intent.putExtra("start_lat", orderDraftManager.startPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", orderDraftManager.startPoi.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc", orderDraftManager.destPoi.toString());
                intent.putExtra("dest_lat", orderDraftManager.destPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", orderDraftManager.destPoi.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", orderDraftManager.orderType);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handlePlaceOrderError(error);
            }
            public void handlePlaceOrderError(Throwable error) {
                String displayMsg = "";
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) error;
                    // Error 10010 hands the progress dialog to the account prompt, which dismisses
                    // it through loadingDialog instead of showing an error.
                    if (requestErrorThrowable.getErrorCode() == 10010) {
                        showAccountConfirmDialog();
                        return;
                    } else {
                        // A request error with an empty message falls back to the generic
                        // submit-failed text.
                        displayMsg = StringUtils.isEmpty(requestErrorThrowable.getMessage()) ? getString(R.string.submit_order_failed) : requestErrorThrowable.getMessage();
                    }
                }
                // A failure that is not a request error shows the error state with an empty
                // message.
                progressDialog.showError(displayMsg);
            }
        });
    }
    /**
     * Both buttons close the loading dialog; accepting sets the draft's payType to 2 and submits
     * again.
     */
    public void showAccountConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_acount_confirm));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
                loadingDialog.dismissAllowingStateLoss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                OrderDraftManager manager = OrderDraftManager.getInstance();
                manager.orderRequest.payType = 2;
                materialDialog.dismiss();
                loadingDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }

    /**
     * Stores a non-cancelable progress dialog in loadingDialog before placing the order, because
     * the account prompt needs that field to close it.
     */
    public void submitOrder() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        placeOrder(loadingDialog);
    }

    /**
     * Replaces the car marker with a new one at the driver's position, built from an inflated
     * layout turned into a bitmap.
     */
    private void drawRouteOverlay(double driverLat,double driverLng,DrivePath drivePath) {
        if(carMarker!=null){
            carMarker.remove();
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        float dis = drivePath.getDistance();
        long dur = drivePath.getDuration();
        String distanceText=null;
        SpannableStringBuilder builder=null;
        // Over 1000 m the distance is shown in kilometres with one decimal. For example 2400 m and
        // 780 s give "距离2.4公里 约13分钟"; exactly 1000 m or less gives metres, such as "距离850米 约13分钟".
        if(dis>1000){
            distanceText="距离" + decimalFormat.format(dis / 1000) + "公里 约" + dur / 60 + "分钟";
            builder= new SpannableStringBuilder(distanceText);
            // The span from index 2 to the unit marks the number, and the span after "约" up to
            // "分钟" marks the minutes, both in blue.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 2, distanceText.indexOf("公里"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), distanceText.indexOf("约")+1, distanceText.indexOf("分钟"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            distanceText="距离" + (int)dis + "米 约" + dur / 60 + "分钟";
            builder= new SpannableStringBuilder(distanceText);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 2, distanceText.indexOf("米"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), distanceText.indexOf("约")+1, distanceText.indexOf("分钟"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        LatLngBounds.Builder bounds=new LatLngBounds.Builder();
        LatLng latLng=new LatLng(driverLat,driverLng);
        bounds.include(latLng);
        View view = View.inflate(this, R.layout.car_image_layout, null);
        TextView infoText=(TextView) view.findViewById(R.id.info_text);
        // The distance label is filled only while the last polled status is 400; otherwise it is
        // hidden and the marker shows the car alone.
        if(orderStatus==400){
            infoText.setText(builder);
        }else {
            infoText.setVisibility(View.GONE);
        }
        Bitmap carBitmap = HotelListMapFragment.viewToBitmap(view);
        // Anchoring at 0.5, 0.5 centres the icon on the driver's position.
        carMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(carBitmap)).position(latLng).draggable(false));
        carMarker.showInfoWindow();
    }

    /**
     * Polls the order detail and acts on its status code; request errors are ignored, so a failed
     * poll leaves the screen as it was.
     */
    private void refreshOrderStatus(){
        // Cleared before each poll so that any route search started for a status other than 400
        // draws the full overlay.
        driverEnRoute=false;
        DiGetOrderDetailRequest diGetOrderDetailRequest=new DiGetOrderDetailRequest();
        diGetOrderDetailRequest.orderId=""+orderId;
        diGetOrderDetailRequest.phone="";
        taxiApi.getOrderDetail(diGetOrderDetailRequest).subscribe(new Action1<DiGetOrderDetailResponse>() {
            @Override
            public void call(DiGetOrderDetailResponse response) {
                handleDiResponse(response);
            }

            public void handleDiResponse(DiGetOrderDetailResponse response) {
                // The server's coordinates are parsed from strings and replace the ones from the
                // intent.
                destLat=Double.valueOf(response.data.order.tlat);
                destLng=Double.valueOf(response.data.order.tlng);
                startLng=Double.valueOf(response.data.order.flng);
                startLat=Double.valueOf(response.data.order.flat);
                orderStatus=response.data.order.status;
                // The message and call buttons stay visible only while the status is 400.
                if (response.data.order.status != 400) {
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                }
                // Statuses 410, 500 and 700 clear the map and redraw the pickup-to-destination
                // route; 500 and 700 also hide the cancel item.
                if (response.data.order.status == 410) {
                    aMap.clear();
                    drawRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                }
                if (response.data.order.status == 500) {
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                    aMap.clear();
                    drawRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                }
                // Status 700 stops the poll timer before opening the order detail and finishing,
                // so no further polls run.
                if (response.data.order.status == 700) {
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    aMap.clear();
                    if(refreshTimer!=null){
                        refreshTimer.cancel();
                    }
                    drawRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                    Intent intent=new Intent(TaxiRouteActivity.this,TaxiOrderDetailActivity.class);
                    intent.putExtra("orderId", String.valueOf(orderId));
                    intent.putExtra("index", "TaxiRouteActivity");
                    startActivity(intent);
                    finish();
                }
                // The flag must be set before the search starts, because onDriveRouteSearched
                // reads it to draw the car marker instead of the full overlay.
                if (response.data.order.status == 400) {
                    driverEnRoute=true;
                    driverLat = Double.valueOf(response.data.order.dlat);
                    driverLng = Double.valueOf(response.data.order.dlng);
                    drawRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(driverLat, driverLng));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleDiError(error);
            }

            public void handleDiError(Throwable error) {

            }
        });
    }
}
