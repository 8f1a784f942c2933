/*
 * Shows one hotel approval record passed in through the launching intent and lets the user pass or
 * reject it. onCreate reads the serialized record, wraps it in a schedule view model, fills the
 * header and inflated detail views, and starts loading reject reasons. It shows the action buttons
 * only while approvalStatus is 0 and status is not 2. Clicking a button sets rejectMode before any
 * dialog opens. submitApproval later reads that flag, the chosen rejectReason and the remark view
 * built by createRejectDialog to send a status update while a progress dialog is shown.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.adapter.ReasonAdapter;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest;
import com.quaritia.android.util.DateFormatter;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.hotel.api.HotelApprovalApi;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.model.ScheduleItemViewModel;

import java.util.ArrayList;

public class HotelApprovalDetailFragment extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ApprovalDetailFragment";
    ApprovalListener approvalListener;
    ScheduleItemViewModel model;
    /**
     * Set together with model by setModel, and every binding and submit step reads from it, so it
     * must be set before bindDetail runs.
     */
    HotelApprovalOnline approval;
    View btnLayout;
    View approvalBtn;
    View rejectBtn;
    TextView noPolicyView;
    TextView typeView;
    TextView consumerNameView;
    TextView totalPriceView;
    LinearLayout contentLayout;
    LinearLayout informationLayout;
    TextView dateView;
    TextView hotelNameView;
    TextView orderIdView;
    TextView applyTimeView;
    TextView remarkView;
    TextView hotelNumView;
    TextView hotelTimeView;
    LinearLayout reasonLayout;
    TextView amountView;
    TextView policyTitleView;
    TextView dayPolicyView;
    /**
     * Read by validateRejectReason, and a rejection is not sent while it is null or empty.
     */
    String rejectReason;
    /**
     * While null, createRejectDialog adds no entries to the spinner adapter.
     */
    ArrayList<String> rejectReasons;
    private String lightFontName = "Roboto-Light.ttf";
    /**
     * Set by onClick before either dialog opens, so a later submitApproval call knows which button
     * was pressed.
     */
    boolean rejectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_approval_detail_layout);

        initToolbar();

        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        final View placeHolderView = findViewById(R.id.place_holder_view);
        // On Lollipop and later the layout is drawn under a transparent status bar, so the
        // placeholder stays INVISIBLE to keep its space; on older versions it is GONE and takes no
        // room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        approvalBtn = findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(this);
        rejectBtn = (findViewById(R.id.reject_btn));
        rejectBtn.setOnClickListener(this);

        typeView = (TextView) findViewById(R.id.type);
        consumerNameView = (TextView) findViewById(R.id.hotel_consumer_name);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        btnLayout = findViewById(R.id.btn_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        informationLayout = (LinearLayout) findViewById(R.id.information);
        final Intent intent = getIntent();
        // Requires the intent to carry a HotelApprovalOnline under "model1"; without it approval
        // is null and bindDetail throws on its first field read.
        setApproval((HotelApprovalOnline) intent.getSerializableExtra("model1"));


        // Must run after the lookups above, because it writes into typeView, consumerNameView and
        // contentLayout.
        bindDetail();

        // The request completes asynchronously, so a reject dialog opened earlier gets whatever
        // rejectReasons holds at that moment.
        loadRejectReasons();



        // For example, approvalStatus 0 with status 1 shows the buttons, while approvalStatus 0
        // with status 2 or any approvalStatus of 1 or 2 hides them.
        if (approval.approvalStatus == 0 && approval.status != 2) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }

        // Replaces the empty title set earlier with the label from getStatusText.
        getSupportActionBar().setTitle(getStatusText(approval.approvalStatus,approval.status));
    }


    @Override
    public void onClick(View v) {
        // The flag is set before the dialog is shown, so any later submitApproval call reads the
        // mode of the button pressed.
        switch (v.getId()) {
            case R.id.approval_btn:
                rejectMode = false;
                showApproveDialog();
                break;
            case R.id.reject_btn:
                rejectMode = true;
                createRejectDialog().show();
                break;
        }
    }

    public void showApproveDialog() {
        DialogHelper.createConfirmDialog(this, getString(R.string.pass_approval_sure),
                new ApprovalConfirmListener(this)).show();
    }

    private void loadRejectReasons(){
        FlightApi.getRejectReasons(new GetRejectReasonRequest()).subscribe(new RejectReasonSuccessCallback(this), new RejectReasonErrorCallback(this));
    }

    public Dialog createRejectDialog(){
        // Builds a fresh view on each call and reassigns remarkView, so submitApproval reads the
        // remark from the most recently created dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkView = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        // The spinner in this layout needs a prompt, since getPrompt().toString() is called
        // without a null check.
        ReasonAdapter adapter = new ReasonAdapter(this, spinner.getPrompt().toString());
        if (rejectReasons != null) {
            adapter.addAll(rejectReasons);
        }
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new ReasonSelectedListener(this));

        return DialogHelper.createCustomDialog(HotelApprovalDetailFragment.this, R.string.rejection_reason, view, new RejectConfirmListener(this));
    }


    /**
     * Keeps both fields in step: approval is always the approvalHotelItemModel of the current
     * model.
     */
    public void setModel(ScheduleItemViewModel model) {
        this.model = model;
        this.approval = model.approvalHotelItemModel;
    }


    /**
     * Wraps a bare approval in a new model, so setModel still keeps approval and model linked.
     */
    public void setApproval(HotelApprovalOnline approval) {
        final ScheduleItemViewModel model = new ScheduleItemViewModel();
        model.approvalHotelItemModel = approval;
        setModel(model);
    }


    public void bindDetail(){
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        typeView.setText(approval.approvalUserName);
        consumerNameView.setText(approval.GuestName);

        // Both views are inflated without a parent and attached only at the end of this method
        // through addView.
        View detailsView = LayoutInflater.from(HotelApprovalDetailFragment.this).inflate(R.layout.approval_hotel_detail_info_layout, null, false);
        View reasonView = LayoutInflater.from(HotelApprovalDetailFragment.this).inflate(R.layout.approval_detail_reason_layout, null, false);

        hotelTimeView = (TextView) detailsView.findViewById(R.id.hotel_time);
        reasonLayout = (LinearLayout) detailsView.findViewById(R.id.reason_layout);
        dateView = (TextView) detailsView.findViewById(R.id.date);
        hotelNameView = (TextView) detailsView.findViewById(R.id.hotel_name);
        orderIdView = (TextView) detailsView.findViewById(R.id.order_id);
        applyTimeView = (TextView) detailsView.findViewById(R.id.apply_time);
        hotelNumView = (TextView) detailsView.findViewById(R.id.hotelNum);
        amountView = (TextView) detailsView.findViewById(R.id.amount_price);
        policyTitleView = (TextView) detailsView.findViewById(R.id.policy_title);

        dayPolicyView = (TextView) reasonView.findViewById(R.id.day_policy);
        noPolicyView = (TextView) reasonView.findViewById(R.id.no_policy);


        // Timestamps come wrapped in parentheses; parse the millis between them.
        long createTime = Long.parseLong(approval.creatTime.substring((approval.creatTime.indexOf("(")+1) , approval.creatTime.indexOf(")")));

        // Keeps the twelve characters from index 5 to 16 of the formatted date, and throws if that
        // string is shorter than 17 characters.
        String timeString = DateFormatter.format(createTime,
                getApplicationContext()).substring(5, 17);
        int indexOfSpecial = timeString.indexOf("日");


        // Same parsing as for creatTime, e.g. "(1500000000000)" gives 1500000000000, and any
        // non-numeric text between the parentheses throws NumberFormatException.
        long comeDateMillis = Long.parseLong(approval.comeDate.substring((approval.comeDate.indexOf("(")+1) , approval.comeDate.indexOf(")")));
        // comeDay is the index of the first 日 in the slice, and substring(0, comeDay+1) keeps
        // everything up to and including it; e.g. index 5 keeps six characters, and if 日 is absent
        // indexOf gives -1 and the result is empty.
        int comeDay =  DateFormatter.format(comeDateMillis,
                getApplicationContext()).substring(5, 17).indexOf("日");
        String comeDate = DateFormatter.format(comeDateMillis,
                getApplicationContext()).substring(5, 17).substring(0, comeDay+1);

        // Same slicing as for comeDate, applied to the leave timestamp.
        long leaveDateMillis = Long.parseLong(approval.leaveDate.substring((approval.leaveDate.indexOf("(")+1) , approval.leaveDate.indexOf(")")));
        int leaveDay =  DateFormatter.format(leaveDateMillis,
                getApplicationContext()).substring(5, 17).indexOf("日");
        String leaveDate = DateFormatter.format(leaveDateMillis,
                getApplicationContext()).substring(5, 17).substring(0, leaveDay+1);

        // Shows the stay as the two cut dates joined by a hyphen.
        hotelTimeView.setText(comeDate+"-"+leaveDate);

        dateView.setText(comeDate);
        hotelNameView.setText(approval.hotelName);
        orderIdView.setText(approval.orderId);
        // Unlike the stay dates, the apply time keeps the whole twelve-character slice instead of
        // cutting at the day marker.
        applyTimeView.setText(DateFormatter.format(createTime, getApplicationContext()).substring(5, 17));
        hotelNumView.setText(approval.roomTypeName);
        // Concatenation with an empty string turns the numeric amount into text.
        amountView.setText(""+approval.amount);
        amountView.setTypeface(boldTypeface);


        // Both branches show the policy title and attach reasonView. When isOutOfLine is 1, the
        // reason code is shown only if present; any other value shows the conform-policy text.
        if (approval.isOutOfLine == 1) {
            policyTitleView.setVisibility(View.VISIBLE);
            if (approval.reasonCode != null) {
                dayPolicyView.setVisibility(View.VISIBLE);
                dayPolicyView.setText(approval.reasonCode);
            }
            reasonLayout.addView(reasonView);
        } else {
            policyTitleView.setVisibility(View.VISIBLE);
            noPolicyView.setVisibility(View.VISIBLE);
            noPolicyView.setText(getString(R.string.conform_policy_rule));
            reasonLayout.addView(reasonView);

        }
        // Added last, so reasonView is already inside detailsView when it is attached.
        contentLayout.addView(detailsView);

    }

    /**
     * Returns false only when a rejection has no reason, and then nothing is sent. True means the
     * request was dispatched, not that it succeeded.
     */
    final boolean submitApproval(){

        // Expects the user info to be cached already, since its uid is read without a null check.
        final UserInfoResponse userInfoResponse = DataCache.getInstance().getUserInfo(HotelApprovalDetailFragment.this);

        final UpdateApprovalStatusRequest request = new UpdateApprovalStatusRequest();
        request.approvalPersonUID = userInfoResponse.uid;
        request.approvalID = approval.ID;

        // Both branches below overwrite this value, so the request always ends up with 2 for a
        // rejection and 1 for a pass.
        request.operationType = (rejectMode) ? 0 : 1;

        if(rejectMode) {
            if (remarkView.getText() != null) {
                request.rejectRemark = String.valueOf(remarkView.getText());
            }

            // Runs after the remark is copied but before any progress dialog or request, so a
            // missing reason just shows a message and returns.
            if(! validateRejectReason()){
                return false;
            }

            request.rejectReason = rejectReason;
            request.operationType = 2;
        }

        else {
            request.operationType = 1;
        }

        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(getString(R.string.send_submit));
        progress.setCancelable(false);
        progress.setCancelListener(new ProgressCancelListener(this));
        progress.show(getFragmentManager(), "");

        // The progress dialog is passed to both callbacks; this method keeps no reference to it
        // after returning.
        HotelApprovalApi.updateApprovalStatus(request).subscribe(
                new SubmitSuccessCallback(this, progress), new SubmitErrorCallback(this, progress));


        return true;


    }



    /**
     * approvalStatus 2 and 1 each map to a fixed label. 0 picks one of two labels depending on
     * whether status is 2, e.g. (0, 2) gives the third label. Any other approvalStatus returns an
     * empty string.
     */
    public String getStatusText(int approvalStatus, int status){
        String resultStatus = "";
        if(approvalStatus == 2){
            resultStatus = "已驳回";
        }else if(approvalStatus == 1){
            resultStatus = "已通过";
        }else if(approvalStatus == 0){
            if(status == 2){
                resultStatus = "已取消";
            }else{
                resultStatus = "待审批";
            }
        }
        return resultStatus;
    }

    private boolean validateRejectReason(){
        boolean valid = true;
        String prompt = "";


        // Both null and an empty string count as no reason selected.
        if(rejectReason == null || rejectReason.equals("")){
            valid = false;
            prompt = getString(R.string.select_rejection_reason);
        }

        if(valid == false) {
            // The message is anchored to the activity's content view rather than to the dialog's
            // view.
            final View errorTarget = getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            DialogHelper.showMessage(errorTarget, prompt);
        }

        return valid;
    }




    public void setApprovalListener(ApprovalListener approvalListener) {
        this.approvalListener = approvalListener;
    }



    /**
     * Callback type stored through setApprovalListener, receiving a ScheduleItemViewModel.
     */
    public interface ApprovalListener {
        void onModelLoaded(ScheduleItemViewModel model);
    }
}
