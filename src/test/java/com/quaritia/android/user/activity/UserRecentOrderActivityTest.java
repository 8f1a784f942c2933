/*
 * Tests the recent-orders screen against the stub server. It covers one row per order for flight,
 * train, hotel and car orders, pull to refresh, the empty and failed states with retry, row taps,
 * back navigation, and the pay and call buttons inside rows. Each test logs in first, and login
 * also caches the server's user info in DataCache. loaded waits for the list to hold an expected
 * row count before assertions run. One test pays a train order through OrderResultActivityTest's
 * helpers and compares status words using TrainOrderDetailActivityTest's helpers.
 */
package com.quaritia.android.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.OrderResultActivity;
import com.quaritia.android.common.OrderResultActivityTest;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRecentOrderActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in, then fetches the user info under that session, blocking on TestSupport.await, and
     * stores the response in DataCache.
     */
    private void login(String name, String password) {
        TestSupport.login(name, password);
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    /**
     * Returns without waiting; callers either wrap it in loaded or wait on the error layout
     * themselves.
     */
    private UserRecentOrderActivity start(Intent intent) {
        return Robolectric.buildActivity(UserRecentOrderActivity.class, intent).setup().get();
    }

    private static ViewGroup list(UserRecentOrderActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.recent_order_list);
    }

    /**
     * Waits for exactly rows children, so a refresh that kept stale rows would not satisfy it. It
     * returns the same activity so calls can chain.
     */
    private static UserRecentOrderActivity loaded(UserRecentOrderActivity activity, int rows) {
        TestSupport.waitFor(() -> list(activity).getChildCount() == rows);
        return activity;
    }

    private static String title(UserRecentOrderActivity activity, int row) {
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.order_title)).getText().toString();
    }

    private static String text(UserRecentOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds one gesture from y 10 to 300 through two moves of 140 and 150 pixels. All events
     * share one downTime, and the gesture ends with an up at the last point.
     */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void pullToRefreshLoadsTheUsersOrdersWithARowPerOrder() {
        login("zhangsan", "123456");
        UserRecentOrderActivity started;
        synchronized (server) {
            // the server answers once the screen's first frame has started the spinner, as a
            // network slower than a frame does (the looper's clock doesn't move while it waits)
            started = start(new Intent());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Once the lock is released, the list must reach five rows, and the spinner must be off
        // again.
        UserRecentOrderActivity activity = loaded(started, 5);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Titles differ by order type: a flight shows its cities and then the flight number after
        // two spaces, a train shows its number and then its stations, a hotel shows its name
        // alone, and a car shows pickup and then drop-off.
        assertEquals("北京 - 上海  MU5101", title(activity, 0));
        assertEquals("G1  北京南 - 上海虹桥", title(activity, 1));
        assertEquals("上海外滩酒店", title(activity, 2));
        assertEquals("示例科技大厦 - 首都机场T3", title(activity, 3));
        assertEquals("上海 - 广州  CZ3524", title(activity, 4));
        View first = list(activity).getChildAt(0);
        assertEquals("待支付", ((TextView) first.findViewById(R.id.order_status)).getText().toString());
        // Dates show month, day and 24-hour time. Amounts carry the yuan sign with no decimals.
        assertEquals("12月20日 08:00", ((TextView) first.findViewById(R.id.order_date)).getText().toString());
        assertEquals("￥1280", ((TextView) first.findViewById(R.id.order_amount)).getText().toString());
        // Pay shows on the unpaid flight and hotel rows but not on the train row.
        assertEquals(View.VISIBLE, first.findViewById(R.id.flight_pay).getVisibility());
        assertEquals(View.VISIBLE, list(activity).getChildAt(2).findViewById(R.id.hotel_pay).getVisibility());
        assertEquals(View.GONE, list(activity).getChildAt(1).findViewById(R.id.train_pay).getVisibility());

        JsonArray orders = server.data.getAsJsonArray("orders");
        // Removes the server entry that had been row 2. After the pull, the car row moves up from
        // index 3 to 2, so the refresh replaced the rows instead of appending to them.
        orders.remove(2);
        pull(activity.findViewById(R.id.swipeRefreshLayout));
        loaded(activity, 4);
        assertEquals("示例科技大厦 - 首都机场T3", title(activity, 2));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    /** The status word of the row whose title starts with the train number. */
    private static String trainStatus(UserRecentOrderActivity activity, String trainNumber) {
        // The space after the number keeps "G1" from matching a "G11" title, because "G11  ..."
        // does not start with "G1 ". If no row matches, the test fails with an AssertionError
        // naming the number.
        for (int row = 0; row < list(activity).getChildCount(); row++) {
            if (title(activity, row).startsWith(trainNumber + " ")) {
                return ((TextView) list(activity).getChildAt(row).findViewById(R.id.order_status)).getText().toString();
            }
        }
        throw new AssertionError(trainNumber);
    }

    /**
     * Opens the detail screen through its test's helper and checks that its status label is the
     * row's word with the label prefix.
     */
    private static void sameInDetail(String orderId, String status) {
        assertEquals("订单状态：" + status, TrainOrderDetailActivityTest.text(TrainOrderDetailActivityTest.open(orderId), R.id.status));
    }

    /**
     * This user has four orders, and each train row's status word matches the detail screen. After
     * the unpaid one is paid through the order-result screen, both a newly started list and the
     * detail screen show the paid word.
     */
    @Test
    public void trainRowsShowTheStatusWordsOfTheOrderDetailAlsoOnceAnOrderIsPaid() {
        login("zhaoliu", "zl2026");
        UserRecentOrderActivity activity = loaded(start(new Intent()), 4);
        assertEquals("已出票", trainStatus(activity, "G11"));
        assertEquals("改签中", trainStatus(activity, "G21"));
        assertEquals("待支付", trainStatus(activity, "G7"));
        sameInDetail("T26120501", "已出票");
        sameInDetail("T26120801", "改签中");
        sameInDetail("T26121001", "待支付");

        // The order-result screen is started for the unpaid train order with its amount and time
        // limit. It then pays with the corporate advance option and the password.
        OrderResultActivity result = OrderResultActivityTest.start(new Intent().putExtra("type", 2).putExtra("orderId", "T26121001")
                .putExtra("amount", "553").putExtra("ExpensesType", true).putExtra("payTime", "25分钟"));
        OrderResultActivityTest.methodsLoaded(result);
        OrderResultActivityTest.click(result, R.id.corp_pay_advance_view);
        OrderResultActivityTest.confirm(OrderResultActivityTest.nextDialog(null), R.id.pay_password, "654321");
        TestSupport.waitFor(result::isFinishing);
        // A new list is started rather than refreshing the old one.
        assertEquals("已支付", trainStatus(loaded(start(new Intent()), 4), "G7"));
        sameInDetail("T26121001", "已支付");
    }

    /**
     * This user has no orders, so the error layout shows the empty text, retry stays hidden and
     * the list holds no rows.
     */
    @Test
    public void noOrdersShowsTheEmptyText() {
        login("wangwu", "wangwu88");
        UserRecentOrderActivity activity = start(new Intent());
        TestSupport.waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals("最近暂无订单", text(activity, R.id.error_text));
        assertEquals(View.GONE, activity.findViewById(R.id.retry_text).getVisibility());
        assertEquals(0, list(activity).getChildCount());
    }

    /**
     * Clearing the stub's sessions voids the token, so the call fails with the session message and
     * retry shows. Putting the same token back lets retry load all five rows and hide the error
     * layout.
     */
    @Test
    public void aFailedCallShowsItsMessageAndRetryLoadsTheList() {
        login("zhangsan", "123456");
        // The token is read before the sessions are cleared, so the same session can be restored
        // below.
        String token = com.quaritia.android.MiutripApplication.getToken();
        server.account.sessions.clear();
        UserRecentOrderActivity activity = start(new Intent());
        TestSupport.waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals("登录失效,请重新登录", text(activity, R.id.error_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_text).getVisibility());

        server.account.sessions.put(token, "U1001");
        activity.findViewById(R.id.retry_text).performClick();
        loaded(activity, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    /**
     * Each of the first four rows opens its type's detail screen through startActivityForResult,
     * passing its order id. getNextStartedActivityForResult takes each intent off the queue, so
     * every loop turn reads the intent its own tap started.
     */
    @Test
    public void tappingARowOpensItsDetailScreenWithTheOrderId() {
        login("zhangsan", "123456");
        UserRecentOrderActivity activity = loaded(start(new Intent()), 5);
        Object[][] expected = {
                {FlightOrderDetailActivity.class, "F26120101"},
                {TrainOrderDetailActivity.class, "T26113001"},
                {HotelOrderDetailActivity.class, "H26112801"},
                {TaxiOrderDetailActivity.class, "C26112501"},
        };
        for (int row = 0; row < expected.length; row++) {
            list(activity).getChildAt(row).performClick();
            Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(((Class<?>) expected[row][0]).getName(), next.getComponent().getClassName());
            assertEquals(expected[row][1], next.getStringExtra("orderId"));
        }
    }

    /**
     * With the "index" extra, here the int 0, back starts IndexActivity and finishes. Without it,
     * back only finishes and starts nothing.
     */
    @Test
    public void theIndexExtraSendsBackToHome() {
        login("zhangsan", "123456");
        UserRecentOrderActivity fromResult = loaded(start(new Intent().putExtra("index", 0)), 5);
        fromResult.onBackPressed();
        assertEquals(IndexActivity.class.getName(), shadowOf(fromResult).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromResult.isFinishing());

        UserRecentOrderActivity plain = loaded(start(new Intent()), 5);
        plain.onBackPressed();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }

    /**
     * Both pay buttons show a dialog saying payment is unavailable. The car row's call button
     * confirms and then dials the driver's number from the order. The screen's own call button
     * dials the number stored in AppConfig.
     */
    @Test
    public void payReportsItCantBeMadeAndCallsDialThePhone() {
        login("zhangsan", "123456");
        AppConfig.saveSourceTel(app, "4008001234");
        UserRecentOrderActivity activity = loaded(start(new Intent()), 5);
        list(activity).getChildAt(0).findViewById(R.id.flight_pay).performClick();
        // The first dialog appears after a wait. The second wait compares against the first
        // dialog, so the same dialog isn't picked up twice.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog payDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        assertTrue(shownText(payDialog.findViewById(android.R.id.content), activity.getString(R.string.pay_unavailable)));
        payDialog.dismiss();
        list(activity).getChildAt(2).findViewById(R.id.hotel_pay).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != payDialog);
        MaterialDialog hotelPayDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownText(hotelPayDialog.findViewById(android.R.id.content), activity.getString(R.string.pay_unavailable)));
        hotelPayDialog.dismiss();

        list(activity).getChildAt(3).findViewById(R.id.call_driver).performClick();
        // The call dialog is read straight after the click, with no wait.
        MaterialDialog callDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        callDialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());

        activity.findViewById(R.id.call).performClick();
        TestSupport.waitFor(() -> true); // lets ButterKnife take clicks again
        assertEquals("tel:4008001234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Uses the same depth-first walk as the detail test's find, but only reports whether a match
     * exists.
     */
    private static boolean shownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
