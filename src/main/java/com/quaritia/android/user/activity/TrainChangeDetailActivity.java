/*
 * Shows one train ticket change order, fetched by the id passed in the launching intent, and lets
 * the user confirm, pay for or cancel it. onCreate binds the views and shows the loading fragment,
 * and a String bus event equal to TAG starts loadOrder. loadOrder draws the whole order and
 * chooses the buttons and price rows from ChangeStatus and PriceInfoType. While the status is "0",
 * a daemon Timer sends a tick every second to messageHandler on the main thread, and every tenth
 * tick calls refreshOrder, a lighter reload that stops the timer once the order leaves the wait.
 * payOrder passes the deadline, the amount and the expense flag set by these loads to the payment
 * screen.
 */
package com.quaritia.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.train.CancelChangeOrderRequest;
import com.quaritia.android.business.train.CancelChangeOrderResponse;
import com.quaritia.android.business.train.ChangeOrder;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.business.train.ConfirmChangeOrderRequest;
import com.quaritia.android.business.train.ConfirmChangeOrderResponse;
import com.quaritia.android.business.train.GetChangeOrderByIdRequest;
import com.quaritia.android.business.train.GetChangeOrderByIdResponse;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TrainChangeDetailActivity extends BaseActivity{
    /**
     * TAG serves both as the loading fragment's tag and as the bus event string that starts a full
     * load.
     */
    public static final String TAG = "TrainChangeDetailActivity";
    /**
     * showTrainError compares its argument to these constants with equals, so any other string
     * leaves the view unchanged.
     */
    private static final String STATE_APPLY_CHANGE = "APPLY_CHANGE";
    private static final String STATE_WAIT_CONFIRM_CHANGE = "WAIT_CONFIRM_CHANGE"; // start polling 系统占座中
    private static final String STATE_ERROR_CHANGE = "ERROR_CHANGE"; // show error message 错误消息
    private static final String STATE_CONFIRM_CHANGE = "CONFIRM_CHANGE";
    private static final String STATE_CONFIRM_CHANGE_PAY = "CONFIRM_CHANGE_PAY";

    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.depart_time)
    TextView departTime;

    @Bind(R.id.depart_station)
    TextView departStation;

    @Bind(R.id.arrive_time)
    TextView arriveTime;

    @Bind(R.id.arrive_station)
    TextView arriveStation;

    @Bind(R.id.depart_date)
    TextView departDate;

    @Bind(R.id.seat_name)
    TextView seatName;

    @Bind(R.id.seat_price)
    TextView seatPrice;

    @Bind(R.id.confirm_btn)
    PaperButton confirmBtn;

    @Bind(R.id.pay_btn)
    PaperButton payBtn;

    @Bind(R.id.cancel_btn)
    PaperButton cancelbtn;

    @Bind(R.id.passengerList_layout)
    LinearLayout passengerList;

    @Bind(R.id.train_error_layout)
    View trainErrorLayout;

    @Bind(R.id.train_error_info)
    TextView trainErrorInfo;

    @Bind(R.id.confirm_price_info)
    View confirmPriceInfo;

    @Bind(R.id.price_one)
    TextView priceOne;

    @Bind(R.id.price_one_info)
    TextView priceOneInfo;

    @Bind(R.id.price_two_layout)
    View priceTwoLayout;

    @Bind(R.id.price_two_info)
    TextView priceTwoInfo;

    @Bind(R.id.apply_time)
    TextView applyTime;

    @Bind(R.id.order_status)
    TextView orderStatus;

    /**
     * Read once in onCreate from the "orderId" extra. It is sent as the order id in every request
     * and to the payment screen, and it is null if the extra is absent.
     */
    private String orderId;

    /**
     * Epoch milliseconds of creation plus 1,500,000. For example, a creation value of
     * 1700000000000 gives 1700001500000. It is set only when CreateDate contains "(" and stays
     * null until a load sets it.
     */
    private Long payDeadline;

    /**
     * TotalTicketPrice as text, taken only when the status is "1" and handed to the payment screen
     * as "amount".
     */
    private String amountText;

    /**
     * Daemon timer of the current wait. showTrainError replaces it, and it is cancelled once a
     * price type is known, when the order leaves the wait, and in onDestroy. A cancelled Timer
     * cannot schedule again, so each wait needs a fresh one.
     */
    private Timer pollTimer;

    @OnClick(R.id.confirm_btn)
    public void confirmBtn(View view){
        confirmChangeOrder();
    }

    @OnClick(R.id.cancel_btn)
    public void cancelBtn(View view){

        DialogHelper.showDialog(this, "确认取消改签吗?", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                cancelChangeOrder();
            }
        }).show();
    }

    @OnClick(R.id.pay_btn)
    public void payChangeOrder(View view){
        payOrder();
    }

    @OnClick(R.id.train_back_setting)
    public void trainBackSetting(View view){
        onBackPressed();
    }

    /**
     * Every wait timer shares this task. The counter it increments is never reset, so ticks keep
     * counting across waits.
     */
    TimerTask pollTask;
    ArrayList<ChangePassenger> changePassengers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_change_detail_layout);
        // Binding must come after setContentView because the ids are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("orderId");

        // The TimerTask runs on the timer thread and only posts a message carrying an increasing
        // count, so all UI work stays on the main thread in messageHandler. A TimerTask can be
        // scheduled only once, so each entry into the wait state schedules a new task that runs it.
        pollTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // The value is posted before the increment, so the first tick carries 1 and the
                // tenth carries 10.
                msg.what = pollCount++;
                messageHandler.sendMessage(msg);
            }
        };
        // The loading fragment covers the screen in the train colour until a successful loadOrder
        // hides it.
        showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Only the string equal to TAG starts a full load; any other String event is ignored.
        if (TAG.equals(event)) {
            loadOrder();
        }
    }

    /**
     * Read and incremented only on the timer thread. It starts at 1.
     */
    private int pollCount = 1;

    /**
     * Fills the header, dates, status and passenger rows. DepartDate and CreateDate must each have
     * "(" before ")", otherwise substring throws. The text between the brackets is parsed as epoch
     * milliseconds; for example, "x(1700000000000)y" yields 1700000000000.
     */
    private void showOrder(ChangeOrder order){

        number.setText(order.TrainNumber);
        departTime.setText(order.DepartTime);
        arriveTime.setText(order.ArriveTime);
        seatName.setText(order.SeatTypeName);
        seatPrice.setText("¥"+String.valueOf(order.TicketPrice));

        String dateStr = order.DepartDate.substring(order.DepartDate.indexOf("(") + 1, order.DepartDate.indexOf(")"));
        departDate.setText(DateUtils.formatDate(Long.valueOf(dateStr)));
        departStation.setText(order.FromStation);
        arriveStation.setText(order.ToStation);

        String createStr = order.CreateDate.substring(order.CreateDate.indexOf("(") + 1, order.CreateDate.indexOf(")"));
        applyTime.setText(DateUtils.formatDate(Long.valueOf(createStr)));
        // A status outside "0" to "4" shows as empty text.
        orderStatus.setText(changeStatusText(order.ChangeStatus));
        fillPassengers(passengerList, order);
    }

    /**
     * The constant is the receiver of each equals, so a null status falls through every test and
     * returns "".
     */
    private String changeStatusText(String status){
        return "0".equals(status) ? "改签申请中" :
                "1".equals(status) ? "占座成功" :
                        "2".equals(status) ? "改签中" :
                                "3".equals(status) ? "改签成功" :
                                        "4".equals(status) ? "已取消" : "";

    }

    /**
     * Only the wait and error states change the view. The wait state also starts polling, which
     * calls refreshOrder every tenth tick.
     */
    public void showTrainError(String state) {
        if (STATE_APPLY_CHANGE.equals(state)) {

        } else if (STATE_WAIT_CONFIRM_CHANGE.equals(state)) {
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setTextColor(getResources().getColor(R.color.red));
            trainErrorInfo.setText("系统正在占座,请稍后刷新查看占座结果");

            // The daemon timer does not keep the process alive. It ticks immediately and then
            // every 1000 ms; a timer of an earlier wait is stopped first.
            if (pollTimer != null) {
                pollTimer.cancel();
            }
            pollTimer = new Timer(true);
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs the shared task body on this timer's own thread.
                    pollTask.run();
                }
            }, 0, 1000 * 1); //立即执行，之后每1000ms执行一次

        } else if (STATE_ERROR_CHANGE.equals(state)) {
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setText("错误消息");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code that payOrder uses, so any return from the payment screen puts
        // the loading fragment up again, whatever the result code.
        if(requestCode==12){
            Log.e("requestCode====", requestCode + "");
            showLoading();
        }
    }

    /**
     * Full load: showOrder draws the order, then the deadline, help text, polling and buttons are
     * set from the status. Each button is only shown or hidden inside its own branch, so a view
     * not touched by the current status keeps the visibility it had from the layout or from an
     * earlier load.
     */
    public void loadOrder(){
        GetChangeOrderByIdRequest request = new GetChangeOrderByIdRequest();
        request.ChangeOrderId = orderId;

        TrainApi.getChangeOrderById(request).subscribe(new Action1<GetChangeOrderByIdResponse>() {
            @Override
            public void call(GetChangeOrderByIdResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GetChangeOrderByIdResponse response) {
                ChangeOrder changeOrder = response.changeOrder;
                showOrder(changeOrder);

                // Same deadline rule as refreshOrder; for example, creation at 1700000000000 gives
                // 1700001500000.
                if (changeOrder.CreateDate != null && changeOrder.CreateDate.contains("(")) {
                    String dateStr = changeOrder.CreateDate.substring(changeOrder.CreateDate.indexOf("(") + 1, changeOrder.CreateDate.indexOf(")"));
                    payDeadline = Long.parseLong(dateStr) + 1500000L; // 创建时间加25分钟
                }

                // Non-empty HelpInfo is shown in the error panel. Otherwise the panel is hidden,
                // which also clears any wait message left from before.
                if (!StringUtils.isEmpty(changeOrder.HelpInfo)) {
                    trainErrorLayout.setVisibility(View.VISIBLE);
                    trainErrorInfo.setText(changeOrder.HelpInfo);

                } else {
                    trainErrorLayout.setVisibility(View.GONE);
                }

                // Status "0" means the seat is still being taken, so polling starts here. It is
                // not stopped until status "1" with a known price type or a status other than "0"
                // is seen, or the activity is destroyed.
                if("0".equals(changeOrder.ChangeStatus)){
                    // Each full load in this status replaces the running timer, so repeated loads
                    // do not stack timers.
                    showTrainError(STATE_WAIT_CONFIRM_CHANGE);
                }

                // With price type "2" or "3", the first price row shows TotalPricediff and confirm
                // is offered. With type "1", it shows TotalTicketPrice, the second row shows
                // TotalPricediff, and pay is offered. For any other type no action button appears
                // and the timer keeps running.
                if("1".equals(changeOrder.ChangeStatus)){
                    if (changeOrder.HelpInfo != null) {
                        trainErrorInfo.setText(changeOrder.HelpInfo);
                    }

                    amountText = String.valueOf(changeOrder.TotalTicketPrice);
                    cancelbtn.setVisibility(View.VISIBLE);

                    if("2".equals(changeOrder.PriceInfoType)||"3".equals(changeOrder.PriceInfoType)){
                        confirmBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("退还票款差额");
                        priceOneInfo.setText("¥"+ changeOrder.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);

                        if(pollTimer!=null){
                            pollTimer.cancel();
                        }

                    }
                    if("1".equals(changeOrder.PriceInfoType)){
                        payBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("收取新票款");
                        priceOneInfo.setText("¥"+ changeOrder.TotalTicketPrice);

                        priceTwoInfo.setText("¥"+ changeOrder.TotalPricediff);

                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        priceTwoLayout.setVisibility(View.VISIBLE);

                        // Once set, publicExpense stays true for the rest of the activity's life.
                        if("PUB".equals(changeOrder.ExpensesType)){// 公费
                            publicExpense = true;
                        }

                        if(pollTimer!=null){
                            pollTimer.cancel();
                        }
                    }
                }
                // Statuses "2", "3" and "4" hide all three action buttons; "3" also hides the help
                // panel.
                if("2".equals(changeOrder.ChangeStatus)){// 改签中
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelbtn.setVisibility(View.GONE);
                }

                if("3".equals(changeOrder.ChangeStatus)){// 改签成功
                    trainErrorLayout.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelbtn.setVisibility(View.GONE);
                }

                if("4".equals(changeOrder.ChangeStatus)){// 已取消
                    cancelbtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                }

                // Loading is hidden only on success. On a request error the fragment stays up and
                // shows the error.
                hideLoadingFragment();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                // Errors of any other type are dropped, and the loading fragment is left as it is.
                if (!(e instanceof RequestErrorThrowable)) return;
                RequestErrorThrowable re = (RequestErrorThrowable) e;
                LoadingFragment loadingFragment = getLoadingFragment();
                if (loadingFragment != null) {
                    loadingFragment.showError(re.getErrorCode(), re.getMessage(), false);
                }
            }
        });
    }

    /**
     * Lighter reload used by the poll. It updates only the pay deadline, the passengers and the
     * status "1" buttons and prices; any status but "0" and "1" ends the polling and loads the
     * whole order again. It does not redraw the header, and it does not hide loading.
     */
    public void refreshOrder(){
        GetChangeOrderByIdRequest request = new GetChangeOrderByIdRequest();
        request.ChangeOrderId = orderId;

        TrainApi.getChangeOrderById(request).subscribe(new Action1<GetChangeOrderByIdResponse>() {
            @Override
            public void call(GetChangeOrderByIdResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GetChangeOrderByIdResponse response) {
                ChangeOrder changeOrder =  response.changeOrder;

                if(changeOrder.CreateDate!=null&&changeOrder.CreateDate.contains("(")){
                    String dateStr = changeOrder.CreateDate.substring(changeOrder.CreateDate.indexOf("(")+1,changeOrder.CreateDate.indexOf(")"));
                    // Same formula as in loadOrder, so the deadline is kept current on every poll.
                    payDeadline = Long.parseLong(dateStr) + 1500000L;
                }

                if("1".equals(changeOrder.ChangeStatus)){
                    // Passenger rows are redrawn only for status "1"; while the status is "0" they
                    // keep what showOrder drew.
                    fillPassengers(passengerList, changeOrder);

                    if (changeOrder.HelpInfo != null) {
                        trainErrorInfo.setText(changeOrder.HelpInfo);
                    }

                    amountText = String.valueOf(changeOrder.TotalTicketPrice);
                    cancelbtn.setVisibility(View.VISIBLE);

                    if("2".equals(changeOrder.PriceInfoType)||"3".equals(changeOrder.PriceInfoType)){
                        confirmBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("退还票款差额");
                        priceOneInfo.setText("¥"+ changeOrder.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);

                        if(pollTimer!=null){
                            pollTimer.cancel();
                        }

                    }
                    if("1".equals(changeOrder.PriceInfoType)){
                        payBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("收取新票款");
                        priceOneInfo.setText("¥"+ changeOrder.TotalTicketPrice);

                        priceTwoInfo.setText("¥"+ changeOrder.TotalPricediff);

                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        priceTwoLayout.setVisibility(View.VISIBLE);

                        if("PUB".equals(changeOrder.ExpensesType)){// 公费
                            publicExpense = true;
                        }

                        if(pollTimer!=null){
                            pollTimer.cancel();
                        }
                    }
                }
                // A change that left the wait other than by a held seat (e.g. cancelled, "4") ends
                // the polling, and the full load shows its status, help text and buttons.
                if(!"0".equals(changeOrder.ChangeStatus) && !"1".equals(changeOrder.ChangeStatus)){
                    if (changeOrder.HelpInfo != null) {
                        trainErrorInfo.setText(changeOrder.HelpInfo);
                    }
                    if(pollTimer!=null){
                        pollTimer.cancel();
                    }
                    showLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // An error only shows a dialog and leaves the timer running, so the next tenth tick
            // sends the request again.
            public void handleError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    DialogHelper.showDialog(TrainChangeDetailActivity.this, e.getMessage()).show();
                }
            }
        });
    }

    /**
     * Rebuilds the rows from scratch. Passengername must be non-null and is split on ",". SeatNo
     * is split on "|" and matched to names by index, but only when it contains "|", and it must
     * then have at least as many parts as there are names. Example: "A,B" with "3A|3B" gives rows
     * A/3A and B/3B; "A,B" with "3A" gives two rows with no seat set; "A" with "3A" gives A/3A.
     */
    public void fillPassengers(LinearLayout container, ChangeOrder changeOrder) {
        container.removeAllViews();


        ChangePassenger singlePassenger = new ChangePassenger();
        singlePassenger.PassengerName = changeOrder.Passengername;
        singlePassenger.NewSeatName = changeOrder.SeatNo;

        ArrayList<ChangePassenger> changePassengers = new ArrayList<>();

        if(changeOrder.Passengername.contains(",")){

            String[] passengers = changeOrder.Passengername.split(",");
            if(changeOrder.SeatNo!=null&&changeOrder.SeatNo.contains("|")){
                String[] seatNos = changeOrder.SeatNo.split("\\|");
                for(int i=0; i<passengers.length; i++){
                    ChangePassenger changePassenger = new ChangePassenger();
                    changePassenger.PassengerName = passengers[i];
                    changePassenger.NewSeatName = seatNos[i];

                    changePassengers.add(changePassenger);
                }
            }else{
                for(int i=0; i<passengers.length; i++){
                    ChangePassenger changePassenger = new ChangePassenger();
                    changePassenger.PassengerName = passengers[i];
                    changePassengers.add(changePassenger);
                }
            }

        }else{
            changePassengers.add(singlePassenger);
        }

        for (ChangePassenger changePassenger : changePassengers) {
            // With no parent, the item root's layout params are not applied, so addView supplies
            // full width and wrapped height.
            View view = LayoutInflater.from(this).inflate(R.layout.train_change_detail_item, null, false);
            TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
            TextView seatNo = (TextView) view.findViewById(R.id.seat_number);

            // A null seat leaves the item layout's own text in place.
            if(changePassenger.NewSeatName!=null){
                seatNo.setText(changePassenger.NewSeatName);
            }

            passengerName.setText(changePassenger.PassengerName);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A progress dialog blocks the screen and is dismissed on both success and error.
     * dismissAllowingStateLoss lets the dismissal go through even if the activity's state was
     * already saved.
     */
    public void confirmChangeOrder(){
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage("正在提交");
        progress.show(getFragmentManager(), "");

        ConfirmChangeOrderRequest confirmChangeOrderRequest = new ConfirmChangeOrderRequest();
        confirmChangeOrderRequest.ChangeOrderID = orderId;

        TrainApi.confirmChangeOrder(confirmChangeOrderRequest).subscribe(new Action1<ConfirmChangeOrderResponse>() {
            @Override
            public void call(ConfirmChangeOrderResponse confirmChangeOrderResponse) {
                handleResponse(confirmChangeOrderResponse);
            }

            public void handleResponse(ConfirmChangeOrderResponse response) {
                progress.dismissAllowingStateLoss();

                DialogHelper.showDialog(TrainChangeDetailActivity.this, "改签订单成功").show();

                // After success, the loading fragment is put back up with the same call used after
                // a return from payment.
                showLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                progress.dismissAllowingStateLoss();
                if (e instanceof RequestErrorThrowable) {
                    DialogHelper.showDialog(TrainChangeDetailActivity.this, e.getMessage()).show();
                }
            }
        });
    }

    public void cancelChangeOrder(){
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage("正在提交");
        progress.show(getFragmentManager(), "");

        CancelChangeOrderRequest cancelChangeOrderRequest = new CancelChangeOrderRequest();
        // The cancel request carries the same change order id as the other requests, in its
        // OrderId field.
        cancelChangeOrderRequest.OrderId = orderId;

        TrainApi.cancelChangeOrder(cancelChangeOrderRequest).subscribe(new Action1<CancelChangeOrderResponse>() {
            @Override
            public void call(CancelChangeOrderResponse cancelChangeOrderResponse) {
                handleResponse(cancelChangeOrderResponse);
            }

            public void handleResponse(CancelChangeOrderResponse response) {
                progress.dismissAllowingStateLoss();
                DialogHelper.showDialog(TrainChangeDetailActivity.this, "取消订单成功").show();

                showLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                progress.dismissAllowingStateLoss();
                if (e instanceof RequestErrorThrowable) {
                    // On a request error, the help panel is hidden before the message dialog is
                    // shown.
                    trainErrorLayout.setVisibility(View.GONE);
                    DialogHelper.showDialog(TrainChangeDetailActivity.this, e.getMessage()).show();
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so handleMessage runs there and may touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", msg.what + "");
            // 每10次计时刷新一次订单
            if (msg.what % 10 == 0) {
                refreshOrder();
            }
        }
    };

    /**
     * Sent as the "ExpensesType" extra; it is set when the expenses type is "PUB".
     */
    private boolean publicExpense = false;

    private void payOrder() {
        Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("orderId", orderId);

        long now = new Date().getTime();
        // payDeadline must have been set by a load, since unboxing a null Long throws.
        long end = payDeadline;

        // Minutes left are (end - now) / 60000, reduced with % 60. For example, 1,200,000 ms left
        // gives 20, and the text "20分钟".
        intent.putExtra("payTime",((end-now)/(1000*60)%60)+"分钟");

        intent.putExtra("amount",amountText);
        intent.putExtra("ExpensesType",publicExpense);

        // onActivityResult checks for this request code, 12.
        startActivityForResult(intent, 12);

    }

    private void showLoading() {
        showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from reaching messageHandler after the activity
        // is gone, and the activity is also taken off the default bus.
        super.onDestroy();

        if (pollTimer != null) {
            pollTimer.cancel();
        }
        Bus.getDefault().unregister(this);
    }
}
