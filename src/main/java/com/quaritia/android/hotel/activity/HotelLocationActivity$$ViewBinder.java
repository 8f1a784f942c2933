/*
 * Wires HotelLocationActivity's mViewPager field to the view with id view_pager when bound,
 * failing with the field name in the message if that view is missing or has the wrong type, and
 * clears the field again on unbind.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class HotelLocationActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
