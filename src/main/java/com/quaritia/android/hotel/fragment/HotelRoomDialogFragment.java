/*
 * Shows one rate of one room in a MaterialDialog: the room name with the policy name, a price
 * button, breakfast, bed and WiFi, guarantee or prepay terms, the cancel rule and a room
 * description. The host fills the room model, condition model, price policy, hotel id and listener
 * through setters before showing it. onSaveInstanceState stores all but the listener, so
 * buildDialog can restore them when the system rebuilds the dialog. For a guarantee rate,
 * buildDialog starts a guarantee-policy request whose result is written into guaranteeRuleView
 * later, guarded by isAdded and the destroyed flag. Tapping an open rate's price button hands the
 * room, the policy and the button to the OnRoomSelectListener.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyResponse;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.helper.PolicyTextHelper;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.PaperButton;

import rx.functions.Action1;

public class HotelRoomDialogFragment extends DialogFragment {
    public static final String TAG = "HotelRoomDialogFragment";
    HotelRoomModel roomModel;

    HotelConditionModel conditionModel;
    HotelsRoomPricePolicie pricePolicy;

    TextView guaranteeRuleView;


    String headerText;
    String footerText;


    OnRoomSelectListener listener;
    int hotelId;

    boolean canGuarantee = true;

    /**
     * Set in onDestroy; the request's failure callback checks it before touching
     * guaranteeRuleView.
     */
    boolean destroyed = false;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setListener(OnRoomSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new view and dialog on each call, and for guarantee rates each call sends a fresh
     * guarantee request. roomModel, pricePolicy and conditionModel must be non-null by the time it
     * runs.
     */
    @NonNull public MaterialDialog buildDialog(Bundle savedInstanceState) {
        // A dialog the system rebuilds (e.g. on rotation) gets no setter calls: its models come
        // from the saved state.
        if (savedInstanceState != null && roomModel == null) {
            roomModel = (HotelRoomModel) savedInstanceState.getSerializable("roomModel");
            pricePolicy = (HotelsRoomPricePolicie) savedInstanceState.getSerializable("pricePolicy");
            conditionModel = savedInstanceState.getParcelable("conditionModel");
            hotelId = savedInstanceState.getInt("hotelId");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.hotel_room_dialog_item, null);

        TextView roomName = (TextView) root.findViewById(R.id.room_name);
        TextView breakfast = (TextView) root.findViewById(R.id.breakfast);
        TextView bedType = (TextView) root.findViewById(R.id.bed_type);
        TextView roomDesc = (TextView) root.findViewById(R.id.room_desc);
        LinearLayout guaranteeLayout = (LinearLayout) root.findViewById(R.id.guarantee_layout);


        TextView cancelRule = (TextView) root.findViewById(R.id.cancel_rule);
        TextView guarantee = (TextView) root.findViewById(R.id.guarantee);

        final PaperButton payButton = (PaperButton) root.findViewById(R.id.pay_btn);

        guaranteeRuleView = (TextView) root.findViewById(R.id.guarantee_rule);

        String rName = roomModel.roomName;
        String pName = pricePolicy.policyName;

        if (StringUtils.isEmpty(pName)) {
            roomName.setText(rName);
        } else {
            // The policy name goes on a second line and is styled from just after the newline to
            // the end. For "Deluxe" and "Flex" the text is Deluxe, a newline, then Flex, and the
            // spans cover indices 7 to 11, drawn in black_9 at 12dp.
            SpannableString ss = new SpannableString(rName + "\n" + pName);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), rName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), rName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            roomName.setText(ss);
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a bookable rate (isCanBook 0) reaches the listener. The listener is not
                // part of the saved state, so after a rebuild it stays null until set again, and
                // then the tap does nothing.
                if (pricePolicy.isCanBook == 0) {
                    if (listener != null) {
                        listener.onRoomSelected(roomModel, pricePolicy, payButton);
                    }
                }
            }
        });

        // Stays of more than one night show avgPrice; a one-night stay shows the salePrice of the
        // first priceInfo entry, so priceInfo must then hold at least one entry. When hasDecimal
        // is false the price is cast to int, so 358.0 shows as ￥358.
        if (conditionModel.nightCount > 1) {
            Log.e("pricePolicie.avgPrice===========", pricePolicy.avgPrice + "");
            payButton.setText(StringUtils.hasDecimal(pricePolicy.avgPrice) ? "￥" + String.valueOf(StringUtils.formatDecimal(pricePolicy.avgPrice)) : "￥" + String.valueOf((int) pricePolicy.avgPrice));
        } else {
            Log.e("salePrice===========", pricePolicy.priceInfo.get(0).salePrice + "");
            payButton.setText(StringUtils.hasDecimal(pricePolicy.priceInfo.get(0).salePrice) ? "￥" + String.valueOf(StringUtils.formatDecimal(pricePolicy.priceInfo.get(0).salePrice)) : "￥" + String.valueOf((int) pricePolicy.priceInfo.get(0).salePrice));
        }

        // A rate that is not bookable or not clickable gets a gray, disabled button. Its final
        // label depends only on whether checkRoomStates is 2 or 4.
        if (pricePolicy.isCanBook != 0 || !pricePolicy.isClickable) {
            payButton.setColor(getResources().getColor(R.color.gray_9));
            payButton.setText("订完");
            payButton.setEnabled(false);
            if (pricePolicy.checkRoomStates == 2 || pricePolicy.checkRoomStates == 4) {
                payButton.setText("不可定");
            } else {
                payButton.setText("订完");
            }
        }

        // The placeholder is written into the policy object the host passed in, not into a copy,
        // so the host's model changes too.
        if (pricePolicy.breakfast == null || "".equals(pricePolicy.breakfast)) {
            pricePolicy.breakfast = "无";
        }

        breakfast.setText(getString(R.string.hotel_breakfast) + pricePolicy.breakfast);

        String bedTypeStr = "";
        // Bed and WiFi parts are added only when present: bed "Queen" and broadband "Free" give
        // the bed-type label plus "Queen WiFi:Free". With neither, the view keeps its layout text.
        if (roomModel.bed != null && !"".equals(roomModel.bed)) {
            bedTypeStr += getString(R.string.hotel_bed_type) + roomModel.bed;
        }
        if (roomModel.broadbandDesc != null && !"".equals(roomModel.broadbandDesc)) {
            bedTypeStr += " WiFi:" + roomModel.broadbandDesc;
        }
        if (!StringUtils.isEmpty(bedTypeStr)) {
            bedType.setText(bedTypeStr);
        }


        String advDays = "";
        // Zero advance days adds nothing to the terms line.
        if (pricePolicy.advDays != 0) {
            advDays = String.format(getString(R.string.hotel_policy_dys), pricePolicy.advDays);
        }

        String guaranteeStr = "";
        // Exempt conditions skip this branch even for type 1. Since they then fail the type 2
        // test, they fall to the last branch, which hides both guarantee views. Only this branch
        // fetches guarantee rules.
        if (!conditionModel.guaranteeExempt && pricePolicy.guaranteeType == 1) {
            guaranteeStr = getString(R.string.guarantee) + " ";

            requestGuaranteePolicy();
        } else if (pricePolicy.guaranteeType == 2) {
            guaranteeStr = getString(R.string.prepay);
        } else {
            guaranteeLayout.setVisibility(View.GONE);
            guaranteeRuleView.setVisibility(View.GONE);
        }

        String continuousStr = "";
        String sendStr = "";
        if (pricePolicy.continuousType != 0) {
            int days = pricePolicy.continuousDays;
            continuousStr = " " + String.format(getString(R.string.hotel_continuous_days), days);
        }

        // Only a positive free-night count adds text: 2 gives a comma, the hotel_send string, "2"
        // and the night string.
        if (pricePolicy.continuousFreeDays != 0) {
            int freeDays = pricePolicy.continuousFreeDays;
            if (freeDays > 0) {
                sendStr = "," + getString(R.string.hotel_send) + freeDays + getString(R.string.night);
            }
        }

        // The terms read in a fixed order: guarantee or prepay label, advance days,
        // continuous-stay days, then free nights. Empty parts add nothing.
        guarantee.setText(guaranteeStr + advDays + continuousStr + sendStr);

        cancelRule.setText(pricePolicy.cancelRule);

        roomDesc.setText(describeRoom(roomModel));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).positiveColorRes(R.color.blue).negativeColorRes(R.color.blue)
                .customView(root, false);

        return builder.build();
    }

    /**
     * The keys must match those read at the top of buildDialog; the listener, header and footer
     * are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("roomModel", roomModel);
        outState.putSerializable("pricePolicy", pricePolicy);
        outState.putParcelable("conditionModel", conditionModel);
        outState.putInt("hotelId", hotelId);
    }

    public void setRoomModel(HotelRoomModel roomModel) {
        this.roomModel = roomModel;
    }

    public void setRoomConditionAndPolicy(HotelConditionModel conditionModel, HotelsRoomPricePolicie pricePolicy) {
        this.conditionModel = conditionModel;
        this.pricePolicy = pricePolicy;
    }

    public interface OnRoomSelectListener {
        void onRoomSelected(HotelRoomModel roomModel, HotelsRoomPricePolicie pricePolicy, PaperButton button);
    }

    /**
     * Returns an empty string for a null room. Otherwise bed width and extra-bed text come first,
     * then the smoking text, which is always added, and a line break, then area and floor. For
     * example, with only floor "5" set, the result is a space, the smoking text, a space and a
     * newline, a space, then the floor label and 5.
     */
    private String describeRoom(HotelRoomModel roomModel) {
        String result;
        if (roomModel == null) {
            result = "";
        } else {
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(roomModel.bedWidth)) {
                sb.append(String.format(getString(R.string.hotel_room_bed_width) + getResources().getString(R.string.hotel_bed_width), roomModel.bedWidth));
                sb.append(" ");
            }

            if (!StringUtils.isEmpty(roomModel.addBedDesc)) {
                sb.append(getString(R.string.hotel_room_add_bed)).append(roomModel.addBedDesc);
            }

            sb.append(" ").append(PolicyTextHelper.getSmokingText(getActivity().getApplicationContext(), roomModel.noSmoking)).append(" \n");

            if (!StringUtils.isEmpty(roomModel.area)) {
                sb.append(String.format(getResources().getString(R.string.hotel_room_size), roomModel.area));
            }
            sb.append(" ");
            if (!StringUtils.isEmpty(roomModel.floor)) {
                sb.append(getString(R.string.hotel_building_floor)).append(roomModel.floor);
            }
            result = sb.toString();
        }
        return result;
    }

    // ======================  request ========================= //


    private void requestGuaranteePolicy() {
        GetGuaranteePolicyRequest guaranteePolicyRequest = new GetGuaranteePolicyRequest();

        // The dates are the condition model's check-in and check-out dates formatted with the
        // pattern shown. The rate is identified by roomTypeId and OTAPolicyID.
        guaranteePolicyRequest.checkInDate = conditionModel.checkInDate.format("YYYY-MM-DD");
        guaranteePolicyRequest.checkOutDate = conditionModel.checkOutDate.format("YYYY-MM-DD");
        guaranteePolicyRequest.hotelId = hotelId;
        guaranteePolicyRequest.roomTypeId = pricePolicy.roomTypeId;
        guaranteePolicyRequest.pricePolicyId = pricePolicy.OTAPolicyID;

        HotelApi.getGuaranteePolicy(guaranteePolicyRequest).subscribe(new Action1<GetGuaranteePolicyResponse>() {
            @Override
            public void call(GetGuaranteePolicyResponse guaranteePolicyResponse) {
                // Success text is written only while the fragment is attached; the failure
                // callback checks destroyed instead.
                if (isAdded()) {
                    guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules) + PolicyTextHelper.getGuaranteeRuleText(getActivity(), guaranteePolicyResponse));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!destroyed) {
                    guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules_failed));
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        // Stops the failure callback of a guarantee request still in flight from writing its text.
        destroyed = true;
    }
}
