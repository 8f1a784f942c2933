/*
 * Shows one flight change request and lets the user pay for it. onCreate inflates the layout and
 * binds the views. It then reads the expense type, the ChangeModel and a change status from the
 * launching intent, and builds a PaymentService and a ChangeInfoFormatter attached to this
 * activity. It then calls showChangeInfo once to fill the views from the model. The pay button
 * leads to startPayment, which registers a result callback, fetches the allowed payment methods,
 * and on a choice pays by account or by channel with the serialId captured in showChangeInfo.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.GetPaymentMethodResponse;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.payment.PaymentService;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.user.model.ChangeInfoFormatter;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;

public class FlightChangeInfoActivity extends BaseActivity {

    @Bind(R.id.change_detail) View changeDetailLayout;
    @Bind(R.id.hope_layout) LinearLayout hopeLayout;
    @Bind(R.id.flight_change_passenger) TextView flightChangePassenger;
    @Bind(R.id.hope_date) TextView hopeDate;
    @Bind(R.id.hope_time) TextView hopeTime;
    @Bind(R.id.hope_airline) TextView hopeAirline;
    @Bind(R.id.hope_class) TextView hopeClass;
    @Bind(R.id.remark) TextView remark;
    @Bind(R.id.flight_dep_date) TextView depDate;
    @Bind(R.id.flight_number) TextView classNumber;
    @Bind(R.id.take_off_time) TextView depTime;
    @Bind(R.id.take_off_airport) TextView depAirport;
    @Bind(R.id.arrive_time) TextView arrTime;
    @Bind(R.id.arrive_airport) TextView arrAirport;
    @Bind(R.id.class_name) TextView className;
    @Bind(R.id.price_view) TextView price;
    @Bind(R.id.price_hope_view) TextView priceHopeView;
    @Bind(R.id.change_rule_1) TextView changeRuleRefund;
    @Bind(R.id.change_rule_2) TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3) TextView changeRuleSign;
    @Bind(R.id.pay_btn) PaperButton payBtn;
    @Bind(R.id.hope_price_layout
    ) View hopePriceLayout;
    @Bind(R.id.no_hope_price_layout) View noHopePriceLayout;

    /**
     * Read once from the intent in onCreate, this is the source of the flight, hope and price
     * values shown in showChangeInfo.
     */
    private ChangeModel changeModel;
    /**
     * Taken from the intent and separate from changeModel.changeStatus. Only the value 4 is
     * tested, and it forces the change detail section to show.
     */
    private int changeStatus;
    /**
     * False only when the note equals the fixed system-notice text. It is set in showChangeInfo
     * and read there right after.
     */
    private boolean hasHopeSetting;
    /**
     * True only when the expensesType extra is exactly "PUB". It is passed to getPayMethods.
     */
    private boolean isPublicExpense;
    private ChangeInfoFormatter changeFormatter;
    private PaymentService paymentService;
    /**
     * Set only when the model's status is 7, so it stays null otherwise. Every pay call sends it.
     */
    private String serialId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("改签信息");
        // The expensesType extra must be present, because equals is called on it directly.
        isPublicExpense = getIntent().getStringExtra("expensesType").equals("PUB");
        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        changeStatus = getIntent().getIntExtra("changeStatus", 0);
        // Both must exist before showChangeInfo, which formats through changeFormatter, and before
        // any pay click.
        paymentService = new PaymentService(this);
        changeFormatter = new ChangeInfoFormatter();
        changeFormatter.attachView(this);
        showChangeInfo();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only drops the reference; attachView is not reversed here.
        changeFormatter = null;
    }

    /**
     * Fills the views from changeModel and decides which sections and whether the pay button show.
     * It expects the model's time strings and its spread, changefee and OrgPrice to be set. The
     * prices go through Float.parseFloat, which throws on null or non-numeric text.
     */
    private void showChangeInfo() {
        String depAirportText =
            changeModel.changePortName + changeModel.changePortBuilding;
        String arrAirportText = changeModel.changeArrPortName
            + changeModel.changeArrPortBuilding;
        String changerefundRule = "退票规定:" + changeModel.changeRefund;
        String changechangeRule = "改签规定:" + changeModel.changeCdate;
        String changesignRule = "签转规定:" + changeModel.changeTranfer;

        // The hope fields and the hope price row show unless the note is exactly the system text.
        // A null or empty note takes the same path as any other note, and the no-hope price row
        // shows only in the opposite case.
        if (!StringUtils.isEmpty(changeModel.note)) {
            if (changeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
                hasHopeSetting = false;
                hopePriceLayout.setVisibility(View.GONE);
                noHopePriceLayout.setVisibility(View.VISIBLE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
                hasHopeSetting = true;
                hopePriceLayout.setVisibility(View.VISIBLE);
                noHopePriceLayout.setVisibility(View.GONE);
            }
        } else {
            hopeLayout.setVisibility(View.VISIBLE);
            hasHopeSetting = true;
            hopePriceLayout.setVisibility(View.VISIBLE);
            noHopePriceLayout.setVisibility(View.GONE);
        }

        // For example, with hope fields shown and an intent status of 4, the detail section still
        // shows; with hope fields shown and any other status, it is hidden.
        if (!hasHopeSetting || changeStatus == 4) {
            changeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            changeDetailLayout.setVisibility(View.GONE);
        }

        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(changeFormatter.formatTime(changeModel));
        hopeClass.setText(changeFormatter.formatClass(changeModel));

        if (StringUtils.isEmpty(changeModel.note)){
            remark.setText("无");
        } else {
            remark.setText(changeModel.note);
        }
        // Only null gives the no-limit text; an empty airline string is shown as it is.
        if (changeModel.expAirline == null) {
            hopeAirline.setText("不限");
        } else {
            hopeAirline.setText(changeModel.expAirline);
        }

        flightChangePassenger.setText(changeModel.passengerName);
        // The first ten characters of changedTimeStr are taken as the date. A failure here is
        // printed and leaves the date view unchanged.
        try {
            depDate.setText(changeFormatter.formatDate(changeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        classNumber.setText(changeFormatter.formatFlightNumber(changeModel));
        // Departure and arrival times are the text from index 11 to the end, so both time strings
        // must be at least 11 characters long. A string of exactly 11 characters gives an empty
        // time.
        depTime.setText(changeModel.changedTimeStr.substring(11, changeModel.changedTimeStr.length()));
        arrTime.setText(changeModel.changeArrivalTimeStr.substring(11, changeModel.changeArrivalTimeStr.length()));
        depAirport.setText(depAirportText);
        arrAirport.setText(arrAirportText);

        // Only a value with ';' at index 5 or later is shown; any other leaves the class empty. The
        // text before the last five characters ahead of ';' is joined by "/" to the text after
        // ';'. For example, "ABCDEFGHI;Y" becomes "ABCD/Y".
        if (!StringUtils.isEmpty(changeModel.changeClassStr) && changeModel.changeClassStr.indexOf(";") >= 5) {
            className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") - 5) + "/"
                + changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1,
                changeModel.changeClassStr.length()));
        }
        String spreadStr;
        String changefeeStr;
        String orgPriceStr;
        // The same rule is applied to spread, change fee and OrgPrice. A value with a fraction shows
        // its decimals, so 12.7 shows as "12.7"; a whole value shows as an int.
        if (StringUtils.hasDecimal(Float.parseFloat(changeModel.spread))) {
            spreadStr = StringUtils.formatDecimal(Float.parseFloat(changeModel.spread));
        } else {
            spreadStr = String.valueOf((int) Float.parseFloat(changeModel.spread));
        }

        if (StringUtils.hasDecimal(Float.parseFloat(changeModel.changefee))) {
            changefeeStr = StringUtils.formatDecimal(Float.parseFloat(changeModel.changefee));
        } else {
            changefeeStr = String.valueOf((int) Float.parseFloat(changeModel.changefee));
        }

        if (StringUtils.hasDecimal(Float.parseFloat(changeModel.OrgPrice))) {
            orgPriceStr = StringUtils.formatDecimal(Float.parseFloat(changeModel.OrgPrice));
        } else {
            orgPriceStr = String.valueOf((int) Float.parseFloat(changeModel.OrgPrice));

        }

        // Both price views get the same text: spread, change fee and OrgPrice in that order, for
        // example "¥12.7/¥50/¥800".
        price.setText("¥" + spreadStr + "/¥" + changefeeStr + "/¥" + orgPriceStr);
        priceHopeView.setText("¥" + spreadStr + "/¥" + changefeeStr + "/¥" + orgPriceStr);

        changeRuleRefund.setText(changerefundRule);
        changeRuleChangeTicket.setText(changechangeRule);
        changeRuleSign.setText(changesignRule);

        // The isHidePay check runs after this one, so that extra hides the button even for status
        // 7, while serialId is still set.
        if (changeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            serialId = changeModel.serialId;
        }
        if (getIntent().getBooleanExtra("isHidePay", false)) {
            payBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the ViewBinder's debounced listener on the pay button.
     */
    @OnClick(R.id.pay_btn) void doPay() {
        startPayment();
    }

    private void startPayment() {
        // The dialog stays up until the method lookup returns. It is dismissed only when the
        // success text comes back; otherwise it is turned into an error display.
        final ProgressDialogFragment progressDialog = DialogHelper.showProgressDialog(this, "获取支付方式");
        // Registered before the method request, so the result of whichever payment starts later
        // reaches this callback.
        paymentService.setPayResultCallback(new PaymentService.PayResultCallback() {
            @Override public void onPayResult(Boolean success, String errMsg) {
                // On success the pay button is hidden, a "paySuccess" event goes to the default
                // bus for any subscribers, and a toast confirms the payment.
                if (success) {
                    payBtn.setVisibility(View.GONE);
                    Bus.getDefault().post("paySuccess");
                    DialogHelper.createToast(FlightChangeInfoActivity.this, "支付成功").show();
                } else {
                    DialogHelper.createToast(FlightChangeInfoActivity.this, errMsg).show();
                }
            }
        });
        // A null response (a failed request) shows its error message in the progress dialog.
        paymentService.getPayMethods(isPublicExpense, 1, new PaymentService.PayMethodCallback() {
            @Override
            public void onPayMethods(final GetPaymentMethodResponse response, String errorMessage) {
                if (response != null) {
                    // A non-null response still counts as a failure unless errorMessage equals the
                    // fixed success text; errorMessage must be non-null here.
                    if (errorMessage.equals("操作成功")) {
                        progressDialog.dismissAllowingStateLoss();
                        // If none of third-party, credit and pre-deposit payment is allowed, only
                        // a toast is shown and no dialog opens.
                        if (!response.isSupportThirdParty
                            && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                            DialogHelper.createToast(FlightChangeInfoActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                        } else {
                            DialogHelper.showPayMethodDialog(getFragmentManager(), response,
                                new DialogHelper.OnCostCenterSelectedListener() {
                                    // 0: pre-deposit account, 1: credit account, 2: Alipay
                                    @Override
                                    public void onSelected(int position, String id) {
                                        // Each position is checked separately, and a position
                                        // outside 0 to 2 starts no payment. Both account options
                                        // pass the response's SMS and password settings for that
                                        // account.
                                        if (position == 0) {
                                            paymentService.payByAccount("公司预存款账户支付", response.preDepositSMS,
                                                response.preDepositPassword,serialId, "PreDeposit", 2);
                                        }
                                        if (position == 1) {
                                            paymentService.payByAccount("公司授信账户支付", response.creditConsumeSMS,
                                                response.creditConsumePassword,serialId,"CreditConsume", 2);
                                        }
                                        if (position == 2) {
                                            paymentService.payByChannel(serialId, 2, "Alipay");
                                        }
                                    }
                                });
                        }
                    } else {
                        progressDialog.showError(errorMessage);
                    }
                } else {
                    progressDialog.showError(errorMessage);
                }
            }
        });
    }
}
