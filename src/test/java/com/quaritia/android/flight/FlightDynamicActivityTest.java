/*
 * Tests the flight-status search. FlightDynamicActivity offers a flight-number tab and a route
 * tab, and each search starts FlightDynamicListActivity with the intent checked here. That screen
 * is then built from the intent and waited on until it shows a detail, a list, or a loading
 * message. The tests cover the detail fields, tapping a row and going back, the date picker
 * closing when the tab changes, a recreation leaving only one detail fragment, and cancelled,
 * empty and out-of-range searches. Every controller started is recorded and destroyed in tearDown.
 */
package com.quaritia.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.widget.RingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightDynamicActivityTest {

    /**
     * ISO form yyyy-MM-dd, worked out once when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** The screens started, destroyed after each test so that none stays on the bus. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Readies the server; its state is not read by these tests.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Fragment tab(FlightDynamicActivity activity, int position) {
        // FragmentPagerAdapter tags the fragments it adds "android:switcher:<pager
        // id>:<position>". This finds a tab only after the pager has created that page.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.add_view_pager + ":" + position);
    }

    private static FlightCityModel city(String code, String name) {
        FlightCityModel city = new FlightCityModel();
        city.code = code;
        city.name = name;
        return city;
    }

    /** Opens the list screen with the intent the search started and waits for its result. */
    private FlightDynamicListActivity open(Intent intent) {
        FlightDynamicListActivity list = start(FlightDynamicListActivity.class, intent);
        // The three end states are a detail shown (flight_condition exists), the list visible, or
        // a loading fragment whose message is no longer the loading text, as happens for an empty
        // result or an error. && binds tighter than ||, so the message is read only when a loading
        // fragment exists.
        TestSupport.waitFor(() -> list.findViewById(R.id.flight_condition) != null
                || list.findViewById(R.id.flight_dynamic_listView).getVisibility() == View.VISIBLE
                || list.getLoadingFragment() != null && !"正在加载…".equals(text(list, R.id.loading_message)));
        return list;
    }

    private static Intent listIntent(String flightNo, String date) {
        // The id "FlightDynamicActivity" marks a search by flight number; date and mydate carry
        // the same day.
        return new Intent().putExtra("id", "FlightDynamicActivity").putExtra("flightNo", flightNo)
                .putExtra("date", date).putExtra("mydate", date);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RingView ring(Activity activity) {
        ViewGroup state = (ViewGroup) activity.findViewById(R.id.state);
        // The ring is the last child of the state group.
        return (RingView) state.getChildAt(state.getChildCount() - 1);
    }

    @Test
    public void searchByFlightNumberShowsTheOneFlightsDetails() {
        FlightDynamicActivity activity = start(FlightDynamicActivity.class, new Intent());
        View numberTab = tab(activity, 0).getView();
        ((EditText) numberTab.findViewById(R.id.flight_no_edit)).setText("ca1501");
        numberTab.findViewById(R.id.search_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightDynamicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FlightDynamicActivity", started.getStringExtra("id"));
        assertEquals(TODAY, started.getStringExtra("date"));

        FlightDynamicListActivity list = open(started);
        assertEquals("CA1501", list.getActionBar().getTitle().toString());
        // substring(5) drops the "yyyy-" part of TODAY, so the subtitle is "MM-dd 今天".
        assertEquals(TODAY.substring(5) + " 今天", list.getActionBar().getSubtitle().toString());
        assertEquals("起飞", text(list, R.id.flight_condition));
        assertEquals("08:00", text(list, R.id.plan_off_time));
        assertEquals("北京首都T3", text(list, R.id.plan_off_airport));
        assertEquals("08:20", text(list, R.id.predict_off_time));
        // Taken off without an expected arrival: its departure plus the planned 2h15.
        assertEquals("10:35", text(list, R.id.predict_arrive_time));
        assertEquals("E21", text(list, R.id.boarding_gate_number));
        // A flight with no luggage number shows "--".
        assertEquals("--", text(list, R.id.luggage_number));
        assertEquals(2, ring(list).getState());
    }

    @Test
    public void searchByRouteListsTheFlightsAndATappedRowShowsItsDetails() {
        FlightDynamicActivity activity = start(FlightDynamicActivity.class, new Intent());
        Fragment routeTab = tab(activity, 1);
        // Request codes 1 and 2 give the departure and arrival cities, as the started intent's
        // codes confirm.
        routeTab.onActivityResult(1, 0, new Intent().putExtra("data", city("BJS", "北京")));
        routeTab.onActivityResult(2, 0, new Intent().putExtra("data", city("SHA", "上海")));
        routeTab.getView().findViewById(R.id.search_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("legSearch", started.getStringExtra("id"));
        assertEquals("BJS", started.getStringExtra("departCode"));
        assertEquals("SHA", started.getStringExtra("arriveCode"));

        FlightDynamicListActivity list = open(started);
        assertEquals("北京-上海", list.getActionBar().getTitle().toString());
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.flight_dynamic_listView);
        // The route returns four flights; the third row, index 2, is HO1252.
        assertEquals(4, rows.getChildCount());
        View delayed = rows.getChildAt(2);
        assertEquals("HO1252", ((TextView) delayed.findViewById(R.id.dynamic_flight_no)).getText().toString());
        // Tapping a row shows the detail inside the same list screen.
        delayed.performClick();
        TestSupport.waitFor(() -> list.findViewById(R.id.flight_condition) != null);
        assertEquals("延误", text(list, R.id.flight_condition));
        assertEquals("13:40", text(list, R.id.predict_off_time));
        assertEquals("15:55", text(list, R.id.predict_arrive_time));
        assertEquals(11, ring(list).getState());
        assertEquals(0f, ring(list).getProgress(), 0f);

        // Back removes the detail and shows the list again under the route title.
        list.onBackPressed();
        TestSupport.waitFor(() -> list.findViewById(R.id.flight_condition) == null);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("北京-上海", list.getActionBar().getTitle().toString());
    }

    @Test
    public void turningToTheOtherTabClosesTheOpenDatePicker() {
        FlightDynamicActivity activity = start(FlightDynamicActivity.class, new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.add_view_pager);
        // The route tab is made current first, so its date picker opens on it.
        pager.setCurrentItem(1);
        tab(activity, 1).getView().findViewById(R.id.search_date).performClick();
        TestSupport.waitFor(() -> tab(activity, 1).getView().findViewById(R.id.date_picker_days) != null);
        // Turning to the number tab must remove the route tab's open picker.
        pager.setCurrentItem(0);
        TestSupport.waitFor(() -> tab(activity, 1).getView().findViewById(R.id.date_picker_days) == null);
    }

    @Test
    public void detailsShownBeforeARecreationShowOnceAndGoBackToTheList() {
        // Built straight from a route intent instead of through a search, and recorded so tearDown
        // destroys it.
        ActivityController<FlightDynamicListActivity> controller = Robolectric.buildActivity(FlightDynamicListActivity.class,
                new Intent().putExtra("id", "legSearch").putExtra("departCode", "BJS").putExtra("arriveCode", "SHA")
                        .putExtra("date", TODAY).putExtra("mydate", TODAY).putExtra("departCity", "北京")
                        .putExtra("arriveCity", "上海")).setup();
        started.add(controller);
        TestSupport.waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.flight_dynamic_listView)).getChildCount() == 4);
        ((ViewGroup) controller.get().findViewById(R.id.flight_dynamic_listView)).getChildAt(2).performClick();
        TestSupport.waitFor(() -> controller.get().findViewById(R.id.flight_condition) != null);
        // Recreates the screen while a detail is showing; the detail must come back, still shown
        // once.
        controller.recreate();
        FlightDynamicListActivity list = controller.get();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.flight_dynamic_listView);
        TestSupport.waitFor(() -> rows.getChildCount() == 4);
        assertEquals("延误", text(list, R.id.flight_condition));
        list.onBackPressed();
        TestSupport.waitFor(() -> list.findViewById(R.id.flight_condition) == null);
        rows.getChildAt(0).performClick();
        TestSupport.waitFor(() -> list.findViewById(R.id.flight_condition) != null);
        // After back and a new tap, exactly one fragment remains, so none is left over from before
        // the recreation.
        assertEquals(1, list.getFragmentManager().getFragments().size());
        assertEquals("起飞", text(list, R.id.flight_condition));

        ActivityController<FlightDynamicListActivity> one = Robolectric.buildActivity(FlightDynamicListActivity.class,
                listIntent("CA1501", TODAY)).setup();
        started.add(one);
        TestSupport.waitFor(() -> one.get().findViewById(R.id.flight_condition) != null);
        // The same check for a number search, whose detail shows without a list.
        one.recreate();
        TestSupport.waitFor(() -> one.get().getLoadingFragment() == null);
        assertEquals(1, one.get().getFragmentManager().getFragments().size());
        assertEquals("起飞", text(one.get(), R.id.flight_condition));
    }

    @Test
    public void aCancelledFlightHidesItsTimes() {
        // This flight is cancelled, so its time layout is hidden and its counter shows "--".
        FlightDynamicListActivity list = open(listIntent("CA1519", TODAY));
        assertEquals("取消", text(list, R.id.flight_condition));
        assertEquals(View.GONE, list.findViewById(R.id.time_layout).getVisibility());
        assertEquals("--", text(list, R.id.counter_number));
    }

    @Test
    public void noFlightShowsTheEmptyMessage() {
        FlightDynamicListActivity list = open(listIntent("ZZ999", TODAY));
        // A flight number with no result shows the empty message in the loading fragment.
        assertEquals("暂无数据", text(list, R.id.loading_message));
    }

    @Test
    public void aFailedSearchShowsItsError() {
        // Ten days ahead is outside the range the server allows, so its error text appears in the
        // loading message.
        FlightDynamicListActivity list = open(listIntent("CA1501", LocalDate.now().plusDays(10).toString()));
        assertEquals("仅支持查询前后3天的航班动态", text(list, R.id.loading_message));
    }
}
