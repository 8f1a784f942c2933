/*
 * Drives the ticket-change confirmation screen. It shows the chosen train, seat and passengers
 * from the intent and lets the user tick passengers and submit a change request. It then polls the
 * change order until the server answers, and finally offers confirm, pay or cancel. applyChange is
 * the only place that sets changeOrderId, which the later query, confirm, cancel and pay steps all
 * read, so they depend on that call having succeeded. Polling runs on a daemon Timer whose ticks
 * reach a Handler on the UI thread; query results choose which buttons and price rows appear and
 * stop the timer.
 */
package com.quaritia.android.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.train.ApplyChangeOrderRequest;
import com.quaritia.android.business.train.ApplyChangeOrderResponse;
import com.quaritia.android.business.train.CancelChangeOrderRequest;
import com.quaritia.android.business.train.CancelChangeOrderResponse;
import com.quaritia.android.business.train.ChangeOrder;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.business.train.ConfirmChangeOrderRequest;
import com.quaritia.android.business.train.ConfirmChangeOrderResponse;
import com.quaritia.android.business.train.GetChangeOrderByIdRequest;
import com.quaritia.android.business.train.GetChangeOrderByIdResponse;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TrainChangeConfirmActivity extends BaseActivity {

    public static final String TAG = TrainChangeConfirmActivity.class.getSimpleName();
    private static final String APPLY_CHANGE = "APPLY_CHANGE";//申请改签
    private static final String WAIT_CONFIRM_CHANGE = "WAIT_CONFIRM_CHANGE";//系统正在占座
    private static final String ERROR_CHANGE = "ERROR_CHANGE";//占座出错
    private static final String CONFIRM_CHANGE = "CONFIRM_CHANGE";
    private static final String CONFIRM_CHANGE_PAY = "CONFIRM_CHANGE_PAY";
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
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.seat_name)
    TextView seatName;
    @Bind(R.id.seat_price)
    TextView seatPrice;
    /**
     * Train and seat picked for the change, read from the intent in onCreate. They fill the
     * header, are checked by validateSelection and are copied into the apply request.
     */
    TrainListModel trainModel;
    SeatModel seatModel;
    @Bind(R.id.confirm_btn)
    PaperButton confirmBtn;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;
    @Bind(R.id.cancel_btn)
    PaperButton cancelBtn;
    @Bind(R.id.passengerList_layout)
    LinearLayout passengerList;
    @Bind(R.id.train_error_layout)
    View trainErrorLayout;
    @Bind(R.id.train_error_info)
    TextView trainErrorInfo;
    @Bind(R.id.submit_layout)
    View submitLayout;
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
    /**
     * Cleared once the request is submitted. After that, rows hide their checkbox and ignore taps,
     * freezing the selection that was sent.
     */
    boolean selectable = true;
    /**
     * Set only when a polled order's ExpensesType is "PUB" and never reset here. It is passed to
     * the pay screen.
     */
    boolean publicExpense = false;
    /**
     * Passengers ticked in the list. They are sent with the apply request and, once submitted,
     * shown alone. Rows are recreated on every render, so each row's checked state is rebuilt from
     * membership in this list.
     */
    ArrayList<ChangePassenger> selectedPassengers = new ArrayList<ChangePassenger>();
    /**
     * Id returned by the apply call; query, confirm, cancel and pay all send or pass it.
     */
    private String changeOrderId;
    /**
     * Epoch milliseconds, recomputed from the order's creation time on each polled result. It
     * stays null until a polled order carries a CreateDate with a parenthesised value.
     */
    private Long payDeadline;//支付截止时间
    /**
     * Ticket total from the last polled order with status "1", kept as text for the pay screen.
     */
    private String totalPrice;
    /**
     * Created when the change enters the waiting state. It is cancelled when a polled result
     * settles the price, when status "4" arrives, or in onDestroy.
     */
    private Timer refreshTimer;
    public ArrayList<ChangePassenger> changePassengers;
    private int refreshCount = 1;//计时器每秒加一,每10秒查询一次
    /**
     * Created with the activity, so it runs on the UI thread, where queryChangeOrder may touch
     * views; ticks from the Timer's background thread are posted here. what carries the tick
     * count. Ticks fire at 0 s, 1 s and so on, counting from 1, so the tenth tick at about 9 s
     * triggers the first query, and one more follows every 10 s.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", msg.what + "");
            if (msg.what % 10 == 0) {
                queryChangeOrder();
            }
        }
    };
    /**
     * Built once in onCreate and scheduled by onChangeStatus. Each run posts the next tick count
     * to handler.
     */
    TimerTask refreshTask;


    /**
     * Submits only after validateSelection passes; the request itself is built in applyChange.
     */
    @OnClick(R.id.submit_btn)
    public void submitBtn(View v) {
        if (validateSelection()) {
            applyChange();
        }
    }

    @OnClick(R.id.confirm_btn)
    public void confirmBtn(View v) {
        confirmChange();
    }

    /**
     * Asks first; cancelChange runs only from the dialog's confirm callback, after the dialog is
     * dismissed.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtn(View v) {
        DialogHelper.showDialog(TrainChangeConfirmActivity.this, "确认取消改签吗?", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                cancelChange();
            }
        }).show();

    }

    /**
     * Opens payment using the id, total, deadline and expense flag gathered by applying and
     * polling.
     */
    @OnClick(R.id.pay_btn)
    public void payChangeOrder(View v) {
        goToPay();
    }

    @OnClick(R.id.train_back_setting)
    public void trainBackSetting(View v){
      onBackPressed();
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own dialog. They reject
     * an empty selection, more passengers than seatYupiao parsed as an int, or any original seat
     * containing 卧 when more than one passenger is selected. Example: seatYupiao "2" with three
     * selected fails the second check, while one selected sleeper passenger passes all three.
     */
    private boolean validateSelection() {
        if (selectedPassengers.size() == 0) {
            DialogHelper.showDialog(TrainChangeConfirmActivity.this, "请选择改签人").show();
            return false;
        } else if (selectedPassengers.size() > Integer.parseInt(seatModel.seatYupiao)) {
            DialogHelper.showDialog(TrainChangeConfirmActivity.this, "该班次只有" + seatModel.seatYupiao + "张余座,请分别提交或更换其他时间").show();
            return false;
        } else {
            for (ChangePassenger passenger : selectedPassengers) {
                if (passenger.OldSeatName.contains("卧") && selectedPassengers.size() > 1) {
                    DialogHelper.showDialog(TrainChangeConfirmActivity.this, "多人提交改签，原票不能是卧铺,可分别提交").show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ButterKnife.bind must follow setContentView so the bound ids exist. An absent extra yields
     * null. The passenger list is drawn only through showTrainInfo, so it stays empty unless both
     * models arrived. The polling task is created here but not started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_change_layout);
        ButterKnife.bind(this);
        trainModel = getIntent().getParcelableExtra("trainModel");
        seatModel = getIntent().getParcelableExtra("seatModel");
        changePassengers = getIntent().getParcelableArrayListExtra("changePassengers");
        //填充页面车次等信息
        if (trainModel != null && seatModel != null) {
            showTrainInfo(trainModel, seatModel);
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = refreshCount++;
                handler.sendMessage(message);
            }
        };
    }


    /**
     * Fills the header. Each station icon shows whether the trip starts at the train's first
     * station or ends at its last, and otherwise shows a pass-by icon. It ends by rendering the
     * passengers from the intent while they are still selectable.
     */
    private void showTrainInfo(TrainListModel trainModel, SeatModel seatModel) {
        number.setText(trainModel.trainNumber);
        departTime.setText(trainModel.departTime);
        arriveTime.setText(trainModel.arriveTime);
        seatName.setText(seatModel.seatName);
        seatPrice.setText("¥" + seatModel.seatPrice);
        departDate.setText(DateUtils.formatDate(DateUtils.parseDate(trainModel.departDate)));
        departStation.setText(trainModel.fromStationName);
        arriveStation.setText(trainModel.toStationName);
        duration.setText(DateUtils.formatDuration(trainModel.runTime));
        if (trainModel.isFirstStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        departStation.setText(trainModel.fromStationName);
        if (trainModel.isLastStation) {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        showPassengers(passengerList, changePassengers);
    }

    /**
     * Only the waiting state goes beyond the error area. It locks selection, reduces the list to
     * the submitted passengers, swaps the submit bar for a red status message and starts polling.
     * APPLY_CHANGE does nothing.
     */
    public void onChangeStatus(String action) {
        if (APPLY_CHANGE.equals(action)) {

        } else if (WAIT_CONFIRM_CHANGE.equals(action)) {//改签占座中
            selectable = false;
            showPassengers(passengerList, selectedPassengers);
            submitLayout.setVisibility(View.GONE);
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setTextColor(getResources().getColor(R.color.red));
            trainErrorInfo.setText("系统正在占座,请稍后刷新查看占座结果");
            //定时处理
            refreshTimer = new Timer(true);
            // Delay 0 and period 1000 ms. The daemon flag set above keeps the Timer thread from
            // holding the process alive on its own.
            refreshTimer.schedule(refreshTask, 0, 1000);
        } else if (ERROR_CHANGE.equals(action)) {
            submitLayout.setVisibility(View.GONE);
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setText("错误消息");
        }
    }

    //组装更新乘客信息
    public void showChangeOrder(ChangeOrder changeOrder) {
        // Rebuilds the list from a polled order. A comma in Passengername means several
        // passengers, and SeatNo is then split on | and matched to the names by index. Example:
        // "A,B" with "s1|s2" gives rows A with s1 and B with s2. "A,B" with no | gives two rows
        // without a seat, and a single name keeps the whole SeatNo. The result replaces
        // changePassengers and is redrawn.
        ChangePassenger pass = new ChangePassenger();
        pass.PassengerName = changeOrder.Passengername;
        pass.NewSeatName = changeOrder.SeatNo;
        ArrayList<ChangePassenger> passengers = new ArrayList<>();
        if (changeOrder.Passengername.contains(",")) {
            String[] names = changeOrder.Passengername.split(",");
            if (changeOrder.SeatNo != null && changeOrder.SeatNo.contains("|")) {
                // | is a regex metacharacter, so it is escaped for split.
                String[] seatNames = changeOrder.SeatNo.split("\\|");
                for (int i = 0; i < names.length; i++) {
                    ChangePassenger p = new ChangePassenger();
                    p.PassengerName = names[i];
                    p.NewSeatName = seatNames[i];
                    passengers.add(p);
                }
            } else {
                for (int i = 0; i < names.length; i++) {
                    ChangePassenger p = new ChangePassenger();
                    p.PassengerName = names[i];
                    passengers.add(p);
                }
            }
        } else {
            passengers.add(pass);
        }
        changePassengers = passengers;
        showPassengers(passengerList, changePassengers);
    }

    //查询改签单
    public void queryChangeOrder() {
        // Runs on every tenth tick. Each result recomputes the pay deadline. Status "1" shows the
        // new passengers, help text and the cancel button. Price type "2" or "3" then shows
        // confirm with the difference, and "1" shows pay with the new fare and the difference;
        // both stop the timer. Status "4" shows help text and stops the timer. Every other
        // combination leaves polling running.
        GetChangeOrderByIdRequest getChangeOrderByIdRequest = new GetChangeOrderByIdRequest();
        getChangeOrderByIdRequest.ChangeOrderId = changeOrderId;
        TrainApi.getChangeOrderById(getChangeOrderByIdRequest)
                .subscribe(new Action1<GetChangeOrderByIdResponse>() {
                            public void call(GetChangeOrderByIdResponse getChangeOrderByIdResponse) {
                                onQueryResult(getChangeOrderByIdResponse);
                            }

                            public void onQueryResult(GetChangeOrderByIdResponse getChangeOrderByIdResponse) {
                                ChangeOrder changeOrder = getChangeOrderByIdResponse.changeOrder;
                                //支付截止时间为创建时间后25分钟
                                if (changeOrder.CreateDate != null && changeOrder.CreateDate.contains("(")) {
                                    // Takes the text between the first ( and the first ) as epoch
                                    // milliseconds. The deadline adds 25 × 60 × 1000 = 1,500,000
                                    // ms, so a value of 1000000 gives 2500000.
                                    String createMillis = changeOrder.CreateDate.substring(changeOrder.CreateDate.indexOf("(") + 1, changeOrder.CreateDate.indexOf(")"));
                                    long createTime = Long.parseLong(createMillis);
                                    payDeadline = createTime + (25 * 60 * 1000);
                                }
                                if ("1".equals(changeOrder.ChangeStatus)) {
                                    showChangeOrder(changeOrder);
                                    if (changeOrder.HelpInfo != null) {
                                        trainErrorInfo.setText(changeOrder.HelpInfo);
                                    }
                                    totalPrice = String.valueOf(changeOrder.TotalTicketPrice);
                                    cancelBtn.setVisibility(View.VISIBLE);
                                    if ("2".equals(changeOrder.PriceInfoType) || "3".equals(changeOrder.PriceInfoType)) {
                                        confirmBtn.setVisibility(View.VISIBLE);
                                        priceOne.setText("退还票款差额");
                                        priceOneInfo.setText("¥" + changeOrder.TotalPricediff);
                                        confirmPriceInfo.setVisibility(View.VISIBLE);
                                        // Stopping the timer here ends polling once the price
                                        // outcome is known, so the buttons shown above are not
                                        // redrawn by later queries.
                                        if (refreshTimer != null)
                                            refreshTimer.cancel();
                                    } else if ("1".equals(changeOrder.PriceInfoType)) {
                                        payBtn.setVisibility(View.VISIBLE);
                                        priceOne.setText("收取新票款");
                                        priceOneInfo.setText("¥" + changeOrder.TotalTicketPrice);
                                        priceTwoInfo.setText("¥" + changeOrder.TotalPricediff);
                                        confirmPriceInfo.setVisibility(View.VISIBLE);
                                        priceTwoLayout.setVisibility(View.VISIBLE);
                                        if ("PUB".equals(changeOrder.ExpensesType)) {
                                            publicExpense = true;
                                        }
                                        if (refreshTimer != null)
                                            refreshTimer.cancel();
                                    }
                                }
                                if ("4".equals(changeOrder.ChangeStatus)) {
                                    if (changeOrder.HelpInfo != null) {
                                        trainErrorInfo.setText(changeOrder.HelpInfo);
                                    }
                                    if (refreshTimer != null)
                                        refreshTimer.cancel();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            public void call(Throwable throwable) {
                                onQueryError(throwable);
                            }

                            public void onQueryError(Throwable throwable) {
                                // Errors other than RequestErrorThrowable show nothing, and the
                                // timer keeps running, so the next tenth tick queries again.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    DialogHelper.showDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                                }
                            }
                        }
                );
    }

    //渲染乘客列表
    public void showPassengers(final LinearLayout passengerLayout, final ArrayList<ChangePassenger> passengers) {
        // Clears and redraws the whole list on every call, including after each tap, so no row
        // view carries state between renders. Rows that already have a new seat show it in place
        // of the checkbox.
        passengerLayout.removeAllViews();
        for (final ChangePassenger passenger : passengers) {
            // Inflated with no parent; the layout params are supplied by addView at the end of the
            // loop.
            View view = LayoutInflater.from(this).inflate(R.layout.train_change_item, null, false);
            TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
            final RadioButton checkBox = (RadioButton) view.findViewById(R.id.check_box);
            TextView newSeatName = (TextView) view.findViewById(R.id.seat_name);
            if (passenger.NewSeatName != null) {
                newSeatName.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                newSeatName.setText(passenger.NewSeatName);
            }
            // INVISIBLE keeps the row layout but hides the checkbox; the locked rows take no taps.
            if (!selectable)
                checkBox.setVisibility(View.INVISIBLE);
            passengerName.setText(passenger.PassengerName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored once submitted. Otherwise the tap toggles the passenger's
                    // membership in selectedPassengers, then redraws the same list so every row
                    // reflects the new selection.
                    if (!selectable) return;
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedPassengers.remove(passenger);
                    } else {
                        checkBox.setChecked(true);
                        selectedPassengers.add(passenger);
                    }
                    showPassengers(passengerLayout, passengers);
                }
            });
            // Checked state comes from selectedPassengers, because each render creates new
            // checkboxes.
            if (selectedPassengers.contains(passenger)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            passengerLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * 申请改签
     */
    public void applyChange() {
        // Shows a progress dialog, then builds the request from the train and seat models, the
        // cached user's name, the original order id from the intent and the selected passengers.
        // On success the returned id is stored before entering the waiting state, because polling
        // reads it. Any failure dismisses the dialog and leaves the screen selectable for another
        // try; only a RequestErrorThrowable also shows its message.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        UserInfoResponse userInfo = DataCache.getInstance().getUserInfo(getApplicationContext());
        ApplyChangeOrderRequest applyChangeOrderRequest = new ApplyChangeOrderRequest();
        applyChangeOrderRequest.OrderNumber = getIntent().getStringExtra("orderId");
        applyChangeOrderRequest.FromStation = trainModel.fromStationName;
        applyChangeOrderRequest.ToStation = trainModel.toStationName;
        applyChangeOrderRequest.TrainNumber = trainModel.trainNumber;//车次
        applyChangeOrderRequest.DepartDate = trainModel.departDate;//乘车日期
        applyChangeOrderRequest.DepartTime = trainModel.departTime;//出发时间
        applyChangeOrderRequest.ArriverDate = trainModel.arriveDate;//到达日期
        applyChangeOrderRequest.ArriveTime = trainModel.arriveTime;//到达时间
        applyChangeOrderRequest.SeatName = seatModel.seatName;//座位名
        applyChangeOrderRequest.CreateName = userInfo.userName;//创建人
        // seatPrice is held as text and parsed to a float for the request.
        applyChangeOrderRequest.TicketPrice = Float.valueOf(seatModel.seatPrice);// 票价
        applyChangeOrderRequest.changePassengers=selectedPassengers;
        TrainApi.applyChangeOrder(applyChangeOrderRequest)
                .subscribe(new Action1<ApplyChangeOrderResponse>() {
                            public void call(ApplyChangeOrderResponse r) {
                                onApplied(r);
                            }

                            public void onApplied(ApplyChangeOrderResponse response) {
                                changeOrderId = response.changeOrderId;
                                progressDialog.dismissAllowingStateLoss();
                                onChangeStatus(WAIT_CONFIRM_CHANGE);
                            }


                        },
                        new Action1<Throwable>() {
                            public void call(Throwable throwable) {
                                onApplyError(throwable);
                            }

                            public void onApplyError(Throwable throwable) {
                                progressDialog.dismissAllowingStateLoss();
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    DialogHelper.showDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                                }
                            }
                        }
                );
    }


    /**
     * Reached from the confirm button that polling reveals, and sends only changeOrderId. On
     * success it shows a message and calls goToOrderDetail, which finishes this activity; on
     * failure it dismisses the progress dialog and shows only a RequestErrorThrowable's message.
     */
    public void confirmChange() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        ConfirmChangeOrderRequest request = new ConfirmChangeOrderRequest();
        request.ChangeOrderID = changeOrderId;
        TrainApi.confirmChangeOrder(request)
                .subscribe(new Action1<ConfirmChangeOrderResponse>() {
                            public void call(ConfirmChangeOrderResponse r) {
                                onConfirmed(r);
                            }

                            public void onConfirmed(ConfirmChangeOrderResponse response) {
                                progressDialog.dismissAllowingStateLoss();
                                DialogHelper.showDialog(TrainChangeConfirmActivity.this, "改签订单成功").show();
                                goToOrderDetail();
                            }
                        },
                        new Action1<Throwable>() {
                            public void call(Throwable throwable) {
                                onConfirmError(throwable);
                            }

                            public void onConfirmError(Throwable throwable) {
                                progressDialog.dismissAllowingStateLoss();
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    DialogHelper.showDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                                }
                            }
                        }
                );
    }

    /**
     * Follows the same pattern as confirmChange with a cancel request keyed by changeOrderId. On a
     * RequestErrorThrowable it also hides the status area before showing the message.
     */
    public void cancelChange() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        CancelChangeOrderRequest request = new CancelChangeOrderRequest();
        request.OrderId = changeOrderId;
        TrainApi.cancelChangeOrder(request)
                .subscribe(new Action1<CancelChangeOrderResponse>() {
                            public void call(CancelChangeOrderResponse r) {
                                onCancelled(r);
                            }

                            public void onCancelled(CancelChangeOrderResponse response) {
                                progressDialog.dismissAllowingStateLoss();
                                DialogHelper.showDialog(TrainChangeConfirmActivity.this, "取消订单成功").show();
                                goToOrderDetail();
                            }
                        },
                        new Action1<Throwable>() {
                            public void call(Throwable throwable) {
                                onCancelError(throwable);
                            }

                            public void onCancelError(Throwable throwable) {
                                progressDialog.dismissAllowingStateLoss();
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    trainErrorLayout.setVisibility(View.GONE);
                                    DialogHelper.showDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                                }
                            }
                        }
                );
    }


    /**
     * Hands the change order to the result screen with its id, total, expense flag and the minutes
     * left before payDeadline. Example: 12.5 minutes left is 750,000 ms, and integer division by
     * 60,000 gives 12, which the % 60 leaves unchanged.
     */
    private void goToPay() {
        Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
        intent.putExtra("type", OrderResultActivity.TYPE_TRAIN);
        intent.putExtra("orderId", changeOrderId);
        long now = new Date().getTime();
        long minutesLeft = ((payDeadline - now) / (60 * 1000)) % 60;
        intent.putExtra("payTime", minutesLeft + "分钟");
        intent.putExtra("amount", totalPrice);
        intent.putExtra("ExpensesType", publicExpense);
        intent.putExtra("confirm", "confirm");
        startActivity(intent);
    }

    /**
     * Opens the detail of the original order from the intent, not the change order, and finishes
     * so that back does not return to this screen.
     */
    private void goToOrderDetail() {
        Intent intent = new Intent(TrainChangeConfirmActivity.this, TrainOrderDetailActivity.class);
        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));//不是改签订单
        intent.putExtra("index", "index");
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from reaching handler, and so stops queries,
        // after the activity is gone.
        if (refreshTimer != null)
            refreshTimer.cancel();
        Bus.getDefault().unregister(this);
    }
}
