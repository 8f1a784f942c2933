/*
 * Shows the outcome of a just-submitted flight, hotel or train order and, when the order still
 * needs payment, offers the payment channels the account allows. onCreate reads the order type and
 * intent flags and picks a path: show the pay area, show an approval path, or, for trains still
 * reserving a seat, start polling. loadPaymentMethods fetches the allowed channels through
 * PaymentService and wires its result callbacks. For train polling, a daemon Timer ticks once a
 * second into the main-thread Handler, which queries the order every tenth tick until its status
 * changes, then cancels the timer and loads payment. Navigation helpers start the next screen and
 * finish this one.
 */
package com.quaritia.android.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.business.train.GetTrainOrdersRequest;
import com.quaritia.android.business.train.GetTrainOrdersResponse;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.payment.PaymentService;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.android.user.activity.ApprovalOrderListActivity;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.TrainChangeDetailActivity;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.LoadingView;
import com.quaritia.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class OrderResultActivity extends BaseActivity {
    /**
     * Order-type codes read from the "type" extra. loadPaymentMethods adds one to form the payment
     * type, and the order-list screens receive them as the "index" extra.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_TRAIN = 2;


    /**
     * Created anew by each loadPaymentMethods call, so a reload replaces the callbacks; the pay
     * click handlers use whichever instance was created last.
     */
    private PaymentService paymentHelper;
    @Bind(R.id.amount)
    TextView amountText;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.error_text)
    TextView errorTextView;
    /**
     * From the "ExpensesType" extra; passed through unchanged to the payment-method query.
     */
    private boolean isExpenses;
    private int orderType;
    /**
     * Train departure time from the "depDate" extra; its presence means a seat is still being
     * reserved and triggers polling instead of immediate payment.
     */
    private String depDate;
    /**
     * Comes from the "payTime" extra when a train order can be paid at once, or from
     * computeRemindTime when depDate is set.
     */
    private String remindTime; // 提示预定多长时间内支付
    /**
     * Last successful payment-method response; the corporate pay handlers read its password and
     * SMS flags.
     */
    private GetPaymentMethodResponse paymentMethod;
    private String orderId;
    @Bind(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    /**
     * Polling timer, created only by startTicker; cancelled once the train order status changes or
     * the activity is destroyed.
     */
    private Timer timer;
    @Bind(R.id.order_detail)
    PaperButton orderDetailBtn;
    @Bind(R.id.pay_layout)
    ZDepthShadowLayout payLayout;
    @Bind(R.id.pay_way_layout)
    LinearLayout payWayLayout;
    @Bind(R.id.reload_button)
    Button reloadButton;
    @Bind(R.id.time_view)
    TextView timeView;

    private boolean isPayPolling = false;
    private boolean isRefreshing = false;

    @Bind(R.id.corp_pay_advance_view)
    RelativeLayout corpPayAdvanceView;

    @Bind(R.id.corp_pay_credit_view)
    RelativeLayout corpPayCreditView;

    @Bind(R.id.alipay_view)
    RelativeLayout alipayView;

    /**
     * Read from the intent only for flight orders, where the default is false; other order types
     * keep true.
     */
    private boolean isSingleTrip = true;

    // 每10次计时查询一次订单状态
    private Handler handler = new Handler() {
        // A Handler built with no Looper argument binds to the thread that creates it, here the UI
        // thread during activity construction, so the query and the view changes its callbacks
        // make run there rather than on the timer thread. With tickCount starting at 1 and one
        // tick per second, ticks 10, 20, 30 and so on trigger a query, the first about nine
        // seconds after startTicker.
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", msg.what + "");
            if ((msg.what % 10) == 0) {
                queryTrainOrderStatus();
            }
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        // Binds the annotated view fields; everything below changes their visibility or text, so
        // this must come first.
        ButterKnife.bind(this);

        // Defaults to flight when the extra is absent.
        orderType = getIntent().getIntExtra("type", TYPE_FLIGHT);
        if (orderType == TYPE_FLIGHT) {
            isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);
        }
        orderId = getIntent().getStringExtra("orderId");
        isExpenses = getIntent().getBooleanExtra("ExpensesType", false);

        // Flight: without approval, the channels load now, and the channel list stays hidden
        // behind the loading layout until the response arrives. With approval there is nothing to
        // pay here, so the pay area is hidden and the detail button is relabelled to view the
        // approval request.
        if (orderType == TYPE_FLIGHT) {
            if (!getIntent().getBooleanExtra("isApproval", false)) {
                // 不需要审批，需要支付
                payWayLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadPaymentMethods();
            } else {
                // 需要提交审批
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
        }

        // Hotel: approval hides the pay area, and so does pay-on-arrival; only a prepaid hotel
        // that needs no approval loads payment channels.
        if (orderType == TYPE_HOTEL) {
            boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
            if (!isPrePay) {
                payLayout.setVisibility(View.GONE);
            } else {
                boolean isNeedApproval = getIntent().getBooleanExtra("isApproval", false);
                if (!isNeedApproval) { // 不需要审批，则可以支付
                    loadPaymentMethods();
                }
            }
        }

        // Train: the night hint is shown between 22:00 and 7:00. With approval the pay area is
        // hidden. Otherwise, a missing depDate means payment can start with the "payTime" limit; a
        // present depDate means reservation is ongoing, so the pay area stays hidden and polling
        // starts.
        if (orderType == TYPE_TRAIN) {
            depDate = getIntent().getStringExtra("depDate");
            // 火车票支付提示:
            if (isNightTime()) {
                mTvTrainHint.setVisibility(View.VISIBLE);
            } else {
                mTvTrainHint.setVisibility(View.GONE);
            }
            boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
            if (isApproval) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            } else {
                if (depDate == null) {
                    remindTime = getIntent().getStringExtra("payTime");
                    // 火车票支付
                    loadPaymentMethods();
                    timeView.setText(String.format(getString(R.string.flight_order_time_remind), remindTime));
                } else {
                    // 占座中，轮询订单状态
                    timeView.setText("系统正在占座,请稍后刷新查看占座结果");
                    payLayout.setVisibility(View.GONE);
                    startTicker();
                }
            }
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        // Runs after the train branch and acts only when depDate is set, so for a polled train
        // order remindTime is ready when queryTrainOrderStatus later calls updateTimeHint.
        computeRemindTime();
        // Train hints were already set above, and the train case of updateTimeHint would overwrite
        // the seat-reservation text.
        if (orderType != TYPE_TRAIN) {
            updateTimeHint();
        }

        showAmount();
    }

    /**
     * Runs the one-second polling timer on a daemon thread, which does not keep the process alive.
     * Each tick hands the next tickCount value to handler instead of touching views from the timer
     * thread.
     */
    public void startTicker() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = tickCount++;
                handler.sendMessage(msg);
            }
        };

        timer = new Timer(true);
        // Zero delay: the first tick is posted immediately, carrying the value 1.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Fetches the order by its id and inspects the first returned item. Status 13 leaves the timer
     * running so a later tick asks again. Any other status stops polling, shows the pay area,
     * loads payment channels and sets the deadline hint from remindTime.
     */
    private void queryTrainOrderStatus() {
        GetTrainOrdersRequest getTrainOrdersRequest = new GetTrainOrdersRequest();
        getTrainOrdersRequest.page = 1;
        getTrainOrdersRequest.pageSize = 50;
        getTrainOrdersRequest.Id = orderId;
        TrainApi.getTrainOrders(getTrainOrdersRequest).subscribe(
                new Action1<GetTrainOrdersResponse>() {
                    @Override
                    public void call(GetTrainOrdersResponse getTrainOrdersResponse) {
                        if (getTrainOrdersResponse.items.get(0).status !=
                                13) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            payLayout.setVisibility(View.VISIBLE);
                            loadPaymentMethods();
                            updateTimeHint();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Only request errors that carry a message are shown; other failures
                        // produce nothing, and since the timer keeps running, the next tenth tick
                        // asks again.
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = ((RequestErrorThrowable) error);
                            if (requestError.getMessage() != null) {
                                DialogHelper.showDialog(OrderResultActivity.this, requestError
                                        .getMessage()).show();
                            }

                        }
                    }
                }
        );
    }

    /**
     * Incremented on the timer thread and sent as each message's what value; starting at 1 puts
     * the first query on tick 10.
     */
    private int tickCount = 1;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the home screen and clears the cart instead of returning to the
        // booking screens.
        goHome();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread from posting further ticks once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.order_detail)
    void toOrderDetail() {
        // For the three known types, approval orders go to the approval list and others to recent
        // orders; any other type also goes to recent orders. The order type is passed on as the
        // list's "index" extra.
        if (orderType == TYPE_FLIGHT || orderType == TYPE_HOTEL || orderType == TYPE_TRAIN) {
            if (getIntent().getBooleanExtra("isApproval", false)) {
                openApprovalList(orderType);
            } else {
                openRecentOrders(orderType);
            }
        } else {
            openRecentOrders(orderType);
        }
    }

    // 跳转到首页
    @OnClick(R.id.to_home)
    void toHomePage() {
        goHome();
    }

    @OnClick(R.id.alipay_view)
    void doALiPay() {
        // Pays through the third-party channel, with the same trailing 1 the account payments
        // pass.
        paymentHelper.payByChannel(orderId, 1, "Alipay");
    }

    @OnClick(R.id.corp_pay_credit_view)
    void doCorpCreditPay() {
        // The credit account's password and SMS flags from the loaded payment methods are passed
        // to payByAccount as its password and verification arguments.
        boolean payPassword = paymentMethod.creditConsumePassword; // 密码
        boolean verification = paymentMethod.creditConsumeSMS;
        paymentHelper.payByAccount("公司授信账户支付", verification, payPassword, orderId,
                "CreditConsume", 1);
    }

    @OnClick(R.id.corp_pay_advance_view)
    void doCorpAdvancePay() {
        // Same as the credit path, but with the pre-deposit account's flags and the "PreDeposit"
        // channel.
        boolean payPassword = paymentMethod.preDepositPassword; // 密码
        boolean verification = paymentMethod.preDepositSMS;
        paymentHelper.payByAccount("公司预存款账户支付", verification, payPassword, orderId,
                "PreDeposit", 1);
    }

    @OnClick(R.id.reload_button)
    void reloadPayType() {
        // Retries after a failed method load; it builds a new PaymentService and registers the
        // callbacks again.
        loadPaymentMethods();
    }

    // 打开审批订单列表
    private void openApprovalList(int index) {
        Intent intent = new Intent(getApplicationContext(), ApprovalOrderListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        // Finishing removes the result screen, so Back from the list does not return here.
        finish();
    }

    // 打开最近订单页
    private void openRecentOrders(int index) {
        Intent intent =
                new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
    }

    // 打开火车，改签详情
    private void openTrainChangeDetail() {
        // Clears the shared cart before leaving, as goHome does.
        CartCache.getInstance().items.clear();

        Intent intent = new Intent(getApplicationContext(), TrainChangeDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    // 跳转到首页
    private void goHome() {
        // Emptying the shared cart means the next booking starts without the items of this order.
        CartCache.getInstance().items.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    // 打开机票详情
    private void openFlightOrderDetail() {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        // The detail screen receives isReturnHome as true along with the order id.
        intent.putExtra("isReturnHome", true);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Used by the flight pay-error callback. "查看详情" (view details) opens the flight order detail
     * and "返回首页" (back to home) goes home; both finish this screen.
     */
    public void showResultDialog(String contents) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText("查看详情");
        builder.negativeText("返回首页");
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(contents);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                toHomePage();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                openFlightOrderDetail();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Shows the loading state, builds a fresh PaymentService with result callbacks, then requests
     * the allowed channels for this order type. The error callback is registered only for flights,
     * so only flight pay errors get the detail-or-home dialog.
     */
    private void loadPaymentMethods() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorLayout.setVisibility(View.GONE);

        paymentHelper = new PaymentService(this);
        if (orderType == TYPE_FLIGHT) {
            paymentHelper.setPayErrorCallback(new PaymentService.PayErrorCallback() {
                @Override
                public void onError(String errorInfo) {
                    if (StringUtils.isEmpty(errorInfo)) {
                        errorInfo = "订单失败";
                    }
                    showResultDialog(errorInfo);
                }
            });

        }
        paymentHelper.setPayResultCallback(new PaymentService.PayResultCallback() {
            @Override
            public void onPayResult(Boolean isSuccess, String text) {
                // On success, a "confirm" extra leads to recent orders. Otherwise a "payTime"
                // extra means the caller opened this screen to pay, so it gets result code 12
                // back. With neither extra, recent orders open.
                if (isSuccess) {
                    String successTs = getResources().getString(R.string.pay_succeed);
                    if (getIntent().getStringExtra("confirm") != null) {
                        openRecentOrders(orderType);
                    } else {
                        if (getIntent().getStringExtra("payTime") != null) {
                            Log.e("payTime===", "payTime");
                            setResult(12);
                            finish();
                        } else {
                            openRecentOrders(orderType);
                        }
                    }
                } else {// 支付失败
                    String message = text;
                    if (StringUtils.isEmpty(message)) {
                        message = "订单失败";
                    }
                    DialogHelper.showDialog(OrderResultActivity.this, message)
                            .show();
                }
            }

        });

        // Maps order type to payment type: flight 0→1, hotel 1→2, train 2→3.
        int paymentType = orderType + 1;
        paymentHelper.getPayMethods(isExpenses, paymentType, new PaymentService.PayMethodCallback() {
            @Override
            public void onPayMethods(GetPaymentMethodResponse paymentMethod, String error) {
                // A null response means the request failed: the returned error text is shown, and
                // the reload button stays available for a retry.
                if (paymentMethod == null) { // 请求错误
                    loadingView.setViewState(2);
                    loadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTextView.setText(error);
                } else {
                    OrderResultActivity.this.paymentMethod = paymentMethod; // 支付方式
                    // The no-permission message shows only when no way of paying is supported;
                    // otherwise each unsupported option is hidden on its own below.
                    if (!paymentMethod.isSupportPreDeposit && !paymentMethod.isSupportCreditConsume &&
                            !paymentMethod.isSupportThirdParty) {
                        loadingView.setViewState(2);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setText("您暂无任何支付权限，如有疑问请联系管理员");
                        // Hidden here, unlike after a failed request, so this case offers no
                        // retry.
                        reloadButton.setVisibility(View.GONE);
                        return;
                    }

                    loadingView.setViewState(1);
                    loadingLayout.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.VISIBLE);
                    // Each unsupported channel is hidden on its own; at least one stays visible,
                    // because the all-unsupported case returned above.
                    if (!paymentMethod.isSupportPreDeposit) {
                        corpPayAdvanceView.setVisibility(View.GONE);
                    }

                    if (!paymentMethod.isSupportCreditConsume) {
                        corpPayCreditView.setVisibility(View.GONE);
                    }

                    if (!paymentMethod.isSupportThirdParty) {
                        alipayView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 根据ADTK计算剩余支付时间（单位从大到小）
    private String formatRemainingTime() {
        // Returns null when the "ADTK" extra is empty or the deadline is under a minute away or
        // already past; updateTimeHint then falls back to a hint without a time.
        String time = null;
        String tk = getIntent().getStringExtra("ADTK");
        if (!TextUtils.isEmpty(tk)) {
            // Keeps the millisecond count between the first "(" and the first ")".
            tk = tk.substring(tk.indexOf("(") + 1, tk.indexOf(")"));
            long tkTime = Long.parseLong(tk);
            long nowTime = new Date().getTime();
            long interval = tkTime - nowTime;
            // 单位从大到小
            interval /= 60000; // 分钟
            // Examples: 1,500 minutes is at least 1,440, giving 1 day and (1500 % 1440) / 60 = 1
            // hour, shown as "1天1小时". 90 minutes gives "1小时30分钟", and 45 gives "45分钟". In the day
            // case leftover minutes are dropped, so 1,441 shows just "1天".
            if (interval > 0) {
                StringBuilder sb = new StringBuilder();
                if (interval >= 60 * 24) { // 多少天+多少小时
                    long days = interval / (60 * 24);
                    long minutes = interval % (60 * 24) / 60;
                    sb.append(days).append("天");
                    if (minutes != 0) {
                        sb.append(minutes).append("小时");
                    }
                    time = sb.toString();
                } else if (interval >= 60) { // 多少小时+多少分钟
                    long hours = interval / 60;
                    long minutes = interval % 60;
                    sb.append(hours).append("小时");
                    if (minutes != 0) {
                        sb.append(minutes).append("分钟");
                    }
                    time = sb.toString();
                } else { // 多少分钟
                    time = sb.append(interval).append("分钟").toString();
                }
            }
        }
        return time;
    }

    /**
     * Sets timeView's deadline or status text for the order type; each case reads its own intent
     * flags.
     */
    private void updateTimeHint() {
        switch (orderType) {
            case TYPE_FLIGHT:
                // Flight: approval orders get one of two submitted messages, chosen by
                // canUseCorpPay. Otherwise the remaining ADTK time fills the remind string, or a
                // fixed string is used when no time remains.
                String remain = formatRemainingTime();
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
                if (isApproval) {
                    boolean canUseCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                    if (canUseCorpPay) {
                        timeView.setText(getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                } else {
                    String tip =
                            TextUtils.isEmpty(remain) ? getString(R.string.flight_order_time_remind_VIBE) :
                                    String.format(getString(R.string.flight_order_time_remind), remain);
                    timeView.setText(tip);
                }
                break;
            case TYPE_HOTEL:
                // The branches are tried in order, and canUseCorpPay is read only when approval is
                // needed. For example, prepaid with approval and corp pay gives the fifth string;
                // not prepaid, no guarantee and no approval falls through to the first.
                boolean isHotelPrePay = getIntent().getBooleanExtra("isPrePay", false);
                boolean isNeedGuarantee = getIntent().getBooleanExtra("isNeedGuarantee", false);
                boolean needApproval = getIntent().getBooleanExtra("isApproval", false);
                boolean isCorpPay = false;
                if (needApproval) { // 审批情况
                    isCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                }
                if (!isHotelPrePay && isNeedGuarantee && !needApproval) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                } else if (!isHotelPrePay && needApproval && !isNeedGuarantee) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_two));
                } else if (!isHotelPrePay && needApproval && isNeedGuarantee) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_three));
                } else if (isHotelPrePay && !needApproval) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_four));
                } else if (isHotelPrePay && needApproval && isCorpPay) { // 预付酒店需要审批并且使用公司授信和预存款支付
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_five));
                } else if (isHotelPrePay && needApproval && !isCorpPay) { // 预付酒店需要审批并且不使用公司授信和预存款支付
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_six));
                } else {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }
                break;
            case TYPE_TRAIN:
                // Train: reached from queryTrainOrderStatus after seat reservation; the
                // non-approval text uses the remindTime computed from depDate.
                isApproval = getIntent().getBooleanExtra("isApproval", false);
                if (isApproval) {
                    boolean canUseCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                    if (canUseCorpPay) {
                        timeView.setText(getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                } else {
                    timeView.setText(String.format(getString(R.string.flight_order_time_remind), remindTime));
                }
                break;
        }
    }

    private void showAmount() {
        String amountString = getIntent().getStringExtra("amount");
        // Whole values drop the decimal part, so "120.0" shows as 120; other values go through
        // formatDecimal.
        float exactAmount = Float.valueOf(amountString);
        String info;
        if (StringUtils.hasDecimal(exactAmount)) {
            info = String.format(getString(R.string.order_amount_string), "" + StringUtils.formatDecimal(exactAmount));

        } else {
            info = String.format(getString(R.string.order_amount_string), "" + ((int) exactAmount));
        }
        // Everything from the U+FFE5 sign to the end of the text is coloured red.
        int currencyIndex = info.indexOf("\uffe5");
        SpannableStringBuilder amountStyle = new SpannableStringBuilder(info);
        amountStyle.setSpan(new ForegroundColorSpan(Color.RED), currencyIndex, amountStyle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A 12dp size is applied to characters 5 to 6 by fixed position, independent of where the
        // sign was found.
        amountStyle.setSpan(new AbsoluteSizeSpan(12, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(amountStyle);
    }

    /**
     * Acts only for train orders with depDate. If departure is more than 120 minutes (7,200,000
     * ms) away, 30 minutes are allowed to pay, otherwise 10. Departure in 3 hours gives "30分钟";
     * departure in 90 minutes gives "10分钟".
     */
    private void computeRemindTime() {
        if (depDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date(System.currentTimeMillis());
            Date depTime = null;
            try {
                // depDate carries no seconds, so ":00" is appended to fit the pattern; a parse
                // failure leaves depTime null and falls back to the 10-minute limit.
                depTime = format.parse(depDate + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (depTime != null) {
                if (depTime.getTime() - now.getTime() > 120 * 60 * 1000) {
                    remindTime = "30分钟";
                } else {
                    remindTime = "10分钟";
                }
            } else {
                remindTime = "10分钟";
            }
        }
    }

    /**
     * True from 22:00 through 7:00, both inclusive. The window wraps past midnight, so the two
     * bounds are joined with OR rather than AND.
     */
    private boolean isNightTime() {
        int currentMinute = DateUtils.toMinutesOfDay(DateUtils.formatHourMinute((System
                .currentTimeMillis())));
        int nightStartMinute = DateUtils.toMinutesOfDay("22:00");
        int nightEndMinute = DateUtils.toMinutesOfDay("7:00");
        return currentMinute >= nightStartMinute || currentMinute <= nightEndMinute;
    }

}
