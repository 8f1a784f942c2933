/*
 * Runs the taxi booking screen against a stub server and a scripted location. It checks how the
 * screen finds the start address, warns of an unfinished trip, searches places, picks a city, and
 * decides when the fill-order screen may open. setUp starts the server, logs in, and caches the
 * user's info before any activity exists. start then optionally grants location and builds the
 * activity, keeping its controller so tearDown can take it down. The helpers read texts, click and
 * then run queued main-thread work, or type a search keyword and wait for the result list to reach
 * a row count.
 */
package com.quaritia.android.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.api.ApiServiceFactory;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.taxi.GetCityCarRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.fragment.ConfirmDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.AirCraftTypeHelper;
import com.quaritia.android.storage.AppConfig;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.taxi.api.TaxiOrderApi;
import com.quaritia.android.user.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaxiBookingActivityTest {

    private Application app;
    /**
     * Kept so tearDown can pause, stop and destroy the activity each test started.
     */
    private ActivityController<TaxiBookingActivity> controller;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppConfig.setPayTipShown(app);
        TestSupport.login("zhangsan", "123456");
        // The user info is fetched from the stub server and saved in the cache before start builds
        // the activity.
        DataCache.getInstance().saveUserInfo(app, (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Permissions are granted before setup so the activity already holds them when it first runs.
     * With false, nothing is granted and the screen must ask.
     */
    private TaxiBookingActivity start(boolean locationAllowed) {
        if (locationAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        controller = Robolectric.buildActivity(TaxiBookingActivity.class, new Intent()).setup();
        return controller.get();
    }

    private static String text(TaxiBookingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idle runs everything queued on the main looper, so the work the click posts has finished
     * before the next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the search box and waits for the list to hold the rows. */
    private static ViewGroup search(TaxiBookingActivity activity, String keyword, int rows) {
        ((TextView) activity.findViewById(R.id.search_text)).setText(keyword);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.search_recyclerView);
        // The list fills only after the search completes, so the helper waits for the exact row
        // count rather than reading it at once.
        TestSupport.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static String rowTitle(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.poi_title)).getText().toString();
    }

    @Test
    public void openingGeocodesTheFixToTheStartAndOffersTheUnfinishedTrip() {
        TaxiBookingActivity activity = start(true);
        // The first fix is turned into the address shown as the start, and the city view gets that
        // address's city.
        TestSupport.waitFor(() -> text(activity, R.id.from_address_view).equals("北京市朝阳区望京街10号"));
        assertEquals("北京", text(activity, R.id.city_view));

        // Finds the confirm dialog the screen raised for the trip the server still holds open.
        View confirm = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) {
                confirm = fragment.getView();
            }
        }
        assertEquals("您有正在进行的行程，是否前往查看该行程？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming opens the route screen for that trip, carrying its two order ids and the
        // caller name TripFragment.
        click(confirm.findViewById(R.id.dialog_confirm));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxiRouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7300001", next.getStringExtra("orderId"));
        assertEquals("T26112501", next.getStringExtra("tpOrderId"));
        assertEquals("TripFragment", next.getStringExtra("activity"));
    }

    @Test
    public void aLocationAllowedLaterStillGeocodesTheFirstFixToTheStart() {
        TaxiBookingActivity activity = start(false);
        // Five seconds of main-looper time pass without permission, and the start stays on the
        // placeholder text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.taxi_gain_address), text(activity, R.id.from_address_view));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The test answers the screen's own last permission request with its request code, as the
        // system would after the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> text(activity, R.id.from_address_view).equals("北京市朝阳区望京街10号"));
        assertEquals("北京", text(activity, R.id.city_view));
    }

    @Test
    public void aFailedCheckForAnUnfinishedTripClosesItsProgressAndSaysWhy() {
        GetCityCarRequest cities = new GetCityCarRequest();
        // Rule 201 asks the stub for the car cities, and the list is saved while the server still
        // answers, before the base URL is pointed elsewhere.
        cities.rule = 201;
        new AirCraftTypeHelper(app).saveCities((ArrayList<TaxiCityModel>) TestSupport.await(TaxiOrderApi.getCityCars(cities)));
        ApiServiceFactory.setBaseUrl("http://127.0.0.1:1/"); // the network is down: nothing answers there
        TaxiBookingActivity activity = start(false);
        // The failure reaches the user as a toast, and the loop then checks that no progress
        // dialog is left open.
        TestSupport.waitFor(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ProgressDialogFragment);
        }
    }

    @Test
    public void pickingStartAndDestinationDrawsTheRouteAndOpensTheFillOrderScreen() {
        TaxiBookingActivity activity = start(true);
        TestSupport.waitFor(() -> text(activity, R.id.from_address_view).equals("北京市朝阳区望京街10号"));

        click(activity.findViewById(R.id.from_layout));
        // This keyword returns four rows: row 0 is the current address and row 2 is the place
        // clicked below.
        ViewGroup list = search(activity, "望京", 4);
        assertEquals("北京市朝阳区望京街10号", rowTitle(list, 0));
        assertEquals("望京地铁站", rowTitle(list, 2));
        click(list.getChildAt(2));
        // the map centres on the place and the pin under its centre names the spot
        TestSupport.waitFor(() -> text(activity, R.id.from_address_view).equals("北京市朝阳区阜通东大街与广顺南大街交叉口"));

        // With only a start set, the order button refuses and asks for a destination.
        click(activity.findViewById(R.id.toFillOrder_button));
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.to_layout));
        list = search(activity, "机场", 2);
        assertEquals("首都机场T3航站楼", rowTitle(list, 0));
        assertEquals("首都机场T2航站楼", rowTitle(list, 1));
        click(list.getChildAt(0));
        // Picking a destination closes the search layout.
        assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());

        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Once both ends are set, a single route line is drawn. The first screen marker sits at
        // the start, the second at the destination, and the centre pin is hidden.
        TestSupport.waitFor(() -> map.getPolylines().size() == 1);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(new LatLng(39.9985, 116.4695), markers.get(0).getPosition());
        assertEquals(new LatLng(40.0522, 116.61), markers.get(1).getPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.centerMarkerImg).getVisibility());

        click(activity.findViewById(R.id.toFillOrder_button));
        // The fill-order screen receives the picked start and destination places and the start's
        // city.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxiFillOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北京市朝阳区阜通东大街与广顺南大街交叉口", next.<PoiItem>getParcelableExtra("fromPoiItem").toString());
        assertEquals("首都机场T3航站楼", next.<PoiItem>getParcelableExtra("toPoiItemTaxi").toString());
        assertEquals("北京", ((TaxiCityModel) next.getSerializableExtra("toTaxiCityModel")).name);
    }

    @Test
    public void withoutALocationTheCityListPicksTheCityAndFillOrderAsksForWhatIsMissing() {
        TaxiBookingActivity activity = start(false);
        // Without a location there is no city yet, so the order button asks for one first.
        click(activity.findViewById(R.id.toFillOrder_button));
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.from_layout));
        // Opening the start picker without a city shows the select prompt in the city view.
        assertEquals(activity.getString(R.string.select_reason), text(activity, R.id.city_view));
        // The test waits until the three stub cities are saved locally before it opens the city
        // list.
        TestSupport.waitFor(() -> new AirCraftTypeHelper(app).getTaxiCities().size() == 3);
        click(activity.findViewById(R.id.city_view));
        assertEquals(View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
        ListView cities = (ListView) activity.findViewById(R.id.taxi_city_list);
        // Position 1 is the second stub city, which becomes the shown city, and the edit layout
        // that was hidden while the list was open comes back.
        cities.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", text(activity, R.id.city_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());

        // Back leaves the picker opened from from_layout so the order button can be reached again.
        // With a city but no start, it asks for the start.
        activity.onBackPressed();
        click(activity.findViewById(R.id.toFillOrder_button));
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.from_layout));
        // With the second city chosen, the same keyword gives one row, that city's airport, where
        // the earlier test got two rows.
        ViewGroup list = search(activity, "机场", 1);
        assertEquals("上海浦东国际机场", rowTitle(list, 0));
        click(list.getChildAt(0));
        // The picked row's title becomes the start text.
        assertEquals("上海浦东国际机场", text(activity, R.id.from_address_view));
        click(activity.findViewById(R.id.toFillOrder_button));
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
    }
}
