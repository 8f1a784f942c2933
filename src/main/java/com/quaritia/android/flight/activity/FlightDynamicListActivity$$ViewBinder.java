/*
 * Looks up the flight list view and the relative layout by id and stores them in the activity's
 * fields, cast to each field's type. The strings name the field in the error for a missing view.
 * unbind nulls both fields so the views are released.
 */
package com.quaritia.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class FlightDynamicListActivity$$ViewBinder<T extends com.quaritia.android.flight.activity.FlightDynamicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.myRelativeLayout, "field 'mRelativeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRelativeLayout = null;
  }
}
