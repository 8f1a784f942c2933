/*
 * Shows one hotel on an AMap map with a marker and a custom info window. onCreate reads the name,
 * lowest price, image URL and coordinates from the intent and centers the camera on that point at
 * zoom 15. The marker is added only after the map reports it has loaded, and its info window opens
 * at once. The activity serves as the map's InfoWindowAdapter and builds the window from the
 * price, the intent's address and the image. The lifecycle overrides forward each call to the
 * MapView.
 */
package com.quaritia.android.hotel.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.helper.DialogUtils;
import com.quaritia.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelMapDetailActivity extends BaseActivity
        implements AMap.InfoWindowAdapter {

    MapView mapView;
    AMap map;

    String hotelName;
    String imageUrl;
    /**
     * 0 when the extra is missing. A 0 leaves the price text as the layout has it.
     */
    int lowestPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_layout);
        hotelName = getIntent().getStringExtra("name");
        lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
        imageUrl = getIntent().getStringExtra("img");
        initToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.hotel_normal_color
                )));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapView = (MapView) findViewById(R.id.map1);
        // The saved state goes to the map before getMap, so the map can restore itself.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        // Missing coordinates default to latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        final LatLng position = new LatLng(latitude, longitude);

        // Registered before the marker exists, so the window opened by showInfoWindow is built by
        // getInfoContents.
        map.setInfoWindowAdapter(this);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                BitmapDescriptor markerIcon = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_marker_big));

                // Anchor 0.5, 0.5 puts the icon's middle on the hotel's point. showInfoWindow on
                // the returned marker opens the window as soon as the marker is placed.
                map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(markerIcon)
                        .position(position)
                        .title(hotelName)
                        .snippet("")
                        .draggable(false)).showInfoWindow();
            }
        });

        // Centering and zoom are two separate camera moves, both made before the map has loaded.
        // The marker is added later at the same point.
        map.moveCamera(CameraUpdateFactory.changeLatLng(position));
        map.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown. onPause likewise pauses the map
        // first, and onResume resumes it first.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }


    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated each time the map asks, with no parent.
        View view = getLayoutInflater().inflate(R.layout.hotel_detail_map_pop, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView addressText = (TextView) view.findViewById(R.id.address);
        TextView priceText = (TextView) view.findViewById(R.id.price);

        if (lowestPrice != 0) {
            String priceString = String.format(getString(R.string.price_init), lowestPrice);
            SpannableString ss = new SpannableString(priceString);
            // The first character is drawn at 12 dip. On large screens the last 4 characters get
            // text_plus_style; otherwise only the last one does. With an 8-character string, large
            // screens style indices 4 to 8 and others 7 to 8. On large screens the string needs at
            // least 4 characters.
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (DialogUtils.isLargeScreen(getApplicationContext())) {
                ss.setSpan(new TextAppearanceSpan(getApplicationContext(),
                        R.style.text_plus_style), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new TextAppearanceSpan(getApplicationContext(),
                        R.style.text_plus_style), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceText.setText(ss);
        }

        // The address is read from the intent each time the window is built. An empty address
        // hides its view.
        String address = getIntent().getStringExtra("address");
        if (!StringUtils.isEmpty(address)) {
            addressText.setText(address);
        } else {
            addressText.setVisibility(View.GONE);
        }


        // Picasso shows the placeholder while loading and on error. Without a URL the ImageView
        // keeps its layout content.
        if (imageUrl != null && !"".equals(imageUrl)) {
            Picasso.with(this)
                    .load(imageUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                    .into(imageView);
        }

        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null leaves the window frame to the map, which fills it with getInfoContents.
        return null;
    }
}
