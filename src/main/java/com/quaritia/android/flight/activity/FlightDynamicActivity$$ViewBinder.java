/*
 * Looks up the tab layout and view pager by id and stores them in the activity's fields, casting
 * each to the field's type. The description strings name the field in the error raised when a view
 * is missing. unbind nulls both so the activity stops holding the views.
 */
package com.quaritia.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class FlightDynamicActivity$$ViewBinder<T extends com.quaritia.android.flight.activity.FlightDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.add_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.add_view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
