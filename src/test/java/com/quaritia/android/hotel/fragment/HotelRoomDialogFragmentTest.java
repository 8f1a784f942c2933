/*
 * Checks the room detail dialog against a stub server: what it shows from a room and a price
 * policy, how it loads the guarantee rule later, and how it survives activity recreation. setUp
 * starts the stub server, logs in, and builds one room, one policy with a single night price, and
 * a two-night condition. Each test may alter these fields before show passes them to the fragment.
 * The guarantee rule arrives after the other texts, so the tests wait for it rather than reading
 * it right after show.
 */
package com.quaritia.android.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.hotel.model.HotelConditionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import hirondelle.date4j.DateTime;

@RunWith(RobolectricTestRunner.class)
public class HotelRoomDialogFragmentTest {

    private HotelRoomModel room;
    private HotelsRoomPricePolicie policy;
    private HotelConditionModel condition;
    /**
     * Set by the listener in show when the price button is pressed, so the first test can check
     * which policy object came back.
     */
    private HotelsRoomPricePolicie picked;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        room = new HotelRoomModel();
        room.roomName = "高级大床房";
        room.bed = "大床";
        room.broadbandDesc = "免费";
        room.bedWidth = "1.8";
        // noSmoking 1 shows as the no-smoking label inside room_desc.
        room.noSmoking = 1;
        room.area = "35";
        room.floor = "5-12";
        policy = new HotelsRoomPricePolicie();
        policy.policyName = "含早";
        policy.breakfast = "单早";
        policy.cancelRule = "入住当天18:00前可免费取消";
        policy.roomTypeId = "R1";
        policy.OTAPolicyID = "P11";
        // guaranteeType 1 together with advDays 1 produces the line that asks for a guarantee and
        // one day's advance booking.
        policy.guaranteeType = 1;
        policy.advDays = 1;
        // The price button shows avgPrice 599.5f as ￥599.5. The guarantee rule quotes the single
        // night's salePrice of 580 as the first night's charge.
        policy.avgPrice = 599.5f;
        HotelsRoomPricePolicie.PriceInfo night = new HotelsRoomPricePolicie.PriceInfo();
        night.salePrice = 580;
        policy.priceInfo = Arrays.asList(night);
        condition = new HotelConditionModel();
        condition.checkInDate = new DateTime("2026-12-20");
        condition.checkOutDate = new DateTime("2026-12-22");
        condition.nightCount = 2;
    }

    private Dialog show() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HotelRoomDialogFragment fragment = new HotelRoomDialogFragment();
        fragment.setRoomModel(room);
        fragment.setRoomConditionAndPolicy(condition, policy);
        fragment.setHotelId(1001);
        // The listener only records the policy and ignores the room and button arguments.
        fragment.setListener((roomModel, pricePolicy, button) -> picked = pricePolicy);
        fragment.show(host.getFragmentManager(), HotelRoomDialogFragment.TAG);
        host.getFragmentManager().executePendingTransactions();
        return fragment.getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRoomItsPriceRulesAndTheGuaranteeFromTheServer() {
        Dialog dialog = show();
        // The room name and the policy name appear on two lines, joined by a newline.
        assertEquals("高级大床房\n含早", text(dialog, R.id.room_name));
        assertEquals("￥599.5", text(dialog, R.id.pay_btn));
        assertEquals("早餐：单早", text(dialog, R.id.breakfast));
        assertEquals("床型：大床 WiFi:免费", text(dialog, R.id.bed_type));
        assertEquals("床宽：1.8米  无烟房 \n面积：35平方米 楼层：5-12", text(dialog, R.id.room_desc));
        assertEquals("需担保 需提前1天预订", text(dialog, R.id.guarantee));
        assertEquals("入住当天18:00前可免费取消", text(dialog, R.id.cancel_rule));
        TestSupport.waitFor(() -> text(dialog, R.id.guarantee_rule).startsWith("担保规则："));
        assertEquals("担保规则：担保首晚房费￥580，2026-12-20 18:00前可免费取消", text(dialog, R.id.guarantee_rule));

        // The button hands back the very policy instance the test built, as assertSame checks.
        dialog.findViewById(R.id.pay_btn).performClick();
        assertSame(policy, picked);
    }

    @Test
    public void aSoldOutRoomCantBePickedAndAFailedGuaranteeIsTold() {
        // isCanBook 1 marks the policy sold out, so the button shows the sold-out text and is
        // disabled. OTAPolicyID P99 makes the guarantee-rule request fail on the stub server, so
        // the failure text is shown instead of a rule.
        policy.isCanBook = 1;
        policy.OTAPolicyID = "P99";
        condition.nightCount = 1;
        Dialog dialog = show();
        assertEquals("订完", text(dialog, R.id.pay_btn));
        assertFalse(dialog.findViewById(R.id.pay_btn).isEnabled());
        TestSupport.waitFor(() -> "担保规则获取失败".equals(text(dialog, R.id.guarantee_rule)));
    }

    @Test
    public void aDialogRebuiltOnATurnedScreenShowsTheSameRoom() {
        // No listener is set here, since only the restored display is checked.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        HotelRoomDialogFragment fragment = new HotelRoomDialogFragment();
        fragment.setRoomModel(room);
        fragment.setRoomConditionAndPolicy(condition, policy);
        fragment.setHotelId(1001);
        fragment.show(controller.get().getFragmentManager(), HotelRoomDialogFragment.TAG);
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate destroys the activity and builds a new one, so the fragment found by TAG and
        // its dialog are rebuilt. The same texts must appear there, including the guarantee rule
        // loaded again.
        Activity host = controller.recreate().get();
        Dialog dialog = ((HotelRoomDialogFragment) host.getFragmentManager().findFragmentByTag(HotelRoomDialogFragment.TAG)).getDialog();
        assertEquals("高级大床房\n含早", text(dialog, R.id.room_name));
        assertEquals("￥599.5", text(dialog, R.id.pay_btn));
        TestSupport.waitFor(() -> text(dialog, R.id.guarantee_rule).startsWith("担保规则："));
        assertEquals("担保规则：担保首晚房费￥580，2026-12-20 18:00前可免费取消", text(dialog, R.id.guarantee_rule));
    }
}
