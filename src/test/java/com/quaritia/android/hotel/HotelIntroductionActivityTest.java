/*
 * Checks that the hotel introduction screen loads its text from the stub server and builds one
 * list for each section. Before each test, setUp starts the stub and logs in, and then open
 * launches the screen for a hotel id. The isBusHotel extra selects which request path the screen
 * uses, and the second test shows that hotel 2001 can only be found on one of them. rows reads
 * each child of a section list as a TextView.
 */
package com.quaritia.android.hotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.hotel.activity.HotelIntroductionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelIntroductionActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
    }

    /**
     * The mtHotel argument is sent as the "isBusHotel" extra; the title comes from the "name"
     * extra.
     */
    private static HotelIntroductionActivity open(int id, boolean mtHotel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelIntroductionActivity.class)
                .putExtra("id", id).putExtra("name", "酒店介绍").putExtra("isBusHotel", mtHotel);
        return Robolectric.buildActivity(HotelIntroductionActivity.class, intent).setup().get();
    }

    private static String text(HotelIntroductionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes every child of the section list is a TextView; any other child type makes the cast
     * fail.
     */
    private static List<String> rows(HotelIntroductionActivity activity, int id) {
        ViewGroup list = (ViewGroup) activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * The intro text joins the opening and renovation line and the description with a newline.
     * Sections with entries are VISIBLE; sections the stub leaves empty, such as additional
     * services and entertainment, are GONE.
     */
    @Test
    public void showsTheIntroductionAndTheSectionsThatHaveText() {
        HotelIntroductionActivity activity = open(1001, false);
        // The loading fragment is removed only after the response is bound, so waiting for null
        // means the views are filled.
        TestSupport.waitFor(() -> activity.getLoadingFragment() == null);
        assertEquals("酒店介绍", activity.getSupportActionBar().getTitle().toString());
        assertEquals("2008年05月开业，2016年09月装修\n酒店位于王府井商业街，步行可达故宫与天安门广场。", text(activity, R.id.intro_text));
        assertEquals(Arrays.asList("24小时前台", "行李寄存", "叫醒服务"), rows(activity, R.id.service_list));
        assertEquals(Arrays.asList("免费WiFi", "停车场", "健身房"), rows(activity, R.id.facility_list));
        assertEquals(Arrays.asList("中餐厅", "西餐厅"), rows(activity, R.id.restaurant_list));
        assertEquals(Arrays.asList("万事达（Master）", "威士（VISA）", "银联（UnionPay）"), rows(activity, R.id.card_list));
        assertEquals(View.GONE, activity.findViewById(R.id.addition_service_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.entertainment_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service_layout).getVisibility());
    }

    /**
     * Hotel 2001 only exists on the path chosen by isBusHotel=true. With false, the screen shows
     * the server's not-found message, and with true it loads normally and fills the
     * additional-service and entertainment sections.
     */
    @Test
    public void anMtHotelComesFromTheMtPathAndTheOtherPathFails() {
        HotelIntroductionActivity failed = open(2001, false);
        TestSupport.waitFor(() -> "酒店不存在".equals(text(failed, R.id.loading_message)));

        HotelIntroductionActivity activity = open(2001, true);
        TestSupport.waitFor(() -> activity.getLoadingFragment() == null);
        assertEquals("2010年05月开业\n酒店坐落于外滩，可远眺陆家嘴。", text(activity, R.id.intro_text));
        assertEquals(Arrays.asList("接机服务"), rows(activity, R.id.addition_service_list));
        assertEquals(Arrays.asList("SPA"), rows(activity, R.id.entertainment_list));
    }
}
