/*
 * Opens the hotel map screen from intent extras alone, with no server involved, and checks where
 * the camera points and how the hotel's marker is laid out. The map must centre on the given
 * coordinates at zoom 15. The marker sits in the middle of the map, with its info window directly
 * above it showing the price and, when one is given, the address. An empty address hides the
 * address view.
 */
package com.quaritia.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.hotel.activity.HotelMapDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelMapDetailActivityTest {

    /**
     * Passes the hotel name, lowest price, an empty image, coordinates and address; the
     * coordinates are the point the camera must target.
     */
    private static HotelMapDetailActivity open(int price, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelMapDetailActivity.class)
                .putExtra("name", "北京王府井示例酒店").putExtra("lowestPrice", price).putExtra("img", "")
                .putExtra("latitude", 39.9142).putExtra("longitude", 116.4109).putExtra("address", address);
        return Robolectric.buildActivity(HotelMapDetailActivity.class, intent).setup().get();
    }

    @Test
    public void centresOnTheHotelAndShowsItsMarkerWithPriceAndAddress() {
        HotelMapDetailActivity activity = open(580, "北京市东城区王府井大街88号");
        MapView map = (MapView) activity.findViewById(R.id.map1);
        CameraPosition camera = map.getMap().getCameraPosition();
        assertEquals(new LatLng(39.9142, 116.4109), camera.target);
        assertEquals(15f, camera.zoom, 0f);

        // The info window's views appear after the camera has been set, so the test waits for the
        // price view before reading any text.
        TestSupport.waitFor(() -> activity.findViewById(R.id.price) != null);
        assertEquals("¥580起", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("北京市东城区王府井大街88号", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // the marker's picture sits on the hotel, in the middle of the map, its window above it
        View marker = map.getChildAt(0);
        // A tolerance of 1 pixel covers integer halving; for example, a width of 481 gives 240
        // here, while the marker's centre can land on 240 or 241.
        assertEquals(map.getWidth() / 2, (marker.getLeft() + marker.getRight()) / 2, 1);
        assertEquals(map.getHeight() / 2, (marker.getTop() + marker.getBottom()) / 2, 1);
        View window = map.getChildAt(1);
        // The window's bottom edge equals the marker's top edge exactly, so the window sits
        // straight above the marker without overlapping it.
        assertEquals(marker.getTop(), window.getBottom());
        assertNotNull(window.findViewById(R.id.price));
    }

    @Test
    public void withNoAddressTheWindowShowsThePriceAlone() {
        // With an empty address, the address view is GONE and the window shows only the price.
        HotelMapDetailActivity activity = open(380, "");
        TestSupport.waitFor(() -> activity.findViewById(R.id.price) != null);
        assertEquals("¥380起", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.address).getVisibility());
    }
}
