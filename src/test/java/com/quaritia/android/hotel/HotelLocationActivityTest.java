/*
 * Exercises the location picker: one tab lists cities and another tab searches places inside the
 * chosen city, and the city label is shared between them. A search typed in the search field
 * returns places for whichever city is currently picked, and tapping a place ends the screen with
 * result code 501, returning both the city and the place. The second test rebuilds the activity,
 * as a turned screen does, and checks that the picked city and the link between the tabs survive.
 * The city, row and texts helpers come from HotelAddressActivityTest.
 */
package com.quaritia.android.hotel;

import static com.quaritia.android.hotel.HotelAddressActivityTest.city;
import static com.quaritia.android.hotel.HotelAddressActivityTest.row;
import static com.quaritia.android.hotel.HotelAddressActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.hotel.activity.HotelLocationActivity;
import com.quaritia.android.hotel.model.HotelCityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotelLocationActivityTest {

    @Test
    public void thePositionTabSearchesTheCityPickedInTheCityTab() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        // The starting city reaches the screen through the "checkInCity" extra, so the label
        // begins on that city.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationActivity.class)
                .putExtra("checkInCity", city(1, "北京"));
        HotelLocationActivity activity = Robolectric.buildActivity(HotelLocationActivity.class, intent).setup().get();
        // The search field is found only after the screen's content has loaded, so the test waits
        // for it before looking anything up.
        TestSupport.waitFor(() -> activity.findViewById(R.id.location_search_text) != null);
        TextView cityLabel = (TextView) activity.findViewById(R.id.hotel_city_view);
        assertEquals("北京", cityLabel.getText().toString());
        EditText search = (EditText) activity.findViewById(R.id.location_search_text);
        View places = activity.findViewById(R.id.location_search_recyclerView);
        // Typing a query starts the search; the results for the starting city are four places,
        // listed in the order the stub returns them.
        search.setText("站");
        TestSupport.waitFor(() -> ((ViewGroup) places).getChildCount() > 0);
        assertEquals(Arrays.asList("望京地铁站", "首都机场T3航站楼", "首都机场T2航站楼", "北京南站"), texts(places, R.id.poi_name));

        TestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.recyclerView_view)).getChildCount() > 0);
        // Picking a city in the city tab has to both relabel the shared city view and mark that
        // row as selected.
        row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "上海").performClick();
        assertEquals("上海", cityLabel.getText().toString());
        assertTrue(row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "上海").isSelected());

        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(1).performClick();
        // Setting the same query again re-runs the search. Now only one place matches, which shows
        // that the search uses the newly picked city.
        search.setText("站");
        TestSupport.waitFor(() -> texts(places, R.id.poi_name).equals(Arrays.asList("上海虹桥站")));
        ((ViewGroup) places).getChildAt(0).performClick();
        // 501 is the result code the screen sets when a place is chosen; the result intent carries
        // the city as "hotelCityModel" and the place as "poiModel".
        assertEquals(501, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("上海", ((HotelCityModel) result.getParcelableExtra("hotelCityModel")).name);
        assertEquals("上海虹桥站", ((PoiItem) result.getParcelableExtra("poiModel")).getTitle());
    }

    /**
     * A city picked before recreate() must still be labelled and selected afterwards. A second
     * pick on the rebuilt screen must update the same label, so the new fragments are wired to it
     * again.
     */
    @Test
    public void aTurnedScreenKeepsThePickedCityAndHandsTheNextPickToThePositionTab() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationActivity.class)
                .putExtra("checkInCity", city(1, "北京"));
        ActivityController<HotelLocationActivity> controller = Robolectric.buildActivity(HotelLocationActivity.class, intent).setup();
        TestSupport.waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.recyclerView_view)).getChildCount() > 0);
        row(controller.get().findViewById(R.id.recyclerView_view), R.id.city_name, "上海").performClick();
        // recreate() destroys the activity and builds a new one, so every view lookup after this
        // line goes through the new activity; the old views are stale.
        HotelLocationActivity activity = controller.recreate().get();
        TestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.recyclerView_view)).getChildCount() > 0);
        TextView cityLabel = (TextView) activity.findViewById(R.id.hotel_city_view);
        assertEquals("上海", cityLabel.getText().toString());
        assertTrue(row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "上海").isSelected());
        row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "广州").performClick();
        assertEquals("广州", cityLabel.getText().toString());
        assertTrue(row(activity.findViewById(R.id.recyclerView_view), R.id.city_name, "广州").isSelected());
    }
}
