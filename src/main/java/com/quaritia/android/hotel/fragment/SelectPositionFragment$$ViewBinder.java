/*
 * Binds SelectPositionFragment's four view fields to the views with matching ids in the given
 * source, and nulls them again on unbind. findRequiredView throws with the quoted field
 * description when an id is missing, and castView does the same when the view has the wrong type,
 * so the layout must contain each id with a matching view class.
 */
package com.quaritia.android.hotel.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class SelectPositionFragment$$ViewBinder<T extends SelectPositionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from ButterKnife.bind(this, view) in the fragment's onCreateView, with the inflated
   * view as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hotel_city_view, "field 'mCityView'");
    target.mCityView = (TextView) finder.castView(view, R.id.hotel_city_view, "field 'mCityView'");
    view = (View) finder.findRequiredView(source, R.id.location_search_text, "field 'mEditSearchView'");
    target.mEditSearchView = (AppCompatEditText) finder.castView(view, R.id.location_search_text, "field 'mEditSearchView'");
    view = (View) finder.findRequiredView(source, R.id.location_search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = (RecyclerView) finder.castView(view, R.id.location_search_recyclerView, "field 'searchRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.key_word_layout, "field 'keyWordLayout'");
    target.keyWordLayout = (LinearLayout) finder.castView(view, R.id.key_word_layout, "field 'keyWordLayout'");
  }

  /**
   * Writes the fields directly, so they must stay non-private in the fragment.
   */
  @Override public void unbind(T target) {
    target.mCityView = null;
    target.mEditSearchView = null;
    target.searchRecyclerView = null;
    target.keyWordLayout = null;
  }
}
