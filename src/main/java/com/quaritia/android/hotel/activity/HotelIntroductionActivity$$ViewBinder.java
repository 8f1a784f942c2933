/*
 * Binds the introduction text and six pairs of a list and its layout (cards, entertainment,
 * restaurant, facility, service, additional service) to the activity's thirteen fields by id;
 * unbind clears the same thirteen fields.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelIntroductionActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup; each view is found by id and then cast to the type
    // of the field it fills.
    View view;
    // findRequiredView throws, naming the field, when the layout has no view with the id, so every
    // one of these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.intro_text, "field 'introText'");
    // castView throws when the view found is not of the field's declared type, so changing a
    // widget in the layout means changing the field's type to match.
    target.introText = finder.castView(view, R.id.intro_text, "field 'introText'");
    // Each list is bound together with the layout of the same section; both ids of a pair must be
    // present even when that section has nothing to show.
    view = finder.findRequiredView(source, R.id.card_list, "field 'cardsList'");
    target.cardsList = finder.castView(view, R.id.card_list, "field 'cardsList'");
    // The layouts are bound as separate fields from their lists, so the activity can reach a
    // section's layout on its own.
    view = finder.findRequiredView(source, R.id.card_layout, "field 'cardsLayout'");
    target.cardsLayout = finder.castView(view, R.id.card_layout, "field 'cardsLayout'");
    view = finder.findRequiredView(source, R.id.entertainment_list, "field 'entertainmentList'");
    target.entertainmentList = finder.castView(view, R.id.entertainment_list, "field 'entertainmentList'");
    view = finder.findRequiredView(source, R.id.entertainment_layout, "field 'entertainmentLayout'");
    target.entertainmentLayout = finder.castView(view, R.id.entertainment_layout, "field 'entertainmentLayout'");
    view = finder.findRequiredView(source, R.id.restaurant_list, "field 'restaurantList'");
    target.restaurantList = finder.castView(view, R.id.restaurant_list, "field 'restaurantList'");
    view = finder.findRequiredView(source, R.id.restaurant_layout, "field 'restaurantLayout'");
    target.restaurantLayout = finder.castView(view, R.id.restaurant_layout, "field 'restaurantLayout'");
    view = finder.findRequiredView(source, R.id.facility_list, "field 'facilityList'");
    target.facilityList = finder.castView(view, R.id.facility_list, "field 'facilityList'");
    view = finder.findRequiredView(source, R.id.facility_layout, "field 'facilityLayout'");
    target.facilityLayout = finder.castView(view, R.id.facility_layout, "field 'facilityLayout'");
    view = finder.findRequiredView(source, R.id.service_list, "field 'serviceList'");
    target.serviceList = finder.castView(view, R.id.service_list, "field 'serviceList'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout'");
    target.serviceLayout = finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
    view = finder.findRequiredView(source, R.id.addition_service_list, "field 'additionServiceList'");
    target.additionServiceList = finder.castView(view, R.id.addition_service_list, "field 'additionServiceList'");
    view = finder.findRequiredView(source, R.id.addition_service_layout, "field 'additionServiceLayout'");
    target.additionServiceLayout = finder.castView(view, R.id.addition_service_layout, "field 'additionServiceLayout'");
  }

  @Override
  public void unbind(T target) {
    target.introText = null;
    target.cardsList = null;
    target.cardsLayout = null;
    target.entertainmentList = null;
    target.entertainmentLayout = null;
    target.restaurantList = null;
    target.restaurantLayout = null;
    target.facilityList = null;
    target.facilityLayout = null;
    target.serviceList = null;
    target.serviceLayout = null;
    target.additionServiceList = null;
    target.additionServiceLayout = null;
  }
}
