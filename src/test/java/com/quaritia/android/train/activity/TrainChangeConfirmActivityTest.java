/*
 * Drives the train change confirm screen against the stub server as a logged-in user: it shows the
 * picked train, refuses bad submits, holds a seat, and then confirms, pays for or cancels the
 * change. setUp logs in and caches the user's info before any activity is built. open builds the
 * screen from an intent carrying a train, a seat and two passengers of order T26120501, and pick
 * toggles a passenger row. submitAndHold submits and polls until the seat is held, and the last
 * three tests each start from that held state. They check both the screen and the change the stub
 * recorded.
 */
package com.quaritia.android.train.activity;

import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.click;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.find;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.nextDialog;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.text;
import static com.quaritia.android.user.activity.TrainOrderDetailActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.common.OrderResultActivityTest;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.activity.TrainOrderDetailActivityTest;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrainChangeConfirmActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login("zhaoliu", "zl2026");
        // Fetched right after login, so the cached user info belongs to the logged-in account;
        // every activity in these tests is built only after this step.
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    /**
     * Builds one passenger of the original order. OldSeatName is the seat class of the ticket
     * being changed, and the sleeper refusal in the first test depends on it.
     */
    private static ChangePassenger passenger(String name, String card, String seat) {
        ChangePassenger passenger = new ChangePassenger();
        passenger.PassengerName = name;
        passenger.CardNumber = card;
        passenger.OldSeatName = seat;
        return passenger;
    }

    /**
     * price and left become the new seat's fare and its remaining-seat count, both as strings;
     * firstSeat and secondSeat are the old seat classes of the two passengers. The depart date is
     * twelve days from today, so the train stays in the future whenever the test runs.
     */
    private static TrainChangeConfirmActivity open(String price, String left, String firstSeat, String secondSeat) {
        TrainListModel train = new TrainListModel();
        train.trainNumber = "G105";
        train.departDate = LocalDate.now().plusDays(12).toString();
        train.arriveDate = train.departDate;
        train.departTime = "12:00";
        train.arriveTime = "16:36";
        train.fromStationName = "北京南";
        train.toStationName = "上海虹桥";
        train.runTime = 276;
        train.isFirstStation = true;
        SeatModel seat = new SeatModel();
        seat.seatName = "二等座";
        seat.seatPrice = price;
        seat.seatYupiao = left;
        ArrayList<ChangePassenger> passengers = new ArrayList<>();
        passengers.add(passenger("赵六", "310101199203034321", firstSeat));
        passengers.add(passenger("钱七", "310101199505056789", secondSeat));
        Intent intent = new Intent().putExtra("trainModel", train).putExtra("seatModel", seat)
                .putParcelableArrayListExtra("changePassengers", passengers).putExtra("orderId", "T26120501");
        return Robolectric.buildActivity(TrainChangeConfirmActivity.class, intent).setup().get();
    }

    /**
     * Clicks the passenger row at the given index. The first refusal in the tests shows that rows
     * start unpicked, so one click picks a row.
     */
    private static void pick(TrainChangeConfirmActivity activity, int row) {
        click(((ViewGroup) activity.findViewById(R.id.passengerList_layout)).getChildAt(row));
    }

    /**
     * Submits and expects a refusal dialog whose view tree holds message. before is the dialog
     * already seen, passed so nextDialog looks for a newer one rather than returning the earlier
     * refusal. message is also the assertion text, so a failure names the refusal that did not
     * appear.
     */
    private static Dialog refusal(TrainChangeConfirmActivity activity, Object before, String message) {
        click(activity.findViewById(R.id.submit_btn));
        Dialog dialog = nextDialog(before);
        assertNotNull(message, find(dialog.getWindow().getDecorView(), message));
        return dialog;
    }

    /** Submits the picked passengers and queries the change until its seat is held. */
    private static void submitAndHold(TrainChangeConfirmActivity activity) {
        click(activity.findViewById(R.id.submit_btn));
        // A submit that is accepted hides submit_layout and shows the seat-holding notice before
        // any query runs.
        TestSupport.waitFor(() -> visibility(activity, R.id.submit_layout) == View.GONE);
        assertEquals("系统正在占座,请稍后刷新查看占座结果", text(activity, R.id.train_error_info));
        // The seat is not held at once. The loop re-queries the change every 200 ms, for at most
        // 10 seconds, until cancel_btn shows, which these tests treat as the held state. The
        // assertion after the loop fails the test if the deadline passes first.
        long end = System.currentTimeMillis() + 10000;
        while (visibility(activity, R.id.cancel_btn) != View.VISIBLE && System.currentTimeMillis() < end) {
            activity.queryChangeOrder();
            TestSupport.waitFor(() -> true);
            // An interrupt during the pause fails the test instead of being swallowed.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            TestSupport.waitFor(() -> true);
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.cancel_btn));
    }

    @Test
    public void showsTheNewTrainAndRefusesSubmitsTheCodeDoesNotAllow() {
        // One seat left and two passengers: the first submit has nothing picked, and the second
        // picks both rows, which is more than the single seat.
        TrainChangeConfirmActivity activity = open("538", "1", "二等座", "一等座");
        assertEquals("G105", text(activity, R.id.number));
        assertEquals("二等座", text(activity, R.id.seat_name));
        assertEquals("¥538", text(activity, R.id.seat_price));
        // runTime 276 minutes is shown as 4 × 60 + 36, that is 4 hours 36 minutes.
        assertEquals("4小时36分", text(activity, R.id.duration));
        // The depart date label carries a midnight time after the date.
        assertEquals(LocalDate.now().plusDays(12) + " 00:00:00", text(activity, R.id.depart_date));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.passengerList_layout)).getChildCount());

        Dialog none = refusal(activity, null, "请选择改签人");
        pick(activity, 0);
        pick(activity, 1);
        refusal(activity, none, "该班次只有1张余座,请分别提交或更换其他时间");

        // Five seats left removes the seat-count refusal, so with both old tickets being 硬卧 the
        // refusal left is the rule against several passengers changing sleeper tickets together.
        TrainChangeConfirmActivity sleepers = open("538", "5", "硬卧", "硬卧");
        pick(sleepers, 0);
        pick(sleepers, 1);
        refusal(sleepers, null, "多人提交改签，原票不能是卧铺,可分别提交");
    }

    @Test
    public void aGoodSubmitHoldsTheSeatWithTheRefundAndConfirmEndsOnTheOrderDetail() {
        // At fare 538 the first passenger's change holds a seat and shows a refund of ¥15.0 rather
        // than a charge, so confirm is offered instead of pay. The held seat number replaces the
        // row's seat name.
        TrainChangeConfirmActivity activity = open("538", "5", "二等座", "一等座");
        pick(activity, 0);
        submitAndHold(activity);
        assertEquals("退还票款差额", text(activity, R.id.price_one));
        assertEquals("¥15.0", text(activity, R.id.price_one_info));
        assertEquals("05车10A", text(((ViewGroup) activity.findViewById(R.id.passengerList_layout)).getChildAt(0), R.id.seat_name));
        assertEquals(View.VISIBLE, visibility(activity, R.id.confirm_btn));

        click(activity.findViewById(R.id.confirm_btn));
        // Confirming finishes the screen and opens the detail of the original order, not of the
        // change.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T26120501", next.getStringExtra("orderId"));
        // The entry at index 2 of the stub's recorded changes is read as the change this test
        // applied; ChangeStatus 3 is the value it holds after confirm.
        assertEquals("3", server.train.changes.get(2).get("ChangeStatus").getAsString());
    }

    @Test
    public void aHeldSeatToPayIsPaidOnTheOrderResultAndTheOrderDetailListsTheChangeAsDone() throws IOException {
        // At fare 1000 the second passenger's change costs more, so the screen asks to collect the
        // new fare and shows pay.
        TrainChangeConfirmActivity activity = open("1000", "5", "二等座", "一等座");
        pick(activity, 1);
        submitAndHold(activity);
        assertEquals("收取新票款", text(activity, R.id.price_one));
        assertEquals("¥1000.0", text(activity, R.id.price_one_info));
        assertEquals("¥67.0", text(activity, R.id.price_two_info));

        click(activity.findViewById(R.id.pay_btn));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), pay.getComponent().getClassName());
        // The payment is keyed by the change order ID the stub recorded, not by the original order
        // ID T26120501.
        String changeOrderId = server.train.changes.get(2).get("ChangeOrderID").getAsString();
        assertEquals(changeOrderId, pay.getStringExtra("orderId"));
        assertEquals("1000.0", pay.getStringExtra("amount"));
        assertEquals("confirm", pay.getStringExtra("confirm"));
        assertTrue(pay.getBooleanExtra("ExpensesType", false));

        // The order result screen lists payment methods. The first choice only opens a pay page,
        // whose text is fetched from the stub to check that it names this change order and the
        // amount.
        OrderResultActivity result = OrderResultActivityTest.start(pay);
        OrderResultActivityTest.methodsLoaded(result);
        OrderResultActivityTest.click(result, R.id.alipay_view);
        TestSupport.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        String payPage = shadowOf(result).getNextStartedActivity().getStringExtra("URL");
        try (InputStream page = URI.create(payPage).toURL().openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("订单 " + changeOrderId + " 应付 ￥1000.0"));
        }

        // The payment itself goes through corporate credit, using the SMS code the stub filed
        // under this user and change order. The result screen then moves on to the recent orders
        // list.
        OrderResultActivityTest.click(result, R.id.corp_pay_credit_view);
        OrderResultActivityTest.confirm(OrderResultActivityTest.nextDialog(null), R.id.pay_sms_code,
                server.payment.smsCodes.get("U1003/" + changeOrderId));
        TestSupport.waitFor(result::isFinishing);
        assertEquals(UserRecentOrderActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Reopening the original order shows it as ticketed, with the change listed as succeeded
        // in its first change row.
        TrainOrderDetailActivity detail = TrainOrderDetailActivityTest.open("T26120501");
        assertEquals("订单状态：已出票", text(detail, R.id.status));
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.add_change_layout);
        assertEquals("改签成功", text(rows.getChildAt(0), R.id.change_status_text));
    }

    @Test
    public void aHeldSeatToPayCanBeCancelledAndCancelEndsOnTheOrderDetail() {
        // Cancelling a seat that is held but unpaid needs the positive button of the confirmation
        // dialog. The stub then records ChangeStatus 4, and the screen opens the order detail.
        TrainChangeConfirmActivity activity = open("1000", "5", "二等座", "一等座");
        pick(activity, 1);
        submitAndHold(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.pay_btn));

        click(activity.findViewById(R.id.cancel_btn));
        ((MaterialDialog) nextDialog(null)).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(TrainOrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", server.train.changes.get(2).get("ChangeStatus").getAsString());
    }
}
