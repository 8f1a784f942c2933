/*
 * Drives the train order detail screen in Robolectric against a stub server. It checks what the
 * screen renders for an order and what each button changes, both in the stub's JSON data and in
 * the dialogs, intents and result codes the screen produces. setUp gives each test a fresh server,
 * logs a user in, stores a service number and moves every order's first ticket ten days past
 * today. The static helpers open the screen, read views, search view trees for text and pick up
 * the next dialog. Tests edit the stub through order() and read results back through it.
 */
package com.quaritia.android.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.train.ChangePassenger;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.train.activity.TrainSearchActivity;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrainOrderDetailActivityTest {

    /**
     * Replaced in each setUp; tests edit its data before opening a screen or read it after an
     * action.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login("zhaoliu", "zl2026");
        AppConfig.saveSourceTel(app, "4008001234");
        // Each entry of "orders" holds its model under "order"; only models with a Tickets array
        // are touched, so other orders keep their data.
        for (JsonElement order : server.data.getAsJsonArray("orders")) {
            JsonObject model = order.getAsJsonObject().getAsJsonObject("order");
            if (model.has("Tickets")) {
                // Sets the first ticket's DepartDate to today plus ten days in LocalDate's ISO
                // year-month-day form, so the date moves with the clock. Tickets must hold at
                // least one entry, because get(0) throws on an empty array.
                model.getAsJsonArray("Tickets").get(0).getAsJsonObject().addProperty("DepartDate", LocalDate.now().plusDays(10).toString());
            }
        }
    }

    /**
     * Scans in array order and returns the first model whose ID equals id, skipping models without
     * an ID. No match fails the test with an AssertionError that carries the id. Gson hands back
     * the object held in server.data, so addProperty on it changes what the stub serves next.
     */
    public static JsonObject order(StubServer server, String id) {
        for (JsonElement order : server.data.getAsJsonArray("orders")) {
            JsonObject model = order.getAsJsonObject().getAsJsonObject("order");
            if (model.has("ID") && model.get("ID").getAsString().equals(id)) {
                return model;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * setup() runs the activity through create, start, resume and visible. The wait then needs the
     * order-number label to be filled in and no loading fragment to be left, so callers only get
     * the screen once the order has rendered.
     */
    public static TrainOrderDetailActivity open(Intent intent) {
        TrainOrderDetailActivity activity = Robolectric.buildActivity(TrainOrderDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(activity, R.id.order_id).startsWith("订单号") && activity.getLoadingFragment() == null);
        return activity;
    }

    public static TrainOrderDetailActivity open(String orderId) {
        return open(new Intent().putExtra("orderId", orderId));
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * After the click, TestSupport.waitFor gets a condition that already holds, the same step the
     * recent-orders test takes after its call button, before the caller reads the screen.
     */
    public static void click(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The newest dialog once it differs from the one before and shows. */
    public static Dialog nextDialog(Object before) {
        // A dialog counts as new only when it is a different object from before. Passing null
        // accepts any showing dialog, while passing the current dialog skips it, as when the
        // password prompt follows the payment-method list.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks depth-first, parent before children and children in index order, so the first TextView
     * whose whole text equals the argument wins. Buttons also match, because Button extends
     * TextView. Partial matches don't count, and null means no view matched.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A passenger row's name view can hold more than the name; after the refresh below it reads
     * the name, a line break and a status word.
     */
    private static String row(TrainOrderDetailActivity activity, int index) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.passenger_list)).getChildAt(index).findViewById(R.id.name)).getText().toString();
    }

    /**
     * The issued order shows change and refund while pay and cancel are gone. The second half
     * edits the stub's second passenger to status 7 and checks that a pull gesture reloads the
     * screen.
     */
    @Test
    public void loadsTheOrderWithItsTicketsAndStatusesAndPullToRefreshReloadsIt() {
        TrainOrderDetailActivity activity = open("T26120501");
        assertEquals("订单号：T26120501", text(activity, R.id.order_id));
        assertEquals("订单状态：已出票", text(activity, R.id.status));
        assertEquals("G11", text(activity, R.id.number));
        assertEquals("北京南", text(activity, R.id.depart_station));
        assertEquals("14:00", text(activity, R.id.depart_time));
        assertEquals("订单总额：￥1486", text(activity, R.id.serverfee_price));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.passenger_list)).getChildCount());
        assertEquals("赵六", row(activity, 0));
        assertEquals(View.VISIBLE, visibility(activity, R.id.train_change_btn));
        assertEquals(View.VISIBLE, visibility(activity, R.id.refund_btn));
        assertEquals(View.GONE, visibility(activity, R.id.pay_btn));
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
        assertEquals("李四", text(activity, R.id.approval_person));

        // The edit is made after the first load, so the row can only show it through a new
        // request.
        order(server, "T26120501").getAsJsonArray("Passengers").get(1).getAsJsonObject().addProperty("Status", 7);
        long now = SystemClock.uptimeMillis();
        View pull = activity.findViewById(R.id.swipeRefreshLayout);
        // The three events share one downTime, so they form one gesture: down near the top, a drag
        // 290 pixels down, then up at that point.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // The refreshed second row shows the name and, on its own line, the refunded word the
        // screen shows for status 7.
        TestSupport.waitFor(() -> row(activity, 1).equals("钱七\n已退票"));
    }

    @Test
    public void changeRowsShowTheirStatusAndOpenTheChangeDetail() {
        TrainOrderDetailActivity activity = open("T26120801");
        assertEquals("订单状态：改签中", text(activity, R.id.status));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.add_change_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("  孙八", ((TextView) rows.getChildAt(0).findViewById(R.id.change_passenger_text)).getText().toString());
        assertEquals("占座成功", ((TextView) rows.getChildAt(0).findViewById(R.id.change_status_text)).getText().toString());
        // Tapping the second row, not the first, opens TrainChangeDetailActivity with that row's
        // change-order id, so each row carries its own id.
        click(rows.getChildAt(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainChangeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CO2612080102", next.getStringExtra("orderId"));
    }

    /**
     * The unpaid order shows cancel. Paying takes three steps: the pay button, the pre-deposit
     * option in the method list, and the confirm in the password dialog.
     */
    @Test
    public void payGoesThroughThePaymentServiceAndReturns100() {
        TrainOrderDetailActivity activity = open("T26121001");
        assertEquals(View.VISIBLE, visibility(activity, R.id.cancel_btn));
        click(activity.findViewById(R.id.pay_btn));
        String preDeposit = activity.getString(R.string.pay_pre_deposit);
        // The method list arrives after a request, so the wait searches the latest dialog's decor
        // view until the pre-deposit label from the string resource appears.
        TestSupport.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preDeposit) != null);
        Dialog methods = ShadowDialog.getLatestDialog();
        click(find(methods.getWindow().getDecorView(), preDeposit));
        MaterialDialog verify = (MaterialDialog) nextDialog(methods);
        ((EditText) verify.findViewById(R.id.pay_password)).setText("654321");
        verify.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // Paying finishes the screen with result 100 and moves the stub's order status to 2.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(2, order(server, "T26121001").get("Status").getAsInt());
    }

    /**
     * With the first corpPayments entry removed, the pay button leads to the message in the
     * ProgressDialog fragment instead of a method list, and the pay button stays visible.
     */
    @Test
    public void aFailedPaymentMethodsRequestShowsItsError() {
        server.data.getAsJsonArray("corpPayments").remove(0);
        TrainOrderDetailActivity activity = open("T26121001");
        click(activity.findViewById(R.id.pay_btn));
        TestSupport.waitFor(() -> "企业未开通支付".equals(text(activity.getFragmentManager()
                .findFragmentByTag("ProgressDialog").getView(), R.id.progress_message)));
        assertEquals(View.VISIBLE, visibility(activity, R.id.pay_btn));
    }

    /**
     * When the screen is opened with travelList, choosing a reason in the dialog is the whole
     * confirmation: the screen finishes with result 22, and the stub stores status 6 and the
     * chosen reason.
     */
    @Test
    public void cancelWithAReasonCancelsAtTheServer() {
        TrainOrderDetailActivity activity = open(new Intent().putExtra("orderId", "T26121001").putExtra("travelList", true));
        click(activity.findViewById(R.id.cancel_btn));
        Dialog reasons = nextDialog(null);
        click(find(reasons.getWindow().getDecorView(), "行程改变"));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(22, shadowOf(activity).getResultCode());
        assertEquals(6, order(server, "T26121001").get("Status").getAsInt());
        assertEquals("行程改变", order(server, "T26121001").get("CancelReason").getAsString());
    }

    @Test
    public void refundNeedsAPickedPassengerAndRefundsThePickedOnes() {
        TrainOrderDetailActivity activity = open("T26120501");
        click(activity.findViewById(R.id.refund_btn));
        MaterialDialog refund = (MaterialDialog) nextDialog(null);
        click(refund.getActionButton(DialogAction.POSITIVE));
        // Confirming with nothing picked opens an error dialog over the refund dialog, which stays
        // open for the second attempt.
        assertEquals(activity.getString(R.string.select_return_error), ((TextView) nextDialog(refund).findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The name's grandparent is the row that takes the click; only the second passenger is
        // picked.
        click((View) find(refund.getWindow().getDecorView(), "钱七").getParent().getParent());
        click(refund.getActionButton(DialogAction.POSITIVE));
        TestSupport.waitFor(activity::isFinishing);
        JsonObject model = order(server, "T26120501");
        // The order moves to 11, the picked passenger to 8, and the unpicked first passenger reads
        // 4.
        assertEquals(11, model.get("Status").getAsInt());
        assertEquals(8, model.getAsJsonArray("Passengers").get(1).getAsJsonObject().get("Status").getAsInt());
        assertEquals(4, model.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("Status").getAsInt());
    }

    /**
     * Setting IsChange on the first passenger leaves only the second passenger in the passengers
     * extra. The search is also given the old seat name, the departure station and the order id.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void changeTicketStartsTheTrainSearchWithThePassengersThatMayChange() {
        order(server, "T26120501").getAsJsonArray("Passengers").get(0).getAsJsonObject().addProperty("IsChange", true);
        TrainOrderDetailActivity activity = open("T26120501");
        click(activity.findViewById(R.id.train_change_btn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainSearchActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ChangePassenger> passengers = (ArrayList<ChangePassenger>) next.getSerializableExtra("passengers");
        assertEquals(1, passengers.size());
        assertEquals("钱七", passengers.get(0).PassengerName);
        assertEquals("一等座", passengers.get(0).OldSeatName);
        assertEquals("北京南", next.getStringExtra("fromStation"));
        assertEquals("T26120501", next.getStringExtra("orderId"));
    }

    /**
     * The issued order's approval id, 3021, travels as an int extra. The in-change order has no
     * approval id, so its click shows a failure message in a progress fragment and starts nothing.
     */
    @Test
    public void approvalOpensTheApprovalScreenWithItsIdAndNotWithoutOne() {
        TrainOrderDetailActivity activity = open("T26120501");
        click(activity.findViewById(R.id.intent_approval_order));
        // The approval screen starts only after a wait. Peeking checks for it without taking it
        // off the queue that getNextStartedActivity reads next.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainApprovalDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3021, next.getIntExtra("approvalId", 0));

        TrainOrderDetailActivity none = open("T26120801");
        click(none.findViewById(R.id.intent_approval_order));
        // On this path the progress fragment is registered under an empty tag.
        android.app.DialogFragment progress = (android.app.DialogFragment) none.getFragmentManager().findFragmentByTag("");
        TestSupport.waitFor(() -> "获取审批订单失败".equals(text(progress.getView(), R.id.progress_message)));
        // The fragment is dismissed, and waitFor runs once more before the test checks that
        // nothing was started.
        progress.dismiss();
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    /**
     * Confirming the call dialog starts ACTION_DIAL with a tel: URI built from the number setUp
     * stored. With the "index" extra, back starts IndexActivity and finishes; with travelList
     * instead, back finishes with result 12.
     */
    @Test
    public void callDialsTheServiceNumberAndBackReturnsWhereItCameFrom() {
        TrainOrderDetailActivity activity = open(new Intent().putExtra("orderId", "T26120501").putExtra("index", "index"));
        click(activity.findViewById(R.id.phone_layout));
        ((MaterialDialog) nextDialog(null)).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        activity.onBackPressed();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        TrainOrderDetailActivity fromList = open(new Intent().putExtra("orderId", "T26120501").putExtra("travelList", true));
        fromList.onBackPressed();
        assertEquals(12, shadowOf(fromList).getResultCode());
    }
}
