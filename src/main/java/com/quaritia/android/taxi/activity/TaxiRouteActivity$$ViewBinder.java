/*
 * Connects TaxiRouteActivity's fields and two click handlers to the views of its layout through
 * ButterKnife's Finder. bind looks up each view by id with findRequiredView, which fails with the
 * quoted field description when the id is missing. castView then converts the view to the field's
 * declared type. The message and phone views are kept as plain Views and also get a
 * DebouncingOnClickListener that calls the matching activity method. unbind nulls every field set
 * here, so the activity stops referencing its views.
 */
package com.quaritia.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class TaxiRouteActivity$$ViewBinder<T extends com.quaritia.android.taxi.activity.TaxiRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_carId, "field 'driverCarId'");
    target.driverCarId = finder.castView(view, R.id.driver_carId, "field 'driverCarId'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'driverCarPlate'");
    target.driverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'driverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_car_phone, "field 'driverCarPhone'");
    target.driverCarPhone = finder.castView(view, R.id.driver_car_phone, "field 'driverCarPhone'");
    view = finder.findRequiredView(source, R.id.driver_car_model, "field 'driverCarModel'");
    target.driverCarModel = finder.castView(view, R.id.driver_car_model, "field 'driverCarModel'");
    // The id imageView3 fills the driverImage field; the description string only names the field
    // in the error message.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    target.driverImage = finder.castView(view, R.id.imageView3, "field 'driverImage'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = finder.castView(view, R.id.driver_star, "field 'driverStar'");
    // One lookup serves both the field and the click handler, so the description names both for a
    // missing-view error.
    view = finder.findRequiredView(source, R.id.driver_message, "field 'driverMessage' and method 'driverMessage'");
    target.driverMessage = view;
    // DebouncingOnClickListener suppresses repeated taps that arrive in quick succession, so a
    // double tap does not run driverMessage() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.driverMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    target.driverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.driverPhone();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.driverName = null;
    target.driverCarId = null;
    target.driverCarPlate = null;
    target.driverCarPhone = null;
    target.driverCarModel = null;
    target.driverImage = null;
    target.driverStar = null;
    target.driverMessage = null;
    target.driverPhone = null;
  }
}
