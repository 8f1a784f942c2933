/*
 * Copies the fragment's two view references in and out: bind finds each view in source by its id,
 * casts it and stores it in the target's field, and unbind clears both fields.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class HotelAddressCityFragment$$ViewBinder<T extends com.quaritia.android.hotel.fragment.HotelAddressCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when source has no view with this id.
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
