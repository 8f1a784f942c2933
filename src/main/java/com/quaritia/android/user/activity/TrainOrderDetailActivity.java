/*
 * Shows one train-ticket order and lets the user pay, cancel, refund or change it. onCreate sets
 * up the window and shows a loading fragment; when that fragment posts its tag on the bus,
 * loadOrderDetail fetches the order by id into trainOrder, and showOrderDetail fills the sections
 * and picks which action buttons appear from order and passenger status codes and the time left
 * before departure. Every button handler reads the same trainOrder, and the refund dialog and
 * submitPartRefund share the selectedRefundPassengers list. Successful pay, cancel and refund
 * flows end in finishWithResult, which returns a result code chosen by the travelList extra, and
 * pull to refresh repeats the load through the loading fragment.
 */
package com.quaritia.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quaritia.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.business.train.CancelOrderRequest;
import com.quaritia.android.business.train.CancelOrderResponse;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.business.train.GetTrainOrdersRequest;
import com.quaritia.android.business.train.GetTrainOrdersResponse;
import com.quaritia.android.business.train.PortionRefundResponse;
import com.quaritia.android.business.train.TrainOrderItemModel;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.CityStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.payment.PaymentService;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.activity.TrainSearchActivity;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.user.api.RefundService;
import com.quaritia.android.user.fragment.CancelReasonDialog;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Activity：显示一个订单的列车票订单条目
 */
