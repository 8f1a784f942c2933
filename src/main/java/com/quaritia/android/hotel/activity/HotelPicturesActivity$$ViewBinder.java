/*
 * Binds the activity's picture grid to picGridView by id, throwing when the layout lacks it, and
 * clears the field on unbind.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelPicturesActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
    target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
  }

  @Override
  public void unbind(T target) {
    target.picGridView = null;
  }
}
