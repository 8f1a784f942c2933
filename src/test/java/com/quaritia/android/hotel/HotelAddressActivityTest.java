/*
 * Robolectric tests of the screen where the user picks a hotel city and optionally a place in it,
 * against the stub server. start launches it with city 1, "北京", as the "checkInCity" extra; the
 * cities show in a fragment tagged "HotelAddressCityFragment", whose rows are read through texts
 * and row. Typing in the city box filters the list, focusing the address box removes the city list
 * and shows place results, and picking a place or pressing confirm finishes with result code 501
 * and the city, plus the place if one was picked. Other tests change the stub's city data,
 * recreate the screen and leave the city list while its request is still out.
 */
package com.quaritia.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.hotel.activity.HotelAddressActivity;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelAddressActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
    }

    /**
     * Builds a city model carrying only the id and name the screen needs from the extra.
     */
    static HotelCityModel city(int id, String name) {
        HotelCityModel city = new HotelCityModel();
        city.id = id;
        city.name = name;
        return city;
    }

    /**
     * Returns the controller so a test can recreate the activity; open just takes the activity
     * from it.
     */
    private static ActivityController<HotelAddressActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelAddressActivity.class)
                .putExtra("checkInCity", city(1, "北京"));
        return Robolectric.buildActivity(HotelAddressActivity.class, intent).setup();
    }

    private static HotelAddressActivity open() {
        return start().get();
    }

    private static boolean citiesShown(HotelAddressActivity activity) {
        // The recycler is absent while the city fragment is, so it is looked up before being cast
        // and counted.
        return activity.findViewById(R.id.recyclerView_view) != null
                && ((ViewGroup) activity.findViewById(R.id.recyclerView_view)).getChildCount() > 0;
    }

    /** The texts of the rows' views with this id. */
    static List<String> texts(View list, int id) {
        // Reads the view with this id in each child. A RecyclerView only has children for the rows
        // laid out, so long lists are compared through subList.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(View list, int id, String text) {
        // Returns the first child's view with this id whose text matches, otherwise fails the
        // test.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (text.equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void filtersAndPicksACityThenReturnsAPlaceOfIt() {
        HotelAddressActivity activity = open();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerView_view) != null
                && ((ViewGroup) activity.findViewById(R.id.recyclerView_view)).getChildCount() > 0);
        View cities = activity.findViewById(R.id.recyclerView_view);
        // The first four cities come in this order from the stub data, and 北京 is selected because
        // it is the check-in city.
        assertEquals(Arrays.asList("北京", "上海", "广州", "深圳"), texts(cities, R.id.city_name).subList(0, 4));
        assertTrue(row(cities, R.id.city_name, "北京").isSelected());

        EditText cityText = (EditText) activity.findViewById(R.id.hotel_choose_city);
        // "sh" keeps 上海 and 深圳, so typed text is matched against more than the Chinese name, while
        // "广" matches by character.
        cityText.setText("sh");
        assertEquals(Arrays.asList("上海", "深圳"), texts(activity.findViewById(R.id.recyclerView_view), R.id.city_name));
        cityText.setText("广");
        assertEquals(Arrays.asList("广州"), texts(activity.findViewById(R.id.recyclerView_view), R.id.city_name));
        // Clearing the box brings back the full list before 上海 is tapped.
        cityText.setText("");
        row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "上海").performClick();
        assertEquals("上海", cityText.getText().toString());

        EditText address = (EditText) activity.findViewById(R.id.hotel_choose_address);
        // Focusing the address box removes the city fragment and shows the place list.
        address.requestFocus();
        TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("HotelAddressCityFragment") == null);
        View places = activity.findViewById(R.id.hotel_address_recyclerView);
        assertEquals(View.VISIBLE, places.getVisibility());
        // "站" searches places in the picked city; the answer comes later, so the test waits for
        // rows.
        address.setText("站");
        TestSupport.waitFor(() -> ((ViewGroup) places).getChildCount() > 0);
        assertEquals(Arrays.asList("上海虹桥站"), texts(places, R.id.poi_name));
        assertEquals("上海市闵行区申贵路1500号", texts(places, R.id.poi_address).get(0));

        ((ViewGroup) places).getChildAt(0).performClick();
        // The place result carries the city as "hotelCityModel" and the picked place as
        // "poiModel", compared by its toString and latitude.
        assertEquals(501, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("上海", ((HotelCityModel) result.getParcelableExtra("hotelCityModel")).name);
        PoiItem poi = result.getParcelableExtra("poiModel");
        assertEquals("上海虹桥站", poi.toString());
        assertEquals(31.194062, poi.getLatLonPoint().getLatitude(), 1e-6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmReturnsTheCityAlone() {
        HotelAddressActivity activity = open();
        // Confirm with no place picked returns only the city from the extra, still 北京.
        shadowOf(activity).clickMenuItem(R.id.confirm);
        assertEquals(501, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("北京", ((HotelCityModel) result.getParcelableExtra("hotelCityModel")).name);
        assertFalse(result.hasExtra("poiModel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void citiesWithNoHotOneAreListedByLetter() {
        // With every "hot" field blank there are no hot cities, and the list falls back to
        // grouping by letter, which for the stub data starts 北京, 成都, 长沙.
        for (JsonElement city : server.data.getAsJsonArray("cities")) {
            city.getAsJsonObject().addProperty("hot", "");
        }
        HotelAddressActivity activity = open();
        TestSupport.waitFor(() -> citiesShown(activity));
        assertEquals(Arrays.asList("北京", "成都", "长沙"), texts(activity.findViewById(R.id.recyclerView_view), R.id.city_name).subList(0, 3));
    }

    @Test
    public void aTurnedScreenKeepsThePickedCityAndOneCityListWhoseTapsPick() {
        ActivityController<HotelAddressActivity> controller = start();
        TestSupport.waitFor(() -> citiesShown(controller.get()));
        row(controller.get().findViewById(R.id.recyclerView_view), R.id.city_name, "上海").performClick();
        // After a recreate there must be exactly one city fragment, not a restored one beside a
        // new one, and the picked city must stay in the box and stay selected.
        HotelAddressActivity activity = controller.recreate().get();
        TestSupport.waitFor(() -> citiesShown(activity));
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(f -> "HotelAddressCityFragment".equals(f.getTag())).count());
        EditText cityText = (EditText) activity.findViewById(R.id.hotel_choose_city);
        assertEquals("上海", cityText.getText().toString());
        assertTrue(row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "上海").isSelected());
        // Filtering and tapping on the new list still updates the box, and confirm returns the
        // city picked after the recreate.
        cityText.setText("sh");
        row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "深圳").performClick();
        assertEquals("深圳", cityText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.confirm);
        assertEquals("深圳", ((HotelCityModel) shadowOf(activity).getResultIntent().getParcelableExtra("hotelCityModel")).name);
    }

    @Test
    public void leavingTheCitiesBeforeTheyFailEndsTheirRequest() {
        HotelAddressActivity activity;
        // Holding the server's lock while sessions are cleared and the screen opened makes any
        // stub work that takes the same lock wait until the city list has been left.
        synchronized (server) {
            server.account.sessions.clear();
            activity = open();
            activity.findViewById(R.id.hotel_choose_address).requestFocus();
            // Idling the main looper runs the focus change, so the city fragment is gone before
            // any answer arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("HotelAddressCityFragment"));
        // on a device an exception uncaught on the main thread ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Swaps in a handler that collects uncaught exceptions, and puts the old one back in the
        // finally block.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // answered after the one the city list left
            Object answer = TestSupport.await(ApiCallHelper.getHotelCityList(new GetNewGetCityListRequest()));
            // The second call fails with RequestErrorThrowable because the session is gone.
            assertTrue(answer instanceof RequestErrorThrowable);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // No exception escaped, so the failed city request ended quietly although its fragment was
        // gone.
        assertEquals(Arrays.asList(), crashes);
    }
}
