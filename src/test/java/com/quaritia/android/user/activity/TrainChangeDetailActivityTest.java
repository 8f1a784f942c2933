/*
 * Covers the train change detail screen, which loads a change order by ID from the stub and offers
 * confirm, pay or cancel according to its state. Tests either open a seeded change order, or apply
 * a fresh change through TrainApi and open it with openPolling while its seats are still being
 * held. After each action the tests wait, through reloaded, for the status the screen shows once
 * it has reloaded. They also read the stub's order to check each passenger's IsChange flag.
 */
package com.quaritia.android.user.activity;

import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.click;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.nextDialog;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.text;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.train.ApplyChangeOrderRequest;
import com.quaritia.android.business.train.ApplyChangeOrderResponse;
import com.quaritia.android.business.train.CancelChangeOrderRequest;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.common.OrderResultActivityTest;
import com.quaritia.android.train.api.TrainApi;
import com.quaritia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainChangeDetailActivityTest {

    private StubServer server;
    /**
     * Controllers of screens opened while their change is still being applied for, kept so
     * tearDown can end each one. Tests that use open leave this list empty.
     */
    private final List<ActivityController<TrainChangeDetailActivity>> polling = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("zhaoliu", "zl2026");
    }

    /**
     * The screen counts as ready when order_status has text and the loading fragment is gone. A
     * failed load never gets there, so the unknown-order test builds its screen directly instead.
     */
    private static TrainChangeDetailActivity open(String changeOrderId) {
        TrainChangeDetailActivity activity = Robolectric.buildActivity(TrainChangeDetailActivity.class,
                new Intent().putExtra("orderId", changeOrderId)).setup().get();
        TestSupport.waitFor(() -> !text(activity, R.id.order_status).isEmpty() && activity.getLoadingFragment() == null);
        return activity;
    }

    /** Opens a change whose seats are still applied for; the test's end destroys it, which ends its polling. */
    private TrainChangeDetailActivity openPolling(String changeOrderId) {
        ActivityController<TrainChangeDetailActivity> controller = Robolectric.buildActivity(TrainChangeDetailActivity.class,
                new Intent().putExtra("orderId", changeOrderId));
        polling.add(controller);
        TrainChangeDetailActivity activity = controller.setup().get();
        TestSupport.waitFor(() -> !text(activity, R.id.order_status).isEmpty() && activity.getLoadingFragment() == null);
        return activity;
    }

    @After
    public void tearDown() {
        for (ActivityController<TrainChangeDetailActivity> controller : polling) {
            controller.pause().stop().destroy();
        }
    }

    private static void reloaded(TrainChangeDetailActivity activity, String status) {
        // Waits for both the expected status and the loader's removal, so the assertions after it
        // see the reloaded screen and not the one from before.
        TestSupport.waitFor(() -> status.equals(text(activity, R.id.order_status)) && activity.getLoadingFragment() == null);
    }

    /** Applies, as the change confirm screen does, for both passengers of T26120501 to a dearer seat. */
    private static String applyForBoth() {
        // Two passengers at TicketPrice 1000 each, which the detail screen later totals as
        // ¥2000.0. The returned ID is the new change order, separate from T26120501.
        ApplyChangeOrderRequest request = new ApplyChangeOrderRequest();
        request.OrderNumber = "T26120501";
        request.TrainNumber = "G105";
        request.FromStation = "北京南";
        request.ToStation = "上海虹桥";
        request.DepartDate = LocalDate.now().plusDays(12).toString();
        request.ArriverDate = request.DepartDate;
        request.DepartTime = "12:00";
        request.ArriveTime = "16:36";
        request.SeatName = "二等座";
        request.CreateName = "赵六";
        request.TicketPrice = 1000;
        request.changePassengers = new ArrayList<>();
        String[][] passengers = {{"赵六", "310101199203034321"}, {"钱七", "310101199505056789"}};
        for (String[] passenger : passengers) {
            ChangePassenger changePassenger = new ChangePassenger();
            changePassenger.PassengerName = passenger[0];
            changePassenger.CardNumber = passenger[1];
            changePassenger.OldSeatName = "二等座";
            request.changePassengers.add(changePassenger);
        }
        return ((ApplyChangeOrderResponse) TestSupport.await(TrainApi.applyChangeOrder(request))).changeOrderId;
    }

    @Test
    public void seatsHeldWhileItPollsArePaidForAllPassengersFromTheCorp() {
        // A freshly applied change shows as being applied for, with the seat-holding notice.
        // refreshOrder reloads it until the held seat brings up pay_btn, and the amount is 2 ×
        // 1000 = 2000.0 both on screen and in the pay intent.
        TrainChangeDetailActivity activity = openPolling(applyForBoth());
        assertEquals("改签申请中", text(activity, R.id.order_status));
        assertEquals("系统正在占座,请稍后刷新查看占座结果", text(activity, R.id.train_error_info));
        activity.refreshOrder();
        TestSupport.waitFor(() -> visibility(activity, R.id.pay_btn) == View.VISIBLE);
        assertEquals("¥2000.0", text(activity, R.id.price_one_info));
        assertEquals("¥514.0", text(activity, R.id.price_two_info));
        click(activity.findViewById(R.id.pay_btn));
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("2000.0", pay.getStringExtra("amount"));
        assertTrue(pay.getBooleanExtra("ExpensesType", false));
    }

    @Test
    public void aChangeCancelledWhileItPollsShowsAsCancelled() {
        // A cancel sent through the API while the screen polls shows only after refreshOrder, with
        // the cancelled notice and no cancel button.
        String changeOrderId = applyForBoth();
        TrainChangeDetailActivity activity = openPolling(changeOrderId);
        CancelChangeOrderRequest cancel = new CancelChangeOrderRequest();
        cancel.OrderId = changeOrderId;
        TestSupport.await(TrainApi.cancelChangeOrder(cancel));
        activity.refreshOrder();
        reloaded(activity, "已取消");
        assertEquals("改签已取消", text(activity, R.id.train_error_info));
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
    }

    @Test
    public void loadsTheChangeOrderAndConfirmReloadsIt() {
        // CO2612080102 is a seeded change with its seat held and a refund of ¥15.0, so confirm is
        // offered and pay is hidden. Confirming reloads it as succeeded, hides the error layout,
        // and marks the second passenger of T26120801 as changed in the stub.
        TrainChangeDetailActivity activity = open("CO2612080102");
        assertEquals("G105", text(activity, R.id.number));
        assertEquals("二等座", text(activity, R.id.seat_name));
        assertEquals("占座成功", text(activity, R.id.order_status));
        assertEquals("占座成功,请在25分钟内确认改签", text(activity, R.id.train_error_info));
        assertEquals("退还票款差额", text(activity, R.id.price_one));
        assertEquals("¥15.0", text(activity, R.id.price_one_info));
        ViewGroup passengers = (ViewGroup) activity.findViewById(R.id.passengerList_layout);
        assertEquals("周九", text(passengers.getChildAt(0), R.id.passenger_name));
        assertEquals("06车02B", text(passengers.getChildAt(0), R.id.seat_number));
        assertEquals(View.VISIBLE, visibility(activity, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(activity, R.id.pay_btn));

        click(activity.findViewById(R.id.confirm_btn));
        reloaded(activity, "改签成功");
        assertEquals(View.GONE, visibility(activity, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(activity, R.id.train_error_layout));
        assertEquals(true, TrainOrderDetailActivityTest.order(server, "T26120801").getAsJsonArray("Passengers")
                .get(1).getAsJsonObject().get("IsChange").getAsBoolean());
    }

    @Test
    public void cancelReloadsTheCancelledChange() {
        // Cancelling the seeded CO2612080101 needs the dialog's positive button; the change then
        // reloads as cancelled, with both cancel and pay hidden.
        TrainChangeDetailActivity activity = open("CO2612080101");
        click(activity.findViewById(R.id.cancel_btn));
        ((MaterialDialog) nextDialog(null)).getActionButton(DialogAction.POSITIVE).performClick();
        reloaded(activity, "已取消");
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
        assertEquals(View.GONE, visibility(activity, R.id.pay_btn));
    }

    @Test
    public void aHigherFareIsPaidOnTheOrderResultWhichEndsTheChangeAndRefusesASecondPayment() {
        // CO2612080101 charges ¥933.0, so pay starts OrderResultActivity for a result, with
        // request code 12, type 2, this change order and that amount as a string.
        TrainChangeDetailActivity activity = open("CO2612080101");
        assertEquals("收取新票款", text(activity, R.id.price_one));
        assertEquals("¥933.0", text(activity, R.id.price_one_info));
        assertEquals("¥380.0", text(activity, R.id.price_two_info));
        click(activity.findViewById(R.id.pay_btn));
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderResultActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(12, pay.requestCode);
        assertEquals(2, pay.intent.getIntExtra("type", 0));
        assertEquals("CO2612080101", pay.intent.getStringExtra("orderId"));
        assertEquals("933.0", pay.intent.getStringExtra("amount"));
        assertTrue(pay.intent.getBooleanExtra("ExpensesType", false));
        // payTime arrives as a number of minutes followed by 分钟; stripping the suffix gives the
        // count, for example "20分钟" becomes 20, which must fall within the 25-minute hold.
        int minutes = Integer.parseInt(pay.intent.getStringExtra("payTime").replace("分钟", ""));
        assertTrue(minutes > 0 && minutes <= 25);

        OrderResultActivity result = OrderResultActivityTest.start(pay.intent);
        OrderResultActivityTest.methodsLoaded(result);
        // Paying from the pre-deposit account makes the result screen finish with result code 12.
        OrderResultActivityTest.click(result, R.id.corp_pay_advance_view);
        OrderResultActivityTest.confirm(OrderResultActivityTest.nextDialog(null), R.id.pay_password, "654321");
        TestSupport.waitFor(result::isFinishing);
        assertEquals(12, shadowOf(result).getResultCode());
        // The result is handed back to the detail screen by hand with the same code 12. The screen
        // then reloads the change as succeeded, and the first passenger of T26120801 is marked as
        // changed.
        shadowOf(activity).receiveResult(pay.intent, 12, null);
        reloaded(activity, "改签成功");
        assertEquals(View.GONE, visibility(activity, R.id.pay_btn));
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
        assertTrue(TrainOrderDetailActivityTest.order(server, "T26120801").getAsJsonArray("Passengers")
                .get(0).getAsJsonObject().get("IsChange").getAsBoolean());

        // A second result screen for the same intent still lets the method be picked and the
        // password be entered, but the stub answers that the order is already paid.
        OrderResultActivity again = OrderResultActivityTest.start(pay.intent);
        OrderResultActivityTest.methodsLoaded(again);
        // Recorded so that nextDialog looks for the password prompt rather than returning a dialog
        // already shown.
        Object shown = ShadowDialog.getLatestDialog();
        OrderResultActivityTest.click(again, R.id.corp_pay_advance_view);
        MaterialDialog verify = OrderResultActivityTest.nextDialog(shown);
        OrderResultActivityTest.confirm(verify, R.id.pay_password, "654321");
        assertTrue(OrderResultActivityTest.content(OrderResultActivityTest.nextDialog(verify)).contains("订单已支付，请勿重复支付"));
    }

    @Test
    public void aChangeOrderTheServerDoesNotKnowShowsItsErrorInTheLoader() {
        // Built without open because this load fails. The loader fragment keeps the stub's
        // not-found message, and order_status stays empty.
        TrainChangeDetailActivity activity = Robolectric.buildActivity(TrainChangeDetailActivity.class,
                new Intent().putExtra("orderId", "CO404")).setup().get();
        TestSupport.waitFor(() -> "改签单不存在".equals(text(activity.getLoadingFragment().getView(), R.id.loading_message)));
        assertEquals("", text(activity, R.id.order_status));
    }
}
