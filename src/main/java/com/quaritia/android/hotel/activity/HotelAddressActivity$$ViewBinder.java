/*
 * Fills HotelAddressActivity's three view fields, the city and address text fields and the address
 * RecyclerView, from the given source by resource id, and sets them back to null on unbind;
 * ButterKnife.bind(this) in the activity is what reaches bind.
 */
package com.quaritia.android.hotel.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaritia.android.R;

// Generated code from Butter Knife. Do not modify!
public class HotelAddressActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails, naming the quoted field, when the id is missing from the source,
   * and castView checks the view's class. So renaming an id or changing the widget type in the
   * layout fails here, at bind time, rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_choose_city, "field 'cityText'");
    target.cityText = (EditText) finder.castView(view, R.id.hotel_choose_city, "field 'cityText'");
    view = finder.findRequiredView(source, R.id.hotel_choose_address, "field 'addressEdit'");
    target.addressEdit = (EditText) finder.castView(view, R.id.hotel_choose_address, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.hotel_address_recyclerView, "field 'addressRecycler'");
    target.addressRecycler = (RecyclerView) finder.castView(view, R.id.hotel_address_recyclerView, "field 'addressRecycler'");
  }

  /**
   * Drops the three view references so the target no longer holds views from its layout.
   */
  @Override public void unbind(T target) {
    target.cityText = null;
    target.addressEdit = null;
    target.addressRecycler = null;
  }
}
