/*
 * Checks the hotel pictures screen: a paged grid of images, plus a viewer fragment that opens on a
 * tapped image and is closed again by the back key. The first test hands the screen a first page
 * that was already fetched, scrolls the grid to its end so the next page loads, opens one picture,
 * and then presses back twice. The second test passes no page at all, so the grid must fetch the
 * first page from the server. shownPage picks the pager child that is currently on screen.
 */
package com.quaritia.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.business.hotel.GetHotelImageListResponse;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.activity.HotelPicturesActivity;
import com.quaritia.android.hotel.order.HotelImageListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelPicturesActivityTest {

    /**
     * Returns the first pager child whose left edge is 0, and throws AssertionError when no child
     * qualifies.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /**
     * Page one holds 20 images, and reaching position 19 loads the next page, bringing the total
     * to 25. Tapping position 21 opens the viewer at item 21, labelled "22/25" because the label
     * counts from 1. The first back press only hides the viewer, and the second one finishes the
     * activity.
     */
    @Test
    public void theGridPagesOnAndATappedPictureOpensInTheViewerTillBack() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        // the first page, as the hotel detail screen passes it
        GetHotelImageListResponse first = (GetHotelImageListResponse) TestSupport.await(new HotelImageListHelper().getHotelImageList(1001, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPicturesActivity.class)
                .putExtra("name", "北京王府井示例酒店").putExtra("data", first.data).putExtra("id", 1001);
        HotelPicturesActivity activity = Robolectric.buildActivity(HotelPicturesActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.pic_grid_view);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("外景", ((HotelImageModel) grid.getAdapter().getItem(0)).imageName);

        grid.setSelection(19);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 25);
        assertEquals("客房23", ((HotelImageModel) grid.getAdapter().getItem(24)).imageName);

        grid.setSelection(24);
        TestSupport.waitFor(() -> grid.getLastVisiblePosition() == 24);
        // GridView children hold only the cells in view, so position 21 is found at 21 minus the
        // first visible position.
        View item = grid.getChildAt(21 - grid.getFirstVisiblePosition()).findViewById(R.id.imageView);
        // Each image view carries its HotelImageModel as a tag, which is how a tapped cell is tied
        // back to its picture.
        assertEquals("客房20", ((HotelImageModel) item.getTag()).imageName);
        item.performClick();
        TestSupport.waitFor(() -> true);
        Fragment viewer = activity.getFragmentManager().findFragmentByTag("HotelPicFragment");
        assertTrue(viewer.isVisible());
        ViewPager pager = (ViewPager) viewer.getView().findViewById(R.id.view_pager);
        assertEquals(21, pager.getCurrentItem());
        View page = shownPage(pager);
        assertEquals("22/25", ((TextView) page.findViewById(R.id.picture_index)).getText().toString());
        assertEquals("客房20", ((TextView) page.findViewById(R.id.picture_name)).getText().toString());

        activity.onBackPressed();
        TestSupport.waitFor(() -> true);
        assertTrue(viewer.isHidden());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * With no "data" extra, the grid starts empty and must request page one itself; the wait
     * covers both a missing adapter and an empty one.
     */
    @Test
    public void withoutAFirstPageTheGridLoadsItFromTheServer() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPicturesActivity.class)
                .putExtra("name", "北京王府井示例酒店").putExtra("id", 1001);
        HotelPicturesActivity activity = Robolectric.buildActivity(HotelPicturesActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.pic_grid_view);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("外景", ((HotelImageModel) grid.getAdapter().getItem(0)).imageName);
        assertEquals("外景", ((HotelImageModel) grid.getChildAt(0).findViewById(R.id.imageView).getTag()).imageName);
    }
}
