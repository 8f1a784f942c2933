/*
 * Connects the order result screen's views to fields of its activity and wires its buttons to the
 * activity's methods. bind finds each view by id in source and casts it into the named field of
 * target. For the six clickable views it also sets a DebouncingOnClickListener that calls the
 * matching method. unbind sets the fourteen fields back to null, so bind must run before the
 * activity reads them and they are null again after unbind.
 */
package com.quaritia.android.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class OrderResultActivity$$ViewBinder<T extends com.quaritia.android.common.OrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be set right after its own
    // findRequiredView, before the next lookup overwrites view.
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    // castView checks the view against the field's type, so changing a field's type in the
    // activity needs a view of that type in the layout.
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    // The description names both the field and the toOrderDetail method, since this one view
    // serves both.
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetailBtn' and method 'toOrderDetail'");
    target.orderDetailBtn = finder.castView(view, R.id.order_detail, "field 'orderDetailBtn'");
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled it,
    // so a quick double tap calls toOrderDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toOrderDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = finder.castView(view, R.id.pay_layout, "field 'payLayout'");
    view = finder.findRequiredView(source, R.id.pay_way_layout, "field 'payWayLayout'");
    target.payWayLayout = finder.castView(view, R.id.pay_way_layout, "field 'payWayLayout'");
    view = finder.findRequiredView(source, R.id.reload_button, "field 'reloadButton' and method 'reloadPayType'");
    target.reloadButton = finder.castView(view, R.id.reload_button, "field 'reloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.reloadPayType();
      }
    });
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    // The two corp pay views call different methods, doCorpAdvancePay and doCorpCreditPay, so
    // swapping their ids swaps which payment each starts.
    view = finder.findRequiredView(source, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView' and method 'doCorpAdvancePay'");
    target.corpPayAdvanceView = finder.castView(view, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doCorpAdvancePay();
      }
    });
    view = finder.findRequiredView(source, R.id.corp_pay_credit_view, "field 'corpPayCreditView' and method 'doCorpCreditPay'");
    target.corpPayCreditView = finder.castView(view, R.id.corp_pay_credit_view, "field 'corpPayCreditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doCorpCreditPay();
      }
    });
    // The alipay view is both a field and the trigger of doALiPay, with the same debouncing as the
    // other pay views.
    view = finder.findRequiredView(source, R.id.alipay_view, "field 'alipayView' and method 'doALiPay'");
    target.alipayView = finder.castView(view, R.id.alipay_view, "field 'alipayView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doALiPay();
      }
    });
    // to_home is looked up only for its click listener: no field keeps it, and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.to_home, "method 'toHomePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toHomePage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the fourteen fields that bind assigned, so the activity no longer holds the views.
    target.amountText = null;
    target.errorLayout = null;
    target.errorTextView = null;
    target.loadingLayout = null;
    target.loadingView = null;
    target.mTvTrainHint = null;
    target.orderDetailBtn = null;
    target.payLayout = null;
    target.payWayLayout = null;
    target.reloadButton = null;
    target.timeView = null;
    target.corpPayAdvanceView = null;
    target.corpPayCreditView = null;
    target.alipayView = null;
  }
}
