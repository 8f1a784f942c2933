/*
 * Drives the order result screen under Robolectric against the server from TestSupport, with one
 * test per flow: paying a flight by credit account with an SMS code, paying a hotel by pre-deposit
 * with a pay password, refusing a wrong password or a repeated payment, the no-permission and
 * load-failure errors, the approval link, the order and home buttons, and polling while a train
 * seat is held. Each test logs in first and stores the user info in DataCache. It then starts the
 * screen from an intent built by order and waits for the payment methods, a new dialog, or the
 * screen finishing. Some tests change the server's state (its sessions, its SMS codes, its record
 * of paid orders) to steer the outcome. WebPayActivityTest reuses the static helpers, so their
 * behaviour is shared by both classes.
 */
package com.quaritia.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.storage.CartCache;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.activity.ApprovalOrderListActivity;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OrderResultActivityTest {

    /**
     * Kept so tests can read the SMS code it issued and clear or restore its sessions.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The user info is fetched only after TestSupport.login, so the request runs as the user just
     * logged in. TestSupport.await blocks for the response, which is then saved into DataCache for
     * the application.
     */
    private void login(String name, String password) {
        TestSupport.login(name, password);
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    /**
     * The type extra selects the product as these tests use it: 0 flight, 1 hotel, 2 train. The
     * amount is a string, and the screen shows it exactly as given, for example "1560.5".
     * ExpensesType false hides both corporate methods, as WebPayActivityTest checks.
     */
    static Intent order(int type, String orderId, String amount, boolean publicExpense) {
        return new Intent().putExtra("type", type).putExtra("orderId", orderId).putExtra("amount", amount)
                .putExtra("ExpensesType", publicExpense);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have begun when it is returned.
     */
    public static OrderResultActivity start(Intent intent) {
        return Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
    }

    static String text(OrderResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(OrderResultActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Waits until the payment methods are shown (or their error), then lets ButterKnife take clicks. */
    public static void methodsLoaded(OrderResultActivity activity) {
        // Either layout ends the wait, so the load failure and no-permission paths return too, not
        // only a successful load.
        TestSupport.waitFor(() -> visibility(activity, R.id.pay_way_layout) == View.VISIBLE
                || visibility(activity, R.id.error_layout) == View.VISIBLE);
    }

    public static void click(OrderResultActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The condition holds at once; the waitFor call is made only for its side effect, giving
        // work posted by the click a pass before the test goes on.
        TestSupport.waitFor(() -> true);
    }

    /** The newest dialog once it differs from the one before and shows. */
    public static MaterialDialog nextDialog(Object before) {
        // Dialogs are compared by identity with the one passed in, and null is passed for the
        // first dialog of a test. Short-circuiting means isShowing is never called while the
        // latest dialog is still null. The isShowing check skips a dialog that has been built but
        // not yet shown.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Every TextView's text is joined in depth-first order, each followed by '|'. Buttons and
     * EditTexts are TextViews, so their labels and typed values count too. For example, a title, a
     * message and two buttons give "提示|订单不存在|返回首页|查看详情|".
     */
    public static String content(MaterialDialog dialog) {
        StringBuilder texts = new StringBuilder();
        collect(dialog.findViewById(android.R.id.content), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // TextView is tested before ViewGroup, so a matching view adds its own text and its
        // children are not visited. Views that are neither a TextView nor a group, and a null
        // view, add nothing.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The field must be an EditText inside the dialog, or the cast or the call fails before any
     * button is pressed.
     */
    public static void confirm(MaterialDialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static Intent leftFor(OrderResultActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue. It gives null if the
        // screen finished without starting one.
        TestSupport.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void flightOrderPaysFromTheCreditAccountWithTheSmsCodeAndOpensRecentOrders() {
        login("zhangsan", "123456");
        // Two hours plus 30 seconds ahead. The margin keeps the time left at or above two hours by
        // the time the screen reads it, which the "2小时" text below expects.
        long deadline = System.currentTimeMillis() + 2 * 3600000L + 30000L;
        // The deadline goes in as "/Date(<epoch millis>)/", the form the ADTK extra is given in.
        OrderResultActivity activity = start(order(0, "F26120101", "1280", true).putExtra("ADTK", "/Date(" + deadline + ")/"));
        assertEquals("订单金额：￥1280", text(activity, R.id.amount));
        assertEquals("请在2小时内完成支付，逾期订单将自动取消", text(activity, R.id.time_view));
        methodsLoaded(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.corp_pay_advance_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.corp_pay_credit_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.alipay_view));

        click(activity, R.id.corp_pay_credit_view);
        MaterialDialog verify = nextDialog(null);
        // The verification dialog starts with its title, then the notice naming the phone number
        // the code was sent to.
        assertTrue(content(verify).startsWith("公司授信账户支付|验证码已发送至13800000001|"));
        // The credit account asks for the SMS code only, so the password field is hidden.
        assertEquals(View.GONE, verify.findViewById(R.id.pay_password).getVisibility());
        // The server keys its issued codes by "<user id>/<order id>", so this reads the code sent
        // for this order.
        confirm(verify, R.id.pay_sms_code, server.payment.smsCodes.get("U1001/F26120101"));
        Intent next = leftFor(activity);
        assertEquals(UserRecentOrderActivity.class.getName(), next.getComponent().getClassName());
        // Index 0 opens the flight tab of recent orders; the hotel test expects 1.
        assertEquals(0, next.getIntExtra("index", -1));
    }

    @Test
    public void hotelOrderRefusesAWrongPayPasswordWithTheServersMessageThenPaysFromPreDeposit() {
        login("zhangsan", "123456");
        OrderResultActivity activity = start(order(1, "H26112801", "1560.5", true).putExtra("isPrePay", true));
        assertEquals("订单金额：￥1560.5", text(activity, R.id.amount));
        // A prepaid hotel shows a fixed string resource instead of a time limit.
        assertEquals(activity.getString(R.string.submit_hotel_order_success_four), text(activity, R.id.time_view));
        methodsLoaded(activity);

        click(activity, R.id.corp_pay_advance_view);
        MaterialDialog verify = nextDialog(null);
        // Pre-deposit is the reverse of the credit account: it asks for the password and hides the
        // SMS field.
        assertEquals(View.GONE, verify.findViewById(R.id.pay_sms_code).getVisibility());
        confirm(verify, R.id.pay_password, "000000");
        // The refusal comes as a new dialog carrying the server's message, so the wait is for one
        // different from the verification dialog.
        assertTrue(content(nextDialog(verify)).contains("支付密码错误"));

        // Holds the error dialog, so the next wait skips it and takes the fresh verification
        // dialog.
        Object shown = ShadowDialog.getLatestDialog();
        click(activity, R.id.corp_pay_advance_view);
        confirm(nextDialog(shown), R.id.pay_password, "654321");
        Intent next = leftFor(activity);
        assertEquals(UserRecentOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));
    }

    @Test
    public void trainOrderWithAPayTimeReturnsResult12AndASecondPaymentIsRefused() {
        login("zhaoliu", "zl2026");
        // The payTime text is put into the time limit message as given.
        OrderResultActivity activity = start(order(2, "T26121001", "553", true).putExtra("payTime", "25分钟"));
        assertEquals("请在25分钟内完成支付，逾期订单将自动取消", text(activity, R.id.time_view));
        methodsLoaded(activity);
        click(activity, R.id.corp_pay_advance_view);
        confirm(nextDialog(null), R.id.pay_password, "654321");
        TestSupport.waitFor(activity::isFinishing);
        // A paid train order closes the screen with result code 12 instead of starting another
        // screen.
        assertEquals(12, shadowOf(activity).getResultCode());

        // A second screen for the same order shows the methods again, but the server now holds the
        // order as paid and refuses the payment.
        OrderResultActivity again = start(order(2, "T26121001", "553", true).putExtra("payTime", "25分钟"));
        methodsLoaded(again);
        Object shown = ShadowDialog.getLatestDialog();
        click(again, R.id.corp_pay_advance_view);
        MaterialDialog verify = nextDialog(shown);
        confirm(verify, R.id.pay_password, "654321");
        assertTrue(content(nextDialog(verify)).contains("订单已支付，请勿重复支付"));
    }

    @Test
    public void aCorpWithoutPaymentShowsTheNoPermissionMessage() {
        login("wangwu", "wangwu88");
        OrderResultActivity activity = start(order(0, "F1", "100", true));
        methodsLoaded(activity);
        assertEquals("您暂无任何支付权限，如有疑问请联系管理员", text(activity, R.id.error_text));
        // Unlike the load failure below, no reload button is offered here.
        assertEquals(View.GONE, visibility(activity, R.id.reload_button));
        assertEquals(View.GONE, visibility(activity, R.id.pay_way_layout));
    }

    @Test
    public void methodsThatFailToLoadShowTheErrorAndReloadLoadsThem() {
        login("zhangsan", "123456");
        // The token is saved before the sessions are cleared, so the same login can be restored
        // after the failure.
        String token = com.quaritia.android.MiutripApplication.getToken();
        // With no sessions, the server rejects the token and loading the methods fails with the
        // expired-login message.
        server.account.sessions.clear();
        OrderResultActivity activity = start(order(0, "F26120101", "1280", true));
        methodsLoaded(activity);
        assertEquals("登录失效,请重新登录", text(activity, R.id.error_text));
        assertEquals(View.GONE, visibility(activity, R.id.pay_way_layout));

        // Mapping the token back to its user id makes the session valid again, so the reload
        // succeeds.
        server.account.sessions.put(token, "U1001");
        click(activity, R.id.reload_button);
        TestSupport.waitFor(() -> visibility(activity, R.id.pay_way_layout) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.error_layout));
    }

    @Test
    public void aFailedFlightPaymentOffersTheOrderDetail() {
        login("zhangsan", "123456");
        // This order id makes the payment fail with the order-not-found message.
        OrderResultActivity activity = start(order(0, "F404", "100", true));
        methodsLoaded(activity);
        click(activity, R.id.corp_pay_credit_view);
        MaterialDialog result = nextDialog(null);
        assertEquals("提示|订单不存在|返回首页|查看详情|", content(result));
        // The positive button leads to the flight order's detail, carrying the same orderId.
        result.getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = leftFor(activity);
        assertEquals(FlightOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("F404", next.getStringExtra("orderId"));
    }

    @Test
    public void withApprovalTheScreenLinksToTheApprovalList() {
        login("zhangsan", "123456");
        // With isApproval and canUseCorpPay set, the payment area is hidden and the detail button
        // links to the approval list.
        OrderResultActivity activity = start(order(0, "F26120101", "1280", true).putExtra("isApproval", true)
                .putExtra("canUseCorpPay", true));
        assertEquals("查看审批申请", text(activity, R.id.order_detail));
        assertEquals(activity.getString(R.string.submit_order_success_four), text(activity, R.id.time_view));
        assertEquals(View.GONE, visibility(activity, R.id.pay_layout));
        click(activity, R.id.order_detail);
        Intent next = leftFor(activity);
        assertEquals(ApprovalOrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));
    }

    @Test
    public void theOrderAndHomeButtonsOpenRecentOrdersAndHome() {
        login("zhangsan", "123456");
        // isNeedGuarantee hides the payment area; the order button still opens the hotel tab,
        // index 1.
        OrderResultActivity activity = start(order(1, "H26112801", "1560", true).putExtra("isNeedGuarantee", true));
        assertEquals(View.GONE, visibility(activity, R.id.pay_layout));
        assertEquals(activity.getString(R.string.submit_hotel_order_success_one), text(activity, R.id.time_view));
        click(activity, R.id.order_detail);
        Intent next = leftFor(activity);
        assertEquals(UserRecentOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));

        // An item is put in the cart so the test can see the home button empty it.
        CartCache.getInstance().items.add("item");
        OrderResultActivity home = start(order(1, "H26112801", "1560", true));
        click(home, R.id.to_home);
        assertEquals(IndexActivity.class.getName(), leftFor(home).getComponent().getClassName());
        assertTrue(CartCache.getInstance().items.isEmpty());
    }

    @Test
    public void aTrainOrderApplyingForItsSeatPollsUntilItIsHeldThenShowsThePaymentMethods() {
        login("zhaoliu", "zl2026");
        // Departure three days ahead, formatted "yyyy-MM-dd HH:mm".
        String depDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // This train order starts with its seat being held, so the screen shows the holding notice
        // and no payment area.
        OrderResultActivity activity = start(order(2, "T26121501", "73", true).putExtra("depDate", depDate));
        assertEquals("系统正在占座,请稍后刷新查看占座结果", text(activity, R.id.time_view));
        assertEquals(View.GONE, visibility(activity, R.id.pay_layout));
        // Polls for up to 40 seconds of wall time. Each round moves the main looper's clock on by
        // 200 ms for posted delays and sleeps 100 ms of real time for responses.
        long end = System.currentTimeMillis() + 40000;
        while (visibility(activity, R.id.pay_layout) != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails here if 40 seconds passed and the payment area never showed.
        assertEquals(View.VISIBLE, visibility(activity, R.id.pay_layout));
        methodsLoaded(activity);
        assertEquals(View.VISIBLE, visibility(activity, R.id.corp_pay_credit_view));
        // Once the seat is held, the limit shown is 30 minutes, although no payTime extra was
        // given.
        assertEquals("请在30分钟内完成支付，逾期订单将自动取消", text(activity, R.id.time_view));
    }
}
