/*
 * Drives the nearby-hotels screen against the stub server, covering paging, refresh, a retried
 * page and a failed first load. Before each test, setUp logs in and stores the user's info in
 * DataCache, and only then does open build the activity from a booking condition and a source
 * hotel. The tests read the list's laid-out children, so the row counts include the paging footer.
 * The refresh and retry tests edit the stub's hotel data and sessions while the activity is
 * running, which changes what the next request returns.
 */
package com.quaritia.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.account.UserInfoRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.hotel.activity.HotelAroundActivity;
import com.quaritia.android.hotel.activity.HotelDetailActivity;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hirondelle.date4j.DateTime;

@RunWith(RobolectricTestRunner.class)
public class HotelAroundActivityTest {

    /**
     * Shared stub server; tests change its hotel array and account sessions to control what the
     * activity's next request gets back.
     */
    private StubServer server;

    /**
     * The user info request is awaited before any activity exists, so DataCache already holds the
     * logged-in user when the screen is created.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        DataCache.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(),
                (UserInfoResponse) TestSupport.await(UserApi.getUserInfo(new UserInfoRequest())));
    }

    /**
     * The hotelId picks which hotel's neighbourhood the stub answers for: 1001 returns hotels and
     * 9999 returns an error; lowestPrice is fixed at 580.
     */
    private static HotelAroundActivity open(int hotelId) {
        HotelConditionModel condition = new HotelConditionModel();
        condition.checkInDate = new DateTime("2026-12-20");
        condition.checkOutDate = new DateTime("2026-12-22");
        condition.isHotelBooking = true;
        HotelListModel hotel = new HotelListModel();
        hotel.hotelId = hotelId;
        hotel.lowestPrice = 580;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelAroundActivity.class)
                .putExtra("condition", condition).putExtra("hotelListModel", hotel);
        // setup() takes the activity through create, start and resume, so the first page request
        // has been issued before this returns.
        return Robolectric.buildActivity(HotelAroundActivity.class, intent).setup().get();
    }

    private static ViewGroup list(HotelAroundActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.list_view);
    }

    /**
     * Reads the child at the given index, which is a laid-out row rather than an adapter position,
     * so it only matches the data while every row is in view.
     */
    private static String name(HotelAroundActivity activity, int row) {
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.hotel_name)).getText().toString();
    }

    /**
     * An offset of 100000 overshoots any realistic list height; idling the main looper lets the
     * scroll callbacks and posted work run before the caller checks anything.
     */
    private static void scrollToEnd(HotelAroundActivity activity) {
        list(activity).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Synthesises a 290-pixel downward drag: down at y=10, moves to 150 and 300 within 100 ms,
     * then up at 300, which is enough for a swipe-refresh layout to start a refresh.
     */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /**
     * The stub holds 12 hotels: page one shows 10 rows plus the footer, so 11 children; the second
     * page adds the last 2 rows and the footer goes, giving 12. The detail screen gets the clicked
     * row's hotel id, 1002, not the 1001 the screen was opened with.
     */
    @Test
    public void listsTheNearestHotelsAPageAtATimeAndOpensOne() {
        HotelAroundActivity activity = open(1001);
        // ten hotels and the footer of the next page
        TestSupport.waitFor(() -> list(activity).getChildCount() == 11);
        // The count in the title is the server's total, 12, not the 10 rows loaded so far.
        assertEquals("周边酒店(12)", activity.getSupportActionBar().getTitle().toString());
        assertEquals(null, activity.getLoadingFragment());
        assertEquals("北京东单商务酒店", name(activity, 0));
        assertEquals("距离612米", ((TextView) list(activity).getChildAt(0).findViewById(R.id.hotel_distance)).getText().toString());
        assertEquals("¥420起", ((TextView) list(activity).getChildAt(0).findViewById(R.id.hotel_price)).getText().toString());
        assertNotNull(list(activity).getChildAt(10).findViewById(R.id.loading_more_text));

        scrollToEnd(activity);
        TestSupport.waitFor(() -> list(activity).getChildCount() == 12);
        assertEquals("北京三里屯酒店", name(activity, 11));

        // getNextStartedActivity consumes the intent the click fired; it is the only way to check
        // the extras the detail screen would receive.
        list(activity).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra("id", 0));
        assertEquals("北京东单商务酒店", detail.getStringExtra("name"));
        assertEquals("HotelAroundActivity", detail.getStringExtra("flag"));
    }

    /**
     * Removing one hotel from the stub's data drops the total to 11, and the first row changes.
     * Both show that the refresh replaced the list with fresh data instead of appending to it.
     */
    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() {
        HotelAroundActivity activity = open(1001);
        TestSupport.waitFor(() -> list(activity).getChildCount() == 11);
        server.data.getAsJsonArray("hotels").remove(1);
        pull(activity.findViewById(R.id.swipeRefreshLayout));
        TestSupport.waitFor(() -> "周边酒店(11)".equals(activity.getSupportActionBar().getTitle().toString()));
        assertEquals("北京灯市口酒店", name(activity, 0));
        // The spinner must be stopped once the refreshed page arrives; otherwise the layout would
        // stay stuck in its refreshing state.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    /**
     * Clearing the sessions makes the next-page request fail, and the list stays at 11 children.
     * Putting the saved token back and scrolling to the end again must trigger the request once
     * more.
     */
    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() {
        HotelAroundActivity activity = open(1001);
        TestSupport.waitFor(() -> list(activity).getChildCount() == 11);
        String token = MiutripApplication.getToken();
        server.account.sessions.clear();
        scrollToEnd(activity);
        // Reads the activity's private "loading" flag by reflection, so renaming that field breaks
        // this wait.
        TestSupport.waitFor(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(activity, "loading"));
        assertEquals(11, list(activity).getChildCount());

        server.account.sessions.put(token, "U1001");
        // The list is already at its end, so it is moved up a little first; that way the next
        // scrollToEnd produces a real scroll for the activity to react to.
        list(activity).scrollBy(0, -100);
        scrollToEnd(activity);
        TestSupport.waitFor(() -> list(activity).getChildCount() == 12);
    }

    /**
     * The stub rejects hotel 9999, so the loading view shows the server's message and no rows are
     * added.
     */
    @Test
    public void aFailedFirstPageShowsItsError() {
        HotelAroundActivity activity = open(9999);
        TextView message = (TextView) activity.findViewById(R.id.loading_message);
        TestSupport.waitFor(() -> "酒店不存在".equals(message.getText().toString()));
        assertEquals(0, list(activity).getChildCount());
    }
}
