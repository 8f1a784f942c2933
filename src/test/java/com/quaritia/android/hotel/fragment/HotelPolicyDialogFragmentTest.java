/*
 * Drives the hotel price-policy dialog inside a real hotel detail screen under Robolectric,
 * checking how an over-standard price is explained and then ordered. show builds the host activity
 * and the booking condition, hands both to the fragment with a fixed room, price and two reasons,
 * and returns the live dialog. The tests then press its positive button and read any message
 * dialog the host shows. The condition is kept in a field because the fragment writes the picked
 * reason into that same object, which the first test reads back.
 */
package com.quaritia.android.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.hotel.activity.HotelDetailActivity;
import com.quaritia.android.hotel.model.HotelConditionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotelPolicyDialogFragmentTest {

    /**
     * Host activity, kept so message and the tests can search its fragments and views after show
     * returns.
     */
    private HotelDetailActivity host;
    private HotelConditionModel condition;

    /**
     * canBookFlag decides what the positive button does: "T" lets the first test reach the order
     * text, and "F" leads to the refusal message. executePendingTransactions commits the show at
     * once, so getDialog returns the created dialog rather than null.
     */
    private Dialog show(String canBookFlag) {
        host = Robolectric.buildActivity(HotelDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HotelDetailActivity.class).putExtra("id", 1001).putExtra("name", "北京王府井示例酒店")).setup().get();
        condition = new HotelConditionModel();
        condition.canBookFlag = canBookFlag;
        condition.fromHotelDetail = true;
        HotelRoomModel room = new HotelRoomModel();
        room.roomName = "高级大床房";
        HotelsRoomPricePolicie policy = new HotelsRoomPricePolicie();
        policy.policyName = "含早";
        ArrayList<ReasonModel> reasons = new ArrayList<>();
        for (String code : new String[]{"会议指定酒店", "协议酒店满房"}) {
            ReasonModel reason = new ReasonModel();
            reason.reasonCode = code;
            reasons.add(reason);
        }
        HotelPolicyDialogFragment fragment = new HotelPolicyDialogFragment();
        fragment.setConditionAndPolicy(condition, policy);
        // The dialog renders 680f and 2 nights as ￥680.0 for 2 nights, as the first test checks,
        // so the price keeps Java's float text with one decimal.
        fragment.setPriceAndDays(680f, 2);
        fragment.setPolicyName("差旅标准");
        fragment.setReasons(reasons);
        fragment.setRoomModel(room);
        fragment.show(host.getFragmentManager(), "HotelPolicyDialogFragment");
        host.getFragmentManager().executePendingTransactions();
        return fragment.getDialog();
    }

    private String message() {
        TestSupport.waitFor(() -> true);
        for (Fragment shown : host.getFragmentManager().getFragments()) {
            if (shown instanceof MessageDialogFragment) {
                return ((TextView) shown.getView().findViewById(R.id.dialog_message)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Position 2 gave the second of the two reasons, so the spinner holds one entry before the
     * reasons, and position 1 picks the first reason.
     */
    private static void pick(Dialog dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.spinner_price_reason)).setSelection(position);
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void aReasonMustBePickedBeforeTheRoomIsOrdered() {
        Dialog dialog = show("T");
        assertEquals("房价￥680.0超出差旅标准，共2晚", ((TextView) dialog.findViewById(R.id.price_text)).getText().toString());
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("请选择价格超标原因", message());
        assertTrue(dialog.isShowing());

        pick(dialog, 2);
        assertEquals("协议酒店满房", condition.priceReason.reasonCode);
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // After a successful order the host shows the room name and the policy name joined by a
        // space.
        assertEquals("高级大床房 含早", ((TextView) host.findViewById(R.id.hotel_order)).getText().toString());
    }

    @Test
    public void aUserWhoMayNotBookIsTold() {
        Dialog dialog = show("F");
        pick(dialog, 1);
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("您没有预订权限", message());
        // When booking is refused, the host's order text stays empty, so nothing was ordered.
        assertEquals("", ((TextView) host.findViewById(R.id.hotel_order)).getText().toString());
    }
}
