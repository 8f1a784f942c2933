/*
 * Wires the booking screen's layout views into the activity's fields and click handlers, and
 * releases the field references again. bind looks up each id in the inflated source with
 * findRequiredView and casts it where the field's type needs it, then attaches debounced click
 * listeners that call the activity's handler methods. unbind nulls the same twelve fields that
 * bind assigns, but leaves the click listeners on the views. The from_layout and to_layout views
 * get only a listener and no field, so unbind never touches them.
 */
package com.quaritia.android.taxi.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quaritia.android.R;

/**
 * The type parameter lets the binder fill in any TaxiBookingActivity, because the fields and
 * handlers are reached through target.
 */
public class TaxiBookingActivity$$ViewBinder<T extends com.quaritia.android.taxi.activity.TaxiBookingActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each quoted description is used only in the error that findRequiredView or castView raises
     * when an id is missing from the layout or has the wrong view type, so a layout change that
     * drops one of these ids fails here, at bind time.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'");
        target.mImageViewCenter = finder.castView(view, R.id.centerMarkerImg, "field 'mImageViewCenter'");
        view = finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'moveToLocation'");
        // locationBtn is declared as a plain View, so it is assigned without castView.
        target.locationBtn = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // been handled, so a double tap does not call moveToLocation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.moveToLocation();
            }
        });
        view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress'");
        target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
        view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress'");
        target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
        view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
        target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
        // The listener goes on the same view that was just cast into mTvCityView, so the text view
        // and the city toggle are one widget.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.cityView();
            }
        });
        view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
        target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
        view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
        target.mEditLayout = view;
        view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
        target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
        view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
        target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
        view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
        target.mLayoutSearchList = view;
        view = finder.findRequiredView(source, R.id.toFillOrder_button, "field 'toFillOrderButton' and method 'toFillOrder'");
        target.toFillOrderButton = finder.castView(view, R.id.toFillOrder_button, "field 'toFillOrderButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.toFillOrder();
            }
        });
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        // from_layout is looked up only so that it can receive a listener; the activity has no
        // field for it.
        view = finder.findRequiredView(source, R.id.from_layout, "method 'fromAddressView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                // The clicked view is passed through because fromAddressView uses it to raise the
                // keyboard.
                target.fromAddressView(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.to_layout, "method 'toAddressView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.toAddressView(clickedView);
            }
        });
    }

    /**
     * Only the field references are cleared; the views keep the anonymous listeners, and those
     * listeners still capture target.
     */
    @Override public void unbind(T target) {
        target.mImageViewCenter = null;
        target.locationBtn = null;
        target.mTvFromAddress = null;
        target.mTvToAddress = null;
        target.mTvCityView = null;
        target.mIvSearchMarker = null;
        target.mEditLayout = null;
        target.mEditSearchView = null;
        target.searchRecyclerView = null;
        target.mLayoutSearchList = null;
        target.toFillOrderButton = null;
        target.mMapView = null;
    }
}
