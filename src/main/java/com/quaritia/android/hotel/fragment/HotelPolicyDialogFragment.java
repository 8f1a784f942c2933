/*
 * Asks the user to pick a reason for a booked price before an order is opened. The host sets the
 * condition model, policy, price, days, policy name, reasons and room through the setters before
 * the dialog is created. onCreate then clears conditionModel.priceReason, the spinner listener
 * fills it, and the confirm callback reads it. Once a reason is set and the condition allows
 * booking, the order is opened on the hosting activity.
 */
package com.quaritia.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.adapter.ReasonAdapter;
import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.hotel.activity.HotelDetailActivity;
import com.quaritia.android.hotel.model.HotelConditionModel;

import java.util.ArrayList;

public class HotelPolicyDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    private float price;
    private int days;
    private String policyName;
    private ArrayList<ReasonModel> reasons;
    private ReasonAdapter reasonAdapter;
    private HotelRoomModel roomModel;
    private HotelConditionModel conditionModel;
    HotelsRoomPricePolicie policy;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Row 0 has no reason of its own (the adapter is built with the select_reason string), so
        // rows are shifted by one: row 2 maps to reasons.get(1). Going back to row 0 keeps
        // whatever reason was chosen before.
        if (position != 0) {
            conditionModel.priceReason = reasons.get(position - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any reason left on the shared condition model by an earlier showing, so
        // conditionModel must already be set when the fragment is created.
        conditionModel.priceReason = null;
    }

    public void setConditionAndPolicy(HotelConditionModel model, HotelsRoomPricePolicie policy) {
        this.conditionModel = model;
        this.policy = policy;
    }

    public void setPriceAndDays(float price, int days) {
        this.price = price;
        this.days = days;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setReasons(ArrayList<ReasonModel> reasons) {
        this.reasons = reasons;
    }

    public void setRoomModel(HotelRoomModel roomModel) {
        this.roomModel = roomModel;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_policy_rule_layout, null, false);
        // Only the price-reason row of the shared layout is used here.
        root.findViewById(R.id.day_reason).setVisibility(View.GONE);
        root.findViewById(R.id.discount_reason).setVisibility(View.GONE);
        TextView priceText = (TextView) root.findViewById(R.id.price_text);
        Spinner priceReason = (Spinner) root.findViewById(R.id.spinner_price_reason);
        // Price, policy name and night count fill the title template, with the price turned into
        // text first.
        String content = String.format(getString(R.string.policy_rule_title), price + "", policyName, days);
        priceText.setText(content);

        reasonAdapter = new ReasonAdapter(getActivity(), getString(R.string.select_reason));
        // Only each reason's code is shown, in the same order as reasons, which the
        // position-to-index mapping in onItemSelected relies on.
        for (ReasonModel model : reasons) {
            reasonAdapter.add(model.reasonCode);
        }
        priceReason.setAdapter(reasonAdapter);
        priceReason.setOnItemSelectedListener(this);

        return DialogHelper.createDialog(getActivity(), R.string.select_reason1, root, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog materialDialog) {
                if (isReasonSelected()) {
                    materialDialog.dismiss();
                    // Booking goes ahead only when canBookFlag is "T". fromHotelDetail picks which
                    // activity type hosts the dialog, and the cast requires the host to be that
                    // type.
                    if ("T".equals(conditionModel.canBookFlag)) {
                        if (conditionModel.fromHotelDetail) {
                            ((HotelDetailActivity) getActivity()).openOrder(roomModel, policy);
                        } else {
                            ((SelectPolicyActivity) getActivity()).openOrder(roomModel, policy);

                        }
                    } else {
                        showMessage(getString(R.string.can_not_booking));
                    }
                }

            }
        });
    }


    /**
     * When no reason has been picked, this shows a prompt message and returns false, so onConfirm
     * neither calls dismiss nor books.
     */
    private boolean isReasonSelected() {
        boolean isSelected;
        if (conditionModel.priceReason == null) {
            showMessage(getString(R.string.reason_price_title));
            isSelected = false;
        } else {
            isSelected = true;
        }
        return isSelected;
    }

    private void showMessage(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