public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Asset path of the bold typeface; showOrderDetail and showSeatTypes each load it with
     * Typeface.createFromAsset every time they run.
     */
    private String boldFontName = "Roboto-Bold.ttf";
    /**
     * Tag handed to the loading fragment; onFragmentEvent compares incoming bus events against it,
     * and a match is what starts loadOrderDetail, both on first show and after a pull to refresh.
     */
    public static final String TRAIN_ORDER_FRAGMENT_TAG = "TrainOrderDetailFragment";
    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;

    @Bind(R.id.number)
    TextView mTvTrainNumber;
    @Bind(R.id.depart_station)
    TextView mTvFromStation;
    @Bind(R.id.arrive_station)
    TextView mTvToStation;
    @Bind(R.id.depart_time)
    TextView mTvDepartTime;
    @Bind(R.id.date)
    TextView mTvDepartDate;
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;

    @Bind(R.id.contactor)
    TextView mTvContact;
    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;
    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;
    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;

    @Bind(R.id.seat_name)
    TextView mTvSeatName;
    @Bind(R.id.price)
    TextView mTvPrice;
    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;

    /**
     * Pay, cancel and refund are plain Views whose visibility showOrderDetail decides from status
     * codes; the pay button also carries the loaded order as its tag, which payTrain reads back.
     */
    @Bind(R.id.pay_btn)
    View mVPayBtn;
    @Bind(R.id.contactor_layout)
    View mVContactLayout;
    @Bind(R.id.cancel_btn)
    View mVCancelBtn;
    @Bind(R.id.refund_btn)
    View mVRefundBtn;
    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;
    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;
    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;
    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;
    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    /**
     * Receives one inflated row per distinct seat type from showSeatTypes, which also sets it to
     * GONE.
     */
    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;
    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;

    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;

    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;

    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Hidden in onCreate when the configured service phone number is empty.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;


    @Bind(R.id.zde_travel_layout)
    ZDepthShadowLayout travelLayout;
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.reason_text)
    TextView travelReasonText;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.remark_text)
    TextView travelRemarkText;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;

    @Bind(R.id.approval_layout)
    ZDepthShadowLayout mZDApprovalLayout;

    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;

    /**
     * addChangeLayout holds one row per change order and is emptied before each fill; addChangeZD
     * is the outer section, shown only when the order has change orders.
     */
    @Bind(R.id.add_change_layout)
    LinearLayout addChangeLayout;
    @Bind(R.id.add_change)
    LinearLayout addChangeZD;
    @Bind(R.id.train_change_btn)
    View trainChangeBtn;
    /**
     * Sets up the window and reads the extras but does not fetch the order: loading starts only
     * when the loading fragment shown at the end posts its tag on the bus.
     */
    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding finds every view by id
        // and throws if one is missing.
        setContentView(R.layout.train_order_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar relies on initToolbar having installed the toolbar; the title is
        // cleared and the bar's background made transparent.
        supportActionBar.setTitle("");
        supportActionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, content is laid out behind a transparent status bar and the
        // placeholder is made INVISIBLE, so it still takes up its layout space; on older versions
        // GONE removes that space entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        payHelper = new PaymentService(this);

        refundService = new RefundService();
        // orderId is the id sent with the order request; the travelList extra selects the result
        // codes used on back (12) and after a completed action (22 instead of 100).
        orderId = getIntent().getStringExtra("orderId");
        fromTravelList = getIntent().getBooleanExtra("travelList", false);

        if (AppConfig.getServicePhone(getApplicationContext()).equals( "" )) {
            phoneLayout.setVisibility(View.GONE);
        }
        // Shows the loader under this screen's tag; the loader's bus event comes back to
        // onFragmentEvent, which then loads the order.
        showLoadingFragment(R.id.loading_container, TRAIN_ORDER_FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Bus receiver for String events; only this screen's tag starts a load, so events carrying
     * other tags are ignored.
     */
    @BusReceiver
    public void onFragmentEvent(String tag) {
        if (TRAIN_ORDER_FRAGMENT_TAG.equals(tag)) {
            loadOrderDetail();
        }
    }
    /**
     * 加载列车票订单
     */
    private void loadOrderDetail() {
        // The order-list endpoint is asked for page 1 of up to 50 items, filtered by this order's
        // id, and the first item of the response is taken as the order.
        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        request.Id = orderId;
        TrainApi.getTrainOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
            @Override
            public void call(GetTrainOrdersResponse getTrainOrderResponse) {
                // trainOrder is replaced before the UI update, and every button handler reads this
                // field, so they act on the latest loaded order.
                trainOrder = getTrainOrderResponse.items.get(0);
                // The response may arrive off the main thread and views may only be changed on the
                // UI thread, so filling the screen and hiding the loader are both posted there, in
                // that order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrderDetail();

                        hideLoadingFragment();

                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable carries the code and message for the loader's error
                // view; any other failure leaves the loader as it is, and a loader that is already
                // gone is skipped.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Takes the text between the first "(" and the first ")" as epoch milliseconds and formats it
     * with DateUtils; "(1000)" gives 1000 ms, and non-numeric text inside the brackets throws
     * NumberFormatException.
     */
    private String formatOrderTime(String orderDate) {
        String originDate = orderDate.substring( orderDate.indexOf( "(" ) + 1, orderDate.indexOf( ")" ) );
        Long time = Long.parseLong( originDate );
        Date date = new Date();
        date.setTime( time );
        return DateUtils.formatDate( date );
    }

    /**
     * Rebuilds the change-order rows, calling removeAllViews first so a refresh replaces rows
     * instead of adding to them; a null list leaves the existing rows untouched.
     */
    private void showChangeOrders(ArrayList<TrainChangeOrders> changeOrders){
        if (changeOrders != null) {
            addChangeLayout.removeAllViews();
            for (int i = 0; i < changeOrders.size(); i++) {
                final TrainChangeOrders changeOrder = changeOrders.get( i );
                View layoutItem = getLayoutInflater().inflate( R.layout.train_detail_change_item, null, false );
                RelativeLayout toChange = (RelativeLayout) layoutItem.findViewById( R.id.to_change );
                TextView name = (TextView) layoutItem.findViewById( R.id.change_passenger_text );
                TextView time = (TextView) layoutItem.findViewById( R.id.change_time_text );
                name.setText( "  " + changeOrder.passengerName );
                // Same bracketed-milliseconds parsing as formatOrderTime, but the long goes
                // straight to DateUtils.formatDate, and the row reads as that date followed by the
                // apply-for-change text.
                String originDate = changeOrder.createDate.substring( changeOrder.createDate.indexOf( "(" ) + 1, changeOrder.createDate.indexOf( ")" ) );
                Long timeDate = Long.parseLong( originDate );
                time.setText( DateUtils.formatDate( timeDate ) +"  "+"申请改签");
                ((TextView)layoutItem.findViewById( R.id.change_status_text )).setText( getChangeStatusText(changeOrder.changeStatus));
                // The change order id travels on the row's tag; the click handler reads it back
                // from the clicked view and opens the change-order detail screen with it as
                // "orderId".
                toChange.setTag( changeOrder.changeOrderId );
                toChange.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderID = (String) v.getTag();
                        Intent intent = new Intent(TrainOrderDetailActivity.this,TrainChangeDetailActivity.class);
                        intent.putExtra( "orderId", orderID );
                        startActivity( intent );
                    }
                } );
                addChangeLayout.addView( layoutItem, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT );

            }

        }
    }
    /**
     * Departure is rebuilt as the ticket's day in milliseconds plus the hour and minute before and
     * after the colon of the first ticket's departTime field.
     */
    private boolean isDepartLaterThan40Min(String departDate, String departTime) {
        boolean later40 = false;
        String originDate = departDate.substring( departDate.indexOf( "(" ) + 1, departDate.indexOf( ")" ) );
        Long time = Long.parseLong( originDate );
        Long hours = 0L;
        hours = Long.valueOf( trainOrder.tickets.get( 0 ).departTime.substring( 0, trainOrder.tickets.get( 0 ).departTime.indexOf( ":" ) ) );
        Long mins = 0L;
        mins = Long.valueOf( trainOrder.tickets.get( 0 ).departTime.substring( trainOrder.tickets.get( 0 ).departTime.indexOf( ":" ) + 1, trainOrder.tickets.get( 0 ).departTime.length() ) );
        // For departTime "08:30": hours 8 gives 28,800,000 ms and mins 30 gives 1,800,000 ms, so
        // 30,600,000 ms are added to the day value.
        Long trainDepartTime = time + hours * 60 * 60 * 1000 + mins * 60 * 1000;
        Long spaceTime = trainDepartTime - System.currentTimeMillis();
        // 2,400,000 ms is 40 minutes; the check is strict, so exactly 40 minutes before departure
        // gives false.
        if (spaceTime > 2400000L){
            later40 = true;
        }
        return later40;
    }
    /**
     * Fills all sections from trainOrder and sets each action button's visibility; it reads
     * tickets.get(0) throughout, so the order is expected to hold at least one ticket, and it must
     * run on the UI thread.
     */
    private void showOrderDetail() {


        Typeface typeface = Typeface.createFromAsset(getAssets(), boldFontName);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), trainOrder.Id));
        mTvOrderNumber.setTypeface(typeface);
        boolean isOrderProcessing = false;
        // Only an order awaiting payment (status 1) is checked against CityStore for a pending
        // entry with this id and kind 3; when one exists the status reads as payment pending, and
        // pay and cancel are hidden further down.
        if(trainOrder.status==1){
            isOrderProcessing = new CityStore(this).hasPending( trainOrder.Id, 3 );
        }
        if (isOrderProcessing){
            mTvStatus.setText("支付待处理");
        }else{
            mTvStatus.setText(String.format(getString(R.string.order_status), getSeatStatusText(this, (trainOrder.status))));
        }
        // The formatted creation time is shown without its last three characters.
        mTvOrderDate.setText( formatOrderTime( trainOrder.createTime ).substring( 0, formatOrderTime( trainOrder.createTime ).length() - 3 ) );
        float price = Float.valueOf(trainOrder.amount);
        String priceText;
        // Whole amounts are cast to int, so 120.0 shows as 120; other amounts go through
        // StringUtils.formatDecimal.
        if (StringUtils.hasDecimal(price)){
            priceText = String.format(getString(R.string.price_text_string), StringUtils.formatDecimal(price));
        }else {
            priceText = String.format(getString(R.string.price_text_string), (int)price);
        }
        // colon_start is the index of the full-width colon in the formatted price: with the colon
        // at index k, the one character at k+1 gets the currency style and k+2 to the end the
        // amount style; without a colon k is -1 and the spans start at 0 and 1.
        int colon_start = priceText.indexOf("：");
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), colon_start + 1,  colon_start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), colon_start + 2,  priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(spannableString);
        mTvOrderAmount.setTypeface(typeface);
        float tripManagePrice = Float.valueOf( trainOrder.corpServiceFee );
        String tripManageText;
        if (StringUtils.hasDecimal(tripManagePrice)){
            tripManageText = "￥" + StringUtils.formatDecimal(tripManagePrice);
        }else {
            tripManageText = "￥" + ((int) (tripManagePrice));
        }
        // tripManageText starts with "￥" and holds no full-width colon, so indexOf gives -1 and
        // the currency style covers range 0 to 1, the "￥" sign itself.
        int colon_start_tripManage = tripManageText.indexOf("：");
        SpannableString spannableString_tripManage = new SpannableString(tripManageText);
        spannableString_tripManage.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), colon_start_tripManage + 1,  colon_start_tripManage + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvTripManagePrice.setText(spannableString_tripManage);
        mTvTripManagePrice.setTypeface(typeface);
        mTvTrainNumber.setText( trainOrder.tickets.get( 0 ).trainNumber );
        mTvTrainNumber.setTypeface(typeface);
        // Characters 5 to 9 of the formatted departure date; in a yyyy-MM-dd layout those are the
        // month and day.
        String shortDate = formatOrderTime( trainOrder.tickets.get( 0 ).departDate ).substring( 5, 10 );
        mTvDepartDate.setText( shortDate );
        mTvDepartTime.setText( trainOrder.tickets.get( 0 ).departTime );
        mTvDepartTime.setTypeface(typeface);
        mTvArriveTime.setText( trainOrder.tickets.get( 0 ).arriveTime );
        mTvArriveTime.setTypeface(typeface);
        mTvFromStation.setText( trainOrder.tickets.get( 0 ).fromStation );
        mTvToStation.setText( trainOrder.tickets.get( 0 ).toStation );

        // Passenger rows and seat-type rows are both built from the same passenger list;
        // showPassengers clears its container first.
        showPassengers( trainOrder.passengers );

        showSeatTypes( trainOrder.passengers );
        mTvContact.setText( trainOrder.contactName );
        mTvContactorPhone.setText( trainOrder.contactMobile );
        // With a service fee above zero the fee row shows it; otherwise the same row is relabelled
        // as the order total, shows priceText with the spans from above, and the separate amount
        // section is hidden.
        if (trainOrder.serverFee > 0.0f){
            mLayoutServiceFee.setVisibility(View.VISIBLE);

            float serviceFee = trainOrder.serverFee;
            String feeText;
            if (StringUtils.hasDecimal(serviceFee)){

                feeText = "￥"+StringUtils.formatDecimal(serviceFee);
            }else {

                feeText = "￥" + ((int)serviceFee);
            }
            // As with the management fee, the text has no colon, so the currency style lands on
            // the leading "￥".
            int colon_start_fee = feeText.indexOf("：");
            SpannableString spannableString_fee = new SpannableString(feeText);
            spannableString_fee.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), colon_start_fee + 1,  colon_start_fee + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvServiceFee.setText(spannableString_fee);
            mTvServiceFee.setTypeface(typeface);

        }else {
            SpannableString spannableString_total = new SpannableString(priceText);
            spannableString_total.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), colon_start + 1,  colon_start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString_total.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), colon_start + 2,  priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(spannableString_total);
            mTvServiceFee.setTypeface(typeface);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }

        if (trainOrder.changeOrders != null && trainOrder.changeOrders.size() > 0){
            showChangeOrders(trainOrder.changeOrders);
            addChangeZD.setVisibility(View.VISIBLE);
        } else {
            addChangeZD.setVisibility(View.GONE);
        }
        // Change is offered for order statuses 4, 10, 11 and 14 when departure is more than 40
        // minutes away and at least one passenger is neither changed nor in status 14.
        if(trainOrder.status == 4 ||trainOrder.status == 10 ||trainOrder.status == 11 ||trainOrder.status == 14 ){
            if(isDepartLaterThan40Min(trainOrder.tickets.get( 0 ).departDate,trainOrder.tickets.get( 0 ).departTime)){
                for(TrainOrderPassengerModel trainOrderPassengerModel : trainOrder.passengers){
                    // Each passenger that does not qualify sets the button GONE, and the first
                    // that does sets it VISIBLE and stops the loop, so a qualifying passenger
                    // anywhere in the list wins; with no passengers the visibility is left as it
                    // was.
                    if(trainOrderPassengerModel.isChange == false&&trainOrderPassengerModel.status != 14){
                        trainChangeBtn.setVisibility(View.VISIBLE);
                        break;
                    }else {
                        trainChangeBtn.setVisibility(View.GONE);
                    }
                }
            }else{
                trainChangeBtn.setVisibility(View.GONE);
            }
        }else{
            trainChangeBtn.setVisibility(View.GONE);
        }
        // A null or empty rcCode hides both reason sections; otherwise the code is shown as text.
        if(trainOrder.tickets.get( 0 ).rcCode == null || trainOrder.tickets.get( 0 ).rcCode.equals("")){
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }
        else {
            mTvReasonSeat.setText(trainOrder.tickets.get( 0 ).rcCode);
        }
        if(trainOrder.status == 1){
            mVPayBtn.setVisibility( View.VISIBLE );
        }else {
            mVPayBtn.setVisibility( View.GONE );
        }
        // Cancel shows for statuses 1 and 2, pay only for 1; a recorded pending payment then hides
        // both.
        if(trainOrder.status == 1 || trainOrder.status == 2){
            mVCancelBtn.setVisibility( View.VISIBLE );
        }
        else {
            mVCancelBtn.setVisibility( View.GONE );
        }
        if(isOrderProcessing){
            mVPayBtn.setVisibility( View.GONE );
            mVCancelBtn.setVisibility( View.GONE );
        }
        // Refund needs at least one passenger outside the refunded and refunding statuses (7, 8,
        // 10, 11). The flag is worked out anew on each load.
        hasRefundablePassenger = false;
        for (TrainOrderPassengerModel trainOrderPassenger : trainOrder.passengers) {
            if (!(trainOrderPassenger.status == 7 || trainOrderPassenger.status == 8 || trainOrderPassenger.status == 10 || trainOrderPassenger.status == 11)) {
                hasRefundablePassenger = true;
                break;
            }
        }
        // Refund needs order status 4, 10 or 11, trainProvider 0 and more than 40 whole minutes to
        // departure; when these fail, the refund button's visibility is not changed here.
        String departDate = trainOrder.tickets.get( 0 ).departDate;
        if((trainOrder.status == 4 ||trainOrder.status == 10 ||trainOrder.status == 11 ) && trainOrder.trainProvider == 0&&isRefundable(departDate)){
            if(hasRefundablePassenger){
                mVRefundBtn.setVisibility( View.VISIBLE );
            }else {
                mVRefundBtn.setVisibility(View.GONE);
            }
        }
        // The travel card hides only when both travelCode and travelRemark are empty; otherwise
        // each of its two rows shows or hides on its own value.
        if(StringUtils.isEmpty(trainOrder.travelCode)&&StringUtils.isEmpty(trainOrder.travelRemark)) {
            travelLayout.setVisibility( View.GONE );
        }else {
            travelLayout.setVisibility( View.VISIBLE );
            if(!StringUtils.isEmpty(trainOrder.travelCode)){
                travelReasonLayout.setVisibility( View.VISIBLE );
                travelReasonText.setText(trainOrder.travelCode);
            }
            else {
                travelReasonLayout.setVisibility( View.GONE );
            }
            if(!StringUtils.isEmpty(trainOrder.travelRemark)){
                travelRemarkLayout.setVisibility( View.VISIBLE );
                travelRemarkText.setText(trainOrder.travelRemark);
            }
            else {
                travelRemarkLayout.setVisibility( View.GONE );
            }
        }
        remarkOne.setText(trainOrder.moreRemarkOne);
        remarkTwo.setText(trainOrder.moreRemarkTwo);
        remarkThree.setText(trainOrder.moreRemarkThree);

        remarkTitleOne.setText(trainOrder.noteTooLTipOne);
        remarkTitleTwo.setText(trainOrder.noteTooLTipTwo);
        remarkTitleThree.setText(trainOrder.noteTooLTipThree);

        // A remark pair is hidden when either its title or its text is empty; the whole remark
        // card hides when all three titles, or all three texts, are empty.
        if(StringUtils.isEmpty(trainOrder.noteTooLTipOne)||StringUtils.isEmpty(trainOrder.moreRemarkOne)){
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility( View.GONE );
        }
        if(StringUtils.isEmpty(trainOrder.noteTooLTipTwo)||StringUtils.isEmpty(trainOrder.moreRemarkTwo)){
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility( View.GONE );
        }
        if(StringUtils.isEmpty(trainOrder.noteTooLTipThree)||StringUtils.isEmpty(trainOrder.moreRemarkThree)){
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility( View.GONE );
        }
        if(StringUtils.isEmpty(trainOrder.noteTooLTipOne)&&StringUtils.isEmpty(trainOrder.noteTooLTipTwo)&&StringUtils.isEmpty(trainOrder.noteTooLTipThree)){
            remarkView.setVisibility( View.GONE );
        }
        if(StringUtils.isEmpty(trainOrder.moreRemarkOne)&&StringUtils.isEmpty(trainOrder.moreRemarkTwo)&&StringUtils.isEmpty(trainOrder.moreRemarkThree)){
            remarkView.setVisibility( View.GONE );
        }

        // This check reads the visibilities set above, so it has to stay after the pay and refund
        // decisions; the night hint shows only when one of those buttons is visible and
        // isNightTime holds.
        if((mVPayBtn.getVisibility()== View.VISIBLE||mVRefundBtn.getVisibility()== View.VISIBLE )&&isNightTime()){
            mTvTrainHint.setVisibility(View.VISIBLE);
        }else {
            mTvTrainHint.setVisibility(View.GONE);

        }
        // Approval person and status come straight from the order; the card is hidden for orders
        // that are not approval orders.
        if(trainOrder.isApproalOrder){
            mTvApprovalPerson.setText(trainOrder.approalPerson);
            mTvApprovalStatus.setText(trainOrder.approvalStatusStr);
            mZDApprovalLayout.setVisibility( View.VISIBLE );
        }else {
            mZDApprovalLayout.setVisibility( View.GONE );
        }
        // The order is stored on the pay button's tag, from which payTrain reads it.
        mVPayBtn.setTag(trainOrder);
    }

    /**
     * From the travel list the screen finishes with result 12; otherwise an "index" extra first
     * opens IndexActivity and finishes, and the default back handling still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        if (fromTravelList) {
            setResult(12);
            finish();
        } else {
            String index = getIntent().getStringExtra("index");
            if (index != null) {
                goToIndexActivity();
            }
            super.onBackPressed();
        }
    }

    private void goToIndexActivity() {
        Intent intent = new Intent( this.getApplicationContext(), IndexActivity.class );
        startActivity( intent );
        this.finish();
    }

    /**
     * 填充席别信息
     */
    private void showSeatTypes(ArrayList<TrainOrderPassengerModel> passengers) {
        // Groups the passengers by realSeatType into one entry per type, holding the ticket count
        // and the unit price of the first passenger of that type.
        Typeface typeface = Typeface.createFromAsset(getAssets(), boldFontName);
        int total = passengers.size();
        ArrayList<TrainOrderPassengerModel> seatTypes = new ArrayList<>();
        for (TrainOrderPassengerModel passenger : passengers) {
            int number = 0;
            // The count for each passenger is stored in the copy's id field, so id here means
            // tickets of this seat type; for seat types [A, B, A] the copies are (A,2), (B,1),
            // (A,2).
            for (TrainOrderPassengerModel temp : passengers) {
                if (passenger.realSeatType.equals(temp.realSeatType)) {
                    number++;
                }
            }
            TrainOrderPassengerModel temp = new TrainOrderPassengerModel();
            temp.id = number;
            temp.realSeatType = passenger.realSeatType;
            temp.realUnitPrice = passenger.realUnitPrice;
            seatTypes.add(temp);
        }

        // Removes later duplicates working from the back, keeping the first of each type:
        // [(A,2),(B,1),(A,2)] loses index 2 when i is 0, leaving [(A,2),(B,1)] in order of first
        // appearance.
        for (int i = 0; i < seatTypes.size() - 1; i++) {
            for (int j = seatTypes.size() - 1; j > i; j--) {
                if (seatTypes.get(j).realSeatType.equals(seatTypes.get(i).realSeatType)) {
                    seatTypes.remove(j);
                }
            }
        }
        // Each entry inflates a row, but the text is written to the activity's mTvSeatName and
        // mTvPrice, so after the loop those show the last seat type's values; the row container
        // itself is set to GONE.
        for (TrainOrderPassengerModel trainOrderPassenger : seatTypes) {
            View layoutItem = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            String str = trainOrderPassenger.realSeatType + "  " + trainOrderPassenger.id + getString(R.string.zhang);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // The last two characters of the text are coloured black_9.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSeatName.setText(style);
            float price = trainOrderPassenger.realUnitPrice;
            String priceText;
            if (StringUtils.hasDecimal(price)){
                priceText = "￥" + StringUtils.formatDecimal(price);
            }else {
                priceText = "￥" + ((int) (price));
            }
            int colon_start = priceText.indexOf("：");
            SpannableString spannableString = new SpannableString(priceText);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), colon_start + 1,  colon_start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(spannableString);
            mTvPrice.setTypeface(typeface);
            mLayoutSeatList.addView(layoutItem, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            // Appends "type count+unit" for each seat type to seatTypeSummary.
            seatTypeSummary +=  trainOrderPassenger.realSeatType + " " + trainOrderPassenger.id + getString(R.string.zhang);
        }
    }

    /**
     * 填充乘车人信息
     */
    @SuppressLint("InflateParams")
    private void showPassengers(ArrayList<TrainOrderPassengerModel> passengers) {
        // Clearing first keeps rows from piling up when the order is reloaded.
        mLayoutPassengerList.removeAllViews();

        int size = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);
        int count = passengers.size();
        for (int i = 0; i < count; i++) {
            TrainOrderPassengerModel passenger = passengers.get(i);
            View layoutItem = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);
            TextView name = (TextView) layoutItem.findViewById(R.id.name);
            TextView cardType = (TextView) layoutItem.findViewById(R.id.card_name);
            TextView cardNo = (TextView) layoutItem.findViewById(R.id.card_number);
            TextView message = (TextView) layoutItem.findViewById(R.id.message);
            TextView seatType = (TextView) layoutItem.findViewById(R.id.seat_type);
            TextView info = (TextView) layoutItem.findViewById(R.id.info);
            View view = layoutItem.findViewById(R.id.line);
            // A flag value of 0 selects the text saying the booking SMS is sent, with the
            // passenger's mobile number appended.
            boolean isSend = passenger.isSend == 0;
            // 显示退票状态
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11) {
                // Passengers in refund status 7, 8, 10 or 11 get a second line with that status,
                // coloured black_9 from the line break to the end.
                String str = passenger.passengerName+ "\n" + getSeatStatusText(this, passenger.status);
                int colon_start = str.indexOf("\n");
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), colon_start, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                name.setText(style);
            } else {
                name.setText(passenger.passengerName);
            }

            message.setText(isSend ? "发送预定短信,手机号码：" + passenger.passengerMobile : "不发预定送短信");

            if (count == 0)
            {
                cardNo.setText(passenger.cardTypeName);
                cardNo.setText(passenger.cardTypeNumber);
            } else {
                // The seat number follows the seat type when present; otherwise an empty string
                // follows the space.
                seatType.setText(passenger.realSeatType + " " + ((passenger.seatNo != null) ? passenger.seatNo : ""));
                cardNo.setText(passenger.cardTypeName + " " + passenger.cardTypeNumber);
            }
            // The separator line under the last passenger is hidden.
            if (i == (count - 1)) {
                view.setVisibility(View.GONE);
            }
            // The cost-centre line shows only for "PUB" orders whose passenger has customizeItem1
            // set.
            if (!TextUtils.isEmpty(passenger.customizeItem1) && "PUB".equals(trainOrder.expensesType)) {
                info.setText(""+String.format(getString(R.string.train_cost_center), passenger.customizeItem1));
            } else {
                info.setVisibility(View.GONE);
            }
            mLayoutPassengerList.addView(layoutItem, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps order and passenger status codes to display text: codes 1, 2 and 4 to 11 come from
     * string resources, 12 to 14 are literals, and any other code, such as 3, returns an empty
     * string.
     */
    public static String getSeatStatusText(Context context, int status){
        String statusText = "";
        switch (status){
            case 1:
                statusText = context.getString(R.string.wait_pay);
                break;
            case 2:
                statusText = context.getString(R.string.already_pay);
                break;
            case 4:
                statusText = context.getString(R.string.already_out_ticket1);
                break;
            case 9:
                statusText = context.getString(R.string.buy_ticket_failed);
                break;
            case 8:
                statusText = context.getString(R.string.refund_handle_ing);
                break;
            case 7:
                statusText = context.getString(R.string.already_refund_ticket);
                break;
            case 6:
                statusText = context.getString(R.string.already_cancel);
                break;
            case 5:
                statusText = context.getString(R.string.cancel_handle_ing);
                break;
            case 10:
                statusText = context.getString(R.string.refund_part_ticket);
                break;
            case 11:
                statusText = context.getString(R.string.refund_part_ticket_handle_ing);
                break;
            case 12:
                statusText = "待审批";
                break;
            case 13:
                statusText = "占座中";
                break;
            case 14:
                statusText = "改签中";
                break;

        }
        return statusText;
    }
    /**
     * Set by each successful load; the button handlers and isRefundable read it, so they expect a
     * load to have completed.
     */
    TrainOrderItemModel trainOrder;
    ScheduleItemViewModel scheduleItem;
    PaymentService payHelper;
    RefundService refundService;
    String orderId;
    boolean fromTravelList;
    /**
     * Written by the approval-id response and read by the progress dialog's dismiss listener to
     * decide whether to open the approval screen.
     */
    private  String approvalId;
    boolean hasRefundablePassenger = false;
    /**
     * Builds the list of passengers that are not yet changed and not in status 7 or 8, and with
     * none shows a notice; otherwise it opens the train search with these passengers, both
     * stations, the departure time in milliseconds and the order id.
     */
    @OnClick(R.id.train_change_btn)
    public void trainChange(View v){
        ArrayList<ChangePassenger> list = new ArrayList<>();
        for(TrainOrderPassengerModel passenger :trainOrder.passengers){
            if(!passenger.isChange&&passenger.status != 7&&passenger.status != 8){
                ChangePassenger changePassenger = new ChangePassenger();
                changePassenger.OldSeatName = passenger.realSeatType;
                changePassenger.PassengerName = passenger.passengerName;
                changePassenger.CardNumber = passenger.cardTypeNumber;
                list.add(changePassenger);
            }
        }
        if(list.size() == 0){
            DialogHelper.showDialog(this,"暂无改签人").show();
        }else {
            String originDate = trainOrder.tickets.get( 0 ).departDate.substring( trainOrder.tickets.get( 0 ).departDate.indexOf( "(" ) + 1, trainOrder.tickets.get( 0 ).departDate.indexOf( ")" ) );
            Long time = Long.parseLong( originDate );


            Long hours = 0L;
            hours = Long.valueOf( trainOrder.tickets.get( 0 ).departTime.substring( 0, trainOrder.tickets.get( 0 ).departTime.indexOf( ":" ) ) );
            Long mins = 0L;
            mins = Long.valueOf( trainOrder.tickets.get( 0 ).departTime.substring( trainOrder.tickets.get( 0 ).departTime.indexOf( ":" ) + 1, trainOrder.tickets.get( 0 ).departTime.length() ) );
            // Same arithmetic as isDepartLaterThan40Min: the bracketed day value plus hours times
            // 3,600,000 and minutes times 60,000.
            long trainDepartTime = time + hours * 60 * 60 * 1000 + mins * 60 * 1000;
            Intent intent = new Intent(this, TrainSearchActivity.class);
            intent.putExtra("passengers",list);
            intent.putExtra("fromStation",trainOrder.tickets.get( 0 ).fromStation);
            intent.putExtra("toStation",trainOrder.tickets.get( 0 ).toStation);
            intent.putExtra("departTime",trainDepartTime);
            intent.putExtra("orderId",trainOrder.Id);
            startActivity( intent );
        }
    }
    /**
     * Relies on showOrderDetail having put the order on the button's tag; the cast fails for any
     * other kind of tag.
     */
    @OnClick(R.id.pay_btn)
    public void payTrain(View v) {
        payOrder((TrainOrderItemModel) v.getTag());

    }
    /**
     * The selection list is shared by the dialog rows and submitPartRefund, so it is emptied
     * before each new dialog.
     */
    @OnClick( R.id.refund_btn )
    public void refund(View v) {
        selectedRefundPassengers.clear();
        Dialog refundDialog = createRefundDialog(trainOrder.passengers);
        refundDialog.show();
    }

    /**
     * The reason chosen in CancelReasonDialog is passed on to cancelOrder.
     */
    @OnClick( R.id.cancel_btn )
    public void cancel(View v) {
        CancelReasonDialog dialog = new CancelReasonDialog();
        dialog.setCancelReasonListener(new CancelReasonDialog.CancelReasonListener() {
            @Override
            public void onReason(String reason) {
                cancelOrder(reason);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @OnClick( R.id.intent_approval_order)
    public void intentApprovalOrder() {
        requestApprovalOrder();
    }

    /**
     * 支付订单
     */
    private void payOrder(final TrainOrderItemModel orderItem) {

        // The progress dialog stays up while the pay methods load and is dismissed only on
        // success; on failure it turns into the error message.
        final ProgressDialogFragment loadingDialog = DialogHelper.showProgressDialog(this, "获取支付方式");

        // Set before the methods are fetched so whichever pay path is chosen reports here; success
        // hides pay and cancel and returns the result code, failure shows the message.
        payHelper.setPayResultCallback(new PaymentService.PayResultCallback() {
            @Override
            public void onPayResult(Boolean isSuccess, String msg) {
                if(isSuccess){
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    finishWithResult();
                } else {
                    DialogHelper.showDialog(TrainOrderDetailActivity.this, msg).show();
                }
            }
        });

        // The first argument is true for "PUB" orders.
        payHelper.getPayMethods(TrainOrderDetailActivity.this.trainOrder.expensesType.equals("PUB"),
                3, new PaymentService.PayMethodCallback() {
        @Override
        public void onPayMethods(final GetPaymentMethodResponse response, String errorMsg) {
            if (response != null) {

                // Success is recognised by comparing the message to the literal "操作成功". A null
                // response shows its error message in the progress dialog.
                if (errorMsg.equals("操作成功")) {
                    loadingDialog.dismissAllowingStateLoss();
                    // With none of third-party, credit or pre-deposit payment supported, only a
                    // notice is shown.
                    if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                        DialogHelper.showDialog( TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员" ).show();
                    } else {
                        DialogHelper.showPayMethodDialog( TrainOrderDetailActivity.this.getFragmentManager(), response, new DialogHelper.OnCostCenterSelectedListener() {
                            @Override
                            public void onSelected(int index, String name) {
                                // Index 0 pays from the company pre-deposit account, 1 from the
                                // credit account and 2 through the Alipay channel; any other index
                                // does nothing.
                                if (index == 0) {
                                    payHelper.payByAccount("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, trainOrder.Id, "PreDeposit", 1);
                                }
                                if (index == 1) {
                                    payHelper.payByAccount("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, trainOrder.Id, "CreditConsume", 1);
                                }
                                if (index == 2) {
                                    payHelper.payByChannel(orderItem.Id, 1, "Alipay");
                                }
                            }
                        });
                    }
                } else {
                    loadingDialog.showError(errorMsg);
                }
            } else {
                loadingDialog.showError(errorMsg);
            }
        }
    });
    }

    /**
     * Shows a progress dialog, then sends the order id and reason; a non-empty errorCode in the
     * response counts as failure even though the call itself succeeded.
     */
    private void cancelOrder(String reason) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderID = trainOrder.Id;
        request.cancelReason = reason;
        TrainApi.cancelOrder(request).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse response) {
                if (!StringUtils.isEmpty(response.errorCode)) {
                    dialog.showError(response.errorMsg);
                } else {
                    dialog.showSuccess(getString(R.string.cancel_order_success));
                    // The screen closes only once the success dialog is dismissed, after hiding
                    // pay and cancel and setting the result.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mVCancelBtn.setVisibility(View.GONE);
                            mVPayBtn.setVisibility(View.GONE);
                            finishWithResult();
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                // Errors other than RequestErrorThrowable show with an empty message.
                if (throwable instanceof RequestErrorThrowable) {
                    errorMsg = throwable.getMessage();
                }
                dialog.showError(errorMsg);
            }
        });
    }
    /**
     * Built up by showSeatTypes, one "type count+unit" part per seat type.
     */
    String seatTypeSummary = "";

    private void showTipDialog(String msg) {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(msg);
        messageDialog.show(getFragmentManager(), "\'");
    }

    /**
     * Result 22 goes back to the travel list and 100 to any other caller; back navigation from the
     * travel list uses 12 instead.
     */
    private void finishWithResult() {
        if (fromTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }
    /**
     * The dialog shows only the passenger checklist, with the bottom text and the reason field
     * hidden. Pressing OK with nothing selected shows an error message instead of submitting;
     * otherwise submitPartRefund gets the dialog and the order's total passenger count.
     */
    public Dialog createRefundDialog(final ArrayList<TrainOrderPassengerModel> passengers) {
        View refundDialogView = LayoutInflater.from(this).inflate(R.layout.train_order_return_dialog, null, false);
        TextView refundDialogBottomView = (TextView) refundDialogView.findViewById(R.id.refund_dialog_bottom_view);
        refundDialogBottomView.setVisibility(View.GONE);
        EditText reasonEdit = (EditText) refundDialogView.findViewById(R.id.remark_reason_edit);
        reasonEdit.setVisibility(View.GONE);
        LinearLayout passengerList = (LinearLayout) refundDialogView.findViewById(R.id.passengerList_layout);
        fillRefundPassengerList(passengerList, passengers);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(refundDialogView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);

            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (selectedRefundPassengers.size() == 0) {
                    MessageDialogFragment msgDialog = new MessageDialogFragment();
                    msgDialog.setMessage(getString(R.string.select_return_error));
                    msgDialog.show(getFragmentManager(), "");
                    return;
                } else {
                    submitPartRefund(dialog, passengers.size());
                }
            }
        });
        return builder.build();
    }
    /**
     * Passengers ticked in the refund dialog; refund() clears it, row clicks add or remove
     * entries, and submitPartRefund sends it.
     */
    ArrayList<TrainOrderPassengerModel> selectedRefundPassengers = new ArrayList<>();

    /**
     * Lists only passengers outside the refund statuses 7, 8, 10 and 11, the same set that makes
     * the refund button appear. Each row's tick is set from selectedRefundPassengers, whose
     * contains and remove use the model's equals.
     */
    public void fillRefundPassengerList(final LinearLayout passengerList, final ArrayList<TrainOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        for (final TrainOrderPassengerModel model : passengers) {
            if (!(model.status == 7 || model.status == 8 || model.status == 10 || model.status == 11)) {

                View view = LayoutInflater.from(this).inflate(R.layout.train_refund_item, null, false);

                TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
                final RadioButton checkBox = (RadioButton) view.findViewById(R.id.check_box);
                View viewLayout = view.findViewById(R.id.content);
                passengerName.setText(model.passengerName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            selectedRefundPassengers.remove(model);
                        } else {
                            checkBox.setChecked(true);
                            selectedRefundPassengers.add(model);

                        }

                        // After each toggle the whole list is rebuilt, so every tick is redrawn
                        // from the selection list rather than from the clicked box.
                        fillRefundPassengerList(passengerList, passengers);
                    }
                });
                if (selectedRefundPassengers.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                passengerList.addView(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 部分退票申请
     */
    private void submitPartRefund(final Dialog dialog, final int count) {
        // Submits the selected passengers in one partial refund call; on success the refund dialog
        // closes and the success text names each refunded passenger.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        refundService.portionRefund(selectedRefundPassengers).subscribe(new Action1<PortionRefundResponse>() {
            @Override
            public void call(PortionRefundResponse portionRefundResponse) {
                dialog.dismiss();
                String str = "";

                for (TrainOrderPassengerModel model : selectedRefundPassengers) {
                    // Names are joined with a trailing space, e.g. "A B " for two passengers.
                    str += model.passengerName + " ";
                }
                progressDialog.showSuccess(str + getString(R.string.user_refund_access));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // count is the order's total passenger count, not the number selected, so
                        // the refund button is hidden only for a one-passenger order before the
                        // screen finishes.
                        if (count == 1) {
                            mVRefundBtn.setVisibility(View.GONE);
                        }
                        finishWithResult();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the refund dialog also closes, and only RequestErrorThrowable
                // messages are shown.
                dialog.dismiss();
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    errorMsg = throwable.getMessage();
                }
                progressDialog.showError(errorMsg);
            }
        });
    }
    /**
     * Rebuilds "yyyy-MM-dd HH:mm:ss" by taking the formatted date without its last 8 characters
     * (the time part) and appending departTime plus ":00". It returns true only when more than 40
     * whole minutes remain. If parsing fails, departMillis stays 0 and the result is false.
     */
    private boolean isRefundable(String strDate) {
        // The text between the brackets is the departure day in milliseconds.
        String date = strDate.substring(strDate.indexOf("(") + 1, strDate.indexOf(")"));
        Long time = Long.valueOf(date);
        String string = DateUtils.formatDate(time.longValue());
        String str = string.substring(0, string.length() - 8) + trainOrder.tickets.get(0).departTime + ":00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long departMillis = 0L;
        Long nowMillis = System.currentTimeMillis();

        try {
            departMillis = simpleDateFormat.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(nowMillis >= departMillis){
        }

        // Integer division drops partial minutes: 40 minutes 59 seconds before departure gives 40,
        // which is not more than 40, so the result is false.
        Long checkRefund = (departMillis - nowMillis)/ (1000* 60L);
        return checkRefund > 40L;
    }
    @Override
    public void onRefresh() {
        // A refresh re-shows the loading fragment, whose bus event loads the order. The spinner
        // stops at once because the loader shows the progress.
        showLoadingFragment(R.id.loading_container, TRAIN_ORDER_FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
    }

    /*
    * 联系客服
    * */
    public void customer_service_click(View v) {
        // Asks for confirmation, then opens the dialer with the configured service phone;
        // ACTION_DIAL only fills in the number without placing the call.
        DialogHelper.showDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ AppConfig.getServicePhone(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    private boolean isNightTime() {

        String todayTime = DateUtils.formatHourMinute(System.currentTimeMillis());
        int nowTimeNumber = DateUtils.toMinutesOfDay(todayTime);
        int nightTimeStart = DateUtils.toMinutesOfDay("22:00");
        int nightTimeEnd = DateUtils.toMinutesOfDay("7:00");

        // Night wraps midnight, so the test is an OR: at or after the 22:00 value, or at or before
        // the 7:00 value, with both ends inclusive.
        return nowTimeNumber >= nightTimeStart || nowTimeNumber <= nightTimeEnd;
    }

    /**
     * 查询审批对象
     */
    private void requestApprovalOrder() {
        // The user cannot cancel the dialog; the listener below runs whenever it is dismissed.
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setCancelable( false );
        dialog.setMessage( "正在获取审批详情" );
        // The approval screen opens when the progress dialog is dismissed after a usable id came.
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (StringUtils.isEmpty( approvalId ) || approvalId.contains("Error")) return;
                Intent intent = new Intent( TrainOrderDetailActivity.this, TrainApprovalDetailActivity.class );
                // approvalId has passed the empty and "Error" checks here, and it must parse as an
                // int for the extra.
                intent.putExtra( "approvalId", Integer.parseInt( approvalId ) );
                startActivity(intent);
            }
        } );
        dialog.show( getFragmentManager(), "" );
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = trainOrder.Id;
        ApiCallHelper.getApprovalIdByOrderId( request ).subscribe( new Action1<GetApprovalIDByOrderIDResponse>() {
            @Override
            public void call(GetApprovalIDByOrderIDResponse response) {
                // approvalId is stored before the check so the dismiss listener sees the same
                // value; an empty value or one containing "Error" counts as failure.
                approvalId = response.orderResult;
                if(StringUtils.isEmpty( approvalId )||approvalId.contains("Error")){
                    dialog.showError("获取审批订单失败");
                }else{
                    dialog.showSuccess( getString( R.string.login_tip_success ) );
                }
            }
        }, new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable) {
                // Errors other than request errors get the fixed failure text.
                dialog.showError( throwable instanceof RequestErrorThrowable ? throwable.getMessage() : "获取审批订单失败" );
            }
        } );
    }
    /**
     * Maps change status strings "0" to "4" to display text; any other value returns an empty
     * string, and a null value makes the switch throw NullPointerException.
     */
    public String getChangeStatusText(String changeStatus){
        String changeStatusText = "";
        switch (changeStatus){
            case "0":
                changeStatusText = "改签申请中";
                break;
            case "1":
                changeStatusText = "占座成功";
                break;
            case "2":
                changeStatusText = "改签中";
                break;
            case "3":
                changeStatusText = "改签成功";
                break;
            case "4":
                changeStatusText = "已取消";
                break;
        }
        return changeStatusText;

    }
}
