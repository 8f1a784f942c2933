package com.quaritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /**
     * Shared by the tests, which clear its sessions to force failures or lock it to hold back
     * responses.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
    }

    private CityListActivity open(int businessType, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        intent.putExtra("businessType", businessType);
        // The flag is added as a boolean true only when a name is given.
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
    }

    /**
     * Reads the list's current children in order; each child must be a TextView.
     */
    private static List<String> texts(View list) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> loadedList(CityListActivity activity) {
        // Waits for the list view to exist, then requires that the loading fragment has already
        // been removed.
        TestSupport.waitFor(() -> activity.findViewById(R.id.city_list_view) != null);
        assertNull(activity.getLoadingFragment());
        return texts(activity.findViewById(R.id.city_list_view));
    }

    @Test
    public void eachBusinessShowsItsTitleAndItsCities() {
        CityListActivity flight;
        synchronized (server) { // the server answers once the test lets it
            // The "isSelectBackCity" flag turns the flight title into the arrival wording.
            flight = open(0, "isSelectBackCity");
            assertEquals("选择到达城市", flight.getSupportActionBar().getTitle().toString());
            assertNotNull(flight.getLoadingFragment());
        }
        // The hot-city section comes first, then letter groups, so some names such as 北京 appear
        // twice.
        assertEquals(Arrays.asList("热门城市", "北京", "广州", "上海", "深圳", "B", "北京", "C", "长沙", "成都",
                "重庆", "G", "广州", "H", "杭州", "J", "九寨沟", "S", "上海", "深圳", "X", "厦门"), loadedList(flight));

        CityListActivity hotel = open(1, null);
        assertEquals("选择入住城市", hotel.getSupportActionBar().getTitle().toString());
        // Hotel opened without a flag gets the check-in title.
        assertTrue(loadedList(hotel).containsAll(Arrays.asList("杭州", "苏州", "九寨沟")));

        CityListActivity train = open(2, "isSelectDepartCity");
        assertEquals("选择出发城市", train.getSupportActionBar().getTitle().toString());
        List<String> trainCities = loadedList(train);
        assertEquals(Arrays.asList("热门城市", "北京", "成都", "上海", "苏州"), trainCities.subList(0, 5));
        // The train list has its own hot cities and leaves out 九寨沟, which the flight list
        // includes.
        assertTrue(!trainCities.contains("九寨沟"));
    }

    @Test
    public void secondOpeningUsesTheLoadedList() {
        loadedList(open(2, null));
        // With all sessions cleared, any new request would fail, so a list shown below can only
        // come from the earlier load.
        server.account.sessions.clear();
        CityListActivity again = open(2, null);
        // Without a flag, the train title uses the arrival wording.
        assertEquals("选择到达城市", again.getSupportActionBar().getTitle().toString());
        assertNull(again.getLoadingFragment());
        assertTrue(texts(again.findViewById(R.id.city_list_view)).contains("苏州"));
    }

    @Test
    public void failedLoadShowsTheServerMessage() {
        // Clearing sessions before opening makes this load fail.
        server.account.sessions.clear();
        CityListActivity activity = open(1, null);
        TestSupport.waitFor(() -> "登录失效,请重新登录".equals(((TextView) activity.getLoadingFragment().getView()
                .findViewById(R.id.loading_message)).getText().toString()));
        // On failure, no list view is created at all.
        assertNull(activity.findViewById(R.id.city_list_view));
    }

    @Test
    public void searchShowsMatchingCitiesAndAnEmptyQueryClearsThem() {
        CityListActivity activity = open(1, null);
        loadedList(activity);
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        // Expanding the search item shows the result view.
        item.expandActionView();
        View results = activity.findViewById(R.id.search_result_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery("sz", false);
        assertEquals(Arrays.asList("深圳", "苏州"), texts(results));
        searchView.setQuery("Chong", false);
        assertEquals(Arrays.asList("重庆"), texts(results));
        searchView.setQuery("州", false);
        assertEquals(Arrays.asList("广州", "杭州", "苏州"), texts(results));
        // A query of only a space counts as empty and removes every result.
        searchView.setQuery(" ", false);
        assertEquals(0, ((ViewGroup) results).getChildCount());
        item.collapseActionView();
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void pickedCityGoesBackWithTheKeyAndCodeOfItsBusiness() throws Exception {
        // Each row holds the business type, the result extra key, the expected result code and the
        // expected model class.
        Object[][] cases = {{0, "data", 0, FlightCityModel.class}, {1, "hotel", 11, HotelCityModel.class},
                {2, "model", 2, TrainCityModel.class}};
        for (Object[] each : cases) {
            CityListActivity activity = open((Integer) each[0], null);
            loadedList(activity);
            ViewGroup list = (ViewGroup) activity.findViewById(R.id.city_list_view);
            // lastIndexOf picks 上海 in its letter section rather than the earlier hot-city entry.
            int shanghai = texts(list).lastIndexOf("上海");
            list.getChildAt(shanghai).performClick();
            assertTrue(activity.isFinishing());
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(each[2], shadow.getResultCode());
            Object city = shadow.getResultIntent().getExtras().get((String) each[1]);
            assertEquals(each[3], city.getClass());
            // The name is read by reflection because the three model classes share no type in view
            // here.
            assertEquals("上海", city.getClass().getField("name").get(city));
        }
    }
}
