/*
 * Connects the activity's fields to views in its inflated layout, and later clears them. bind runs
 * once for each binding. For each id it finds the required view in source, casts it to the field's
 * type and writes it straight into the target's field. It also wires the pay button's click to the
 * target's doPay. unbind sets the same fields back to null, so afterwards the target holds no view
 * references, but it does not remove the click listener.
 */
package com.quaritia.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

public class FlightChangeInfoActivity$$ViewBinder<T extends com.quaritia.android.user.activity.FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are written directly, so each one must stay non-private and in this package. The
   * description passed with each lookup names the field, and it shows up in the error raised when
   * a view id is absent or the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first looks up the view, failing on a missing id rather than leaving the field
    // null. It then casts the view to the field's declared type, so a layout view of another class
    // fails here instead of later.
    view = finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    target.flightChangePassenger = finder.castView(view, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    view = finder.findRequiredView(source, R.id.hope_date, "field 'hopeDate'");
    target.hopeDate = finder.castView(view, R.id.hope_date, "field 'hopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'hopeTime'");
    target.hopeTime = finder.castView(view, R.id.hope_time, "field 'hopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirline'");
    target.hopeAirline = finder.castView(view, R.id.hope_airline, "field 'hopeAirline'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'hopeClass'");
    target.hopeClass = finder.castView(view, R.id.hope_class, "field 'hopeClass'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'");
    target.depDate = finder.castView(view, R.id.flight_dep_date, "field 'depDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'classNumber'");
    target.classNumber = finder.castView(view, R.id.flight_number, "field 'classNumber'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'depTime'");
    target.depTime = finder.castView(view, R.id.take_off_time, "field 'depTime'");
    view = finder.findRequiredView(source, R.id.take_off_airport, "field 'depAirport'");
    target.depAirport = finder.castView(view, R.id.take_off_airport, "field 'depAirport'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arrTime'");
    target.arrTime = finder.castView(view, R.id.arrive_time, "field 'arrTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arrAirport'");
    target.arrAirport = finder.castView(view, R.id.arrive_airport, "field 'arrAirport'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'price'");
    target.price = finder.castView(view, R.id.price_view, "field 'price'");
    view = finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleRefund = finder.castView(view, R.id.change_rule_1, "field 'changeRuleRefund'");
    view = finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleChangeTicket = finder.castView(view, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    view = finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'");
    target.changeRuleSign = finder.castView(view, R.id.change_rule_3, "field 'changeRuleSign'");
    // This one lookup serves both the payBtn field and the doPay click handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap usually reaches doPay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.doPay();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
    view = finder.findRequiredView(source, R.id.price_hope_view, "field 'priceHopeView'");
    target.priceHopeView = finder.castView(view, R.id.price_hope_view, "field 'priceHopeView'");
    view = finder.findRequiredView(source, R.id.change_detail, "field 'changeDetailLayout'");
    // These three fields are declared as plain View, so the found view is assigned without a cast.
    target.changeDetailLayout = view;
    view = finder.findRequiredView(source, R.id.hope_price_layout, "field 'hopePriceLayout'");
    target.hopePriceLayout = view;
    view = finder.findRequiredView(source, R.id.no_hope_price_layout, "field 'noHopePriceLayout'");
    target.noHopePriceLayout = view;
  }

  /**
   * Clears each field that bind set, so the target no longer holds the views. These fields must
   * not be read after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.classNumber = null;
    target.depTime = null;
    target.depAirport = null;
    target.arrTime = null;
    target.arrAirport = null;
    target.className = null;
    target.price = null;
    target.changeRuleRefund = null;
    target.changeRuleChangeTicket = null;
    target.changeRuleSign = null;
    target.payBtn = null;
    target.hopeLayout = null;
    target.priceHopeView = null;
    target.changeDetailLayout = null;
    target.hopePriceLayout = null;
    target.noHopePriceLayout = null;
  }
}
