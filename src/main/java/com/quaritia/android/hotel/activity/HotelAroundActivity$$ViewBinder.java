/*
 * Binds the activity's list view and swipe refresh layout to its fields by id, and clears both
 * fields on unbind.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelAroundActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the layout lacks the id, so the activity's
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
  }
}
