/*
 * Drives the taxi trip screen against a stub server whose JSON trip records the tests read and
 * edit. It covers polled status changes, cancellation with and without a fee, push messages, a
 * recall that places the order again, and contacting the driver. start builds the screen from an
 * intent, keeps the screen's handler for the test, and gives the screen a plain main-looper
 * handler, so status refreshes happen only when poll sends to the original one. The dialog helpers
 * wait for the latest MaterialDialog to show, press its positive button, and run queued
 * main-thread work so the next step sees the outcome.
 */
package com.quaritia.android.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.storage.OrderDraftManager;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaxiRouteActivityTest {

    /**
     * The stub server, kept so trip can reach the data it serves.
     */
    private StubServer server;
    private Application app;
    private ActivityController<TaxiRouteActivity> controller;
    /**
     * The handler the screen was built with, kept so poll can still reach it after start replaces
     * it.
     */
    private Handler poller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void login(String name, String password) {
        TestSupport.login(name, password);
        // The user info is fetched from the stub and cached before start is called.
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    private TaxiRouteActivity start(Intent intent) {
        controller = Robolectric.buildActivity(TaxiRouteActivity.class, intent).setup();
        TaxiRouteActivity activity = controller.get();
        // the test polls by hand: the screen's once-a-second ticks go to a handler that drops them
        poller = activity.handler;
        activity.handler = new Handler(Looper.getMainLooper());
        return activity;
    }

    private com.google.gson.JsonObject trip(String specialId) {
        // Returns the live JSON object inside the server data, so reading it shows the server's
        // current state and editing it changes what the server answers next. An unknown id fails
        // the test with that id as the message.
        for (JsonElement element : server.data.getAsJsonArray("taxiOrders")) {
            if (element.getAsJsonObject().get("specialId").getAsString().equals(specialId)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(specialId);
    }

    /**
     * The same extras the booking screen sends when it opens an unfinished trip.
     */
    private static Intent fromBooking(String specialId, String tpOrderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId", specialId);
        intent.putExtra("tpOrderId", tpOrderId);
        intent.putExtra("activity", "TripFragment");
        return intent;
    }

    private static String text(TaxiRouteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(TaxiRouteActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void poll() {
        // Each call makes the screen refresh once through its original handler. In the first test,
        // every call finds the trip one state further on.
        poller.sendEmptyMessage(5);
    }

    private static AMap map(TaxiRouteActivity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static MaterialDialog dialog() {
        // A dialog counts only when it is a MaterialDialog and is showing, so one still being
        // built or already dismissed is not returned.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks to cancel the trip, says yes, and returns the dialog that follows. */
    private static MaterialDialog confirmCancel(TaxiRouteActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.cancel);
        MaterialDialog ask = dialog();
        press(ask);
        // Waits until a different dialog replaces the question, so the dialog returned is the
        // follow-up, not the question just answered.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        return dialog();
    }

    private static void broadcast(String msg, YunBarPushModel push) {
        Intent intent = new Intent("ACTION");
        intent.putExtra("msg", msg);
        intent.putExtra("PushModel", push);
        // LocalBroadcastManager delivers through the main looper, so the idle that follows lets
        // the screen's receiver run before the caller checks anything.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollingShowsTheDriverDrawsEachStateAndEndsOnTheOrderDetail() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        // The driver name, the car model with its colour in brackets, the plate, and the rating
        // with its unit are all filled from the trip the server returns.
        TestSupport.waitFor(() -> text(activity, R.id.driver_name).equals("王师傅"));
        assertEquals("大众帕萨特(白色)", text(activity, R.id.driver_car_model));
        assertEquals("京B12345", text(activity, R.id.driver_carId));
        assertEquals("4.8分", text(activity, R.id.driver_star));

        // the driver is coming: the car on the map where the driver is
        TestSupport.waitFor(() -> map(activity).getMapScreenMarkers().size() == 1);
        assertEquals(new LatLng(39.988, 116.482), map(activity).getMapScreenMarkers().get(0).getPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driver_phone).getVisibility());

        poll();
        // After the first poll the driver has arrived: a route line appears, the markers mark the
        // start and the destination, and the phone button hides.
        TestSupport.waitFor(() -> title(activity).equals("司机已到达") && map(activity).getPolylines().size() == 1);
        assertEquals(new LatLng(39.9962, 116.4709), map(activity).getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.0522, 116.61), map(activity).getMapScreenMarkers().get(1).getPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.driver_phone).getVisibility());

        poll();
        TestSupport.waitFor(() -> title(activity).equals("行程中"));
        poll();
        // The last poll ends the trip: the screen finishes and opens the order detail for the same
        // order id.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("行程已结束", title(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxiOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7300001", next.getStringExtra("orderId"));
    }

    @Test
    public void cancellingAfterTheDriverSetOutAsksAgainWithTheCost() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        MaterialDialog cost = confirmCancel(activity);
        // With a driver already on the way, the second dialog names a fee of 5.00 yuan. Accepting
        // it finishes the screen with result code 100, and the server records status 610 and
        // cancelCost 5.0.
        assertTrue(dialogText(cost).contains("5.00元"));
        press(cost);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(610, trip("7300001").get("status").getAsInt());
        assertEquals(5.0, trip("7300001").get("cancelCost").getAsDouble(), 0.001);
    }

    @Test
    public void decliningTheCostKeepsTheTripAndTheNextCancelAsksForItAgain() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        MaterialDialog cost = confirmCancel(activity);
        // Declining the fee closes only the dialog: the trip stays, no fee is stored, and a second
        // cancel asks about the fee again.
        cost.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialogText(confirmCancel(activity)).contains("5.00元"));
        assertFalse(activity.isFinishing());
        assertFalse(trip("7300001").has("cancelCost"));
    }

    @Test
    public void cancellingBeforeADriverTookTheTripIsFree() {
        login("wangwu", "wangwu88");
        // This trip has no driver yet, so the driver name is empty and a single confirmation
        // cancels it with status 610 and no fee.
        TaxiRouteActivity activity = start(fromBooking("7300002", "T26112502"));
        assertEquals("", text(activity, R.id.driver_name));
        shadowOf(activity).clickMenuItem(R.id.cancel);
        press(dialog());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(610, trip("7300002").get("status").getAsInt());
        assertFalse(trip("7300002").has("cancelCost"));
    }

    @Test
    public void aTripCancelledMeanwhileShowsWhyItCannotBeCancelled() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        // The stored trip is marked cancelled without the screen knowing, so the cancel request is
        // refused and a message dialog explains why while the screen stays open.
        trip("7300001").addProperty("status", 610);
        shadowOf(activity).clickMenuItem(R.id.cancel);
        press(dialog());
        TestSupport.waitFor(() -> messageDialog(activity) != null);
        assertEquals("行程已开始或已结束,无法取消", ((TextView) messageDialog(activity).findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the view of the first MessageDialogFragment that has one, or null while none is
     * shown, which the waitFor in the test above relies on.
     */
    private static View messageDialog(TaxiRouteActivity activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialogFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void theMapCentresOnTheFirstFixOnceTheLocationIsAllowed() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        // Without permission, five seconds pass and the map still has no location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(map(activity).getMyLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only the permission is granted here, with no call to onRequestPermissionsResult, and the
        // map still picks up the first fix and centres the camera on it.
        TestSupport.waitFor(() -> map(activity).getMyLocation() != null);
        assertEquals(new LatLng(39.99652, 116.47118), map(activity).getCameraPosition().target);
    }

    @Test
    public void statusPushesUpdateTheScreen() {
        login("zhangsan", "123456");
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));
        // An empty broadcast with neither text nor push comes first, and the screen must go on
        // handling the pushes after it.
        broadcast(null, null);

        // The arrival text raises a dialog holding the driver tips, changes the title, and hides
        // the message button.
        broadcast("专车已到达您的出发位置", null);
        assertTrue(dialogText(dialog()).contains(activity.getString(R.string.taxi_driver_tips)));
        assertEquals("司机已到达", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.driver_message).getVisibility());

        broadcast("专车出发，开始计费", null);
        // The toast shows the push text with its full-width comma turned into an ASCII one.
        assertEquals("专车出发,开始计费", ShadowToast.getTextOfLatestToast());
        assertEquals("行程中", title(activity));

        broadcast("专车已到达您的目的地", null);
        // The destination text finishes the screen and opens the order detail.
        assertTrue(activity.isFinishing());
        assertEquals(TaxiOrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecallPushPlacesTheOrderAgainAfterConfirmingAccountPay() {
        login("zhangsan", "123456");
        // The draft is filled first because the new order carries its destination, and the test
        // later reads the pay type written into its request.
        OrderDraftManager draft = OrderDraftManager.getInstance();
        draft.startPoi = new PoiItem("B0FFA0002", new LatLonPoint(39.9985, 116.4695), "望京地铁站", "");
        draft.destPoi = new PoiItem("B0FFA0006", new LatLonPoint(39.8652, 116.3786), "北京南站", "");
        draft.orderRequest = new PlaceOrderMiutripRequest();
        draft.orderRequest.tpCustomerPhone = "13800000001";
        draft.orderRequest.startName = "望京地铁站";
        draft.orderRequest.endName = "北京南站";
        TaxiRouteActivity activity = start(fromBooking("7300001", "T26112501"));

        YunBarPushModel push = new YunBarPushModel();
        // A push with action 4006 starts the recall. Its first dialog is pressed, and a second
        // dialog then asks to confirm company-account payment.
        push.action = 4006;
        broadcast(null, push);
        press(dialog());
        MaterialDialog confirm = dialog();
        assertTrue(dialogText(confirm).contains("本次用车将由企业账户支付,是否继续?"));
        press(confirm);
        // Confirming places a new order on the stub. The screen finishes and opens the order
        // screen with the new trip's ids and the draft's destination, and payType 2 is written
        // into the draft request.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxiOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T7300003", next.getStringExtra("tpOrderId"));
        assertEquals("7300003", next.getStringExtra("orderId"));
        assertEquals("北京南站", next.getStringExtra("destLoc"));
        assertEquals(2, draft.orderRequest.payType);
    }

    @Test
    public void theDriverCardOfTheOrderReachesTheDriverByMessageAndCall() {
        login("zhangsan", "123456");
        TaxiOrderModel order = new TaxiOrderModel();
        // A TaxiOrderModel in the intent supplies the driver card directly, with orderId passed as
        // a long. With OrderStatus 35, the title reads that the driver is coming.
        order.OrderStatus = 35;
        order.SpecialId = "7300001";
        order.CustomerPhone = "13800000001";
        order.DriverName = "王师傅";
        order.DriverPhone = "13911112222";
        order.DriverStar = 4.8f;
        order.CarModel = "大众帕萨特";
        order.CarColor = "白色";
        order.CarPlateId = "京B12345";
        Intent intent = new Intent();
        intent.putExtra("taxiOrderModel", order);
        intent.putExtra("orderId", 7300001L);
        TaxiRouteActivity activity = start(intent);
        assertEquals("王师傅", text(activity, R.id.driver_name));
        assertEquals("司机正在赶来", title(activity));

        activity.findViewById(R.id.driver_message).performClick();
        // The message button opens a SENDTO intent addressed to the driver's phone.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911112222", sms.getDataString());

        // Runs the queued work left by the first click before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.driver_phone).performClick();
        // The call button first asks for confirmation, and pressing yes opens the dialer with the
        // driver's number.
        press(dialog());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
    }

    /** The dialog's texts, one a line. */
    private static String dialogText(MaterialDialog dialog) {
        // Only the direct TextView children of the content's first child are read, each followed
        // by a newline, so texts nested deeper are left out. The tests therefore check with
        // contains.
        StringBuilder texts = new StringBuilder();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView) {
                texts.append(((TextView) root.getChildAt(i)).getText()).append('\n');
            }
        }
        return texts.toString();
    }
}
