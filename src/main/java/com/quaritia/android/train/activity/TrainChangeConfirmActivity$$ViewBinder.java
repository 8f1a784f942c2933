/*
 * Connects the change-confirmation layout to its activity. bind looks up each view by id in
 * source, casts it to the field's declared type and stores it on the target, and attaches click
 * listeners that pass taps on to the target's handler methods. unbind clears the same view fields
 * so the target stops holding the views. bind needs the layout to be in place first, because every
 * lookup is required. The description string given with each id is the text reported when a lookup
 * or cast fails.
 */
package com.quaritia.android.train.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

/**
 * T is bounded to the activity so these statements can write its package-private view fields and
 * call its click handlers directly.
 */
public class TrainChangeConfirmActivity$$ViewBinder<T extends com.quaritia.android.train.activity.TrainChangeConfirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches. The activity passes itself through ButterKnife.bind(this).
   * view is a scratch variable reused for one lookup after another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids stops binding at that point instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    // castView casts to the type of the field being assigned, here a TextView, and reports the
    // description if the view has another type.
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
    target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
    view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
    target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
    // This view is both stored in a field and wired to a handler, hence the combined description.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on confirm sends one request. doClick hands the clicked view
    // to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.confirmBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payChangeOrder'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.payChangeOrder(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.cancelBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.passengerList_layout, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passengerList_layout, "field 'passengerList'");
    view = finder.findRequiredView(source, R.id.train_error_layout, "field 'trainErrorLayout'");
    // The field is a plain View, so the found view is assigned with no castView.
    target.trainErrorLayout = view;
    view = finder.findRequiredView(source, R.id.train_error_info, "field 'trainErrorInfo'");
    target.trainErrorInfo = finder.castView(view, R.id.train_error_info, "field 'trainErrorInfo'");
    view = finder.findRequiredView(source, R.id.submit_layout, "field 'submitLayout'");
    target.submitLayout = view;
    view = finder.findRequiredView(source, R.id.confirm_price_info, "field 'confirmPriceInfo'");
    target.confirmPriceInfo = view;
    view = finder.findRequiredView(source, R.id.price_one, "field 'priceOne'");
    target.priceOne = finder.castView(view, R.id.price_one, "field 'priceOne'");
    view = finder.findRequiredView(source, R.id.price_one_info, "field 'priceOneInfo'");
    target.priceOneInfo = finder.castView(view, R.id.price_one_info, "field 'priceOneInfo'");
    view = finder.findRequiredView(source, R.id.price_two_layout, "field 'priceTwoLayout'");
    target.priceTwoLayout = view;
    view = finder.findRequiredView(source, R.id.price_two_info, "field 'priceTwoInfo'");
    target.priceTwoInfo = finder.castView(view, R.id.price_two_info, "field 'priceTwoInfo'");
    // Submit and back have handlers but no fields, so these views are looked up only to attach
    // listeners.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.submitBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'trainBackSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.trainBackSetting(v);
      }
    });
  }

  /**
   * Nulls every view field that bind set, in the same order. Listeners already on the views are
   * not removed here, and the submit and back views are not touched because they were never
   * stored.
   */
  @Override public void unbind(T target) {
    target.number = null;
    target.departTime = null;
    target.departStation = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.duration = null;
    target.departDate = null;
    target.seatName = null;
    target.seatPrice = null;
    target.confirmBtn = null;
    target.payBtn = null;
    target.cancelBtn = null;
    target.passengerList = null;
    target.trainErrorLayout = null;
    target.trainErrorInfo = null;
    target.submitLayout = null;
    target.confirmPriceInfo = null;
    target.priceOne = null;
    target.priceOneInfo = null;
    target.priceTwoLayout = null;
    target.priceTwoInfo = null;
  }
}
