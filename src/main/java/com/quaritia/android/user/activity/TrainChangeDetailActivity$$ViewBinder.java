/*
 * Wires the activity's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. bind looks up each id with findRequiredView, which raises an error
 * naming the field if the view is missing, then casts the view to the field's declared type. Four
 * of the views also get a DebouncingOnClickListener that forwards the click to the matching
 * activity method. unbind nulls the view fields but does not remove the listeners from the views.
 */
package com.quaritia.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

/**
 * T is bounded by the activity, which lets bind and unbind write its package-private view fields
 * directly from this class in the same package.
 */
public class TrainChangeDetailActivity$$ViewBinder<T extends TrainChangeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. After the cast assignment it still holds the raw view,
    // so the click listeners below are set on the very view whose field was just filled.
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
    target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
    view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
    target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
    // The description names both the field and the method, so if confirm_btn is missing the error
    // reports both uses of the view.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls confirmBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payChangeOrder'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payChangeOrder(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelbtn' and method 'cancelBtn'");
    target.cancelbtn = finder.castView(view, R.id.cancel_btn, "field 'cancelbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.passengerList_layout, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passengerList_layout, "field 'passengerList'");
    view = finder.findRequiredView(source, R.id.train_error_layout, "field 'trainErrorLayout'");
    // trainErrorLayout, confirmPriceInfo and priceTwoLayout are plain View fields, so they are
    // assigned without a cast; the activity only changes their visibility.
    target.trainErrorLayout = view;
    view = finder.findRequiredView(source, R.id.train_error_info, "field 'trainErrorInfo'");
    target.trainErrorInfo = finder.castView(view, R.id.train_error_info, "field 'trainErrorInfo'");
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
    view = finder.findRequiredView(source, R.id.apply_time, "field 'applyTime'");
    target.applyTime = finder.castView(view, R.id.apply_time, "field 'applyTime'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    // train_back_setting has a handler but no field, so it is bound by method alone and does not
    // appear in unbind.
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'trainBackSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trainBackSetting(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.number = null;
    target.departTime = null;
    target.departStation = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.departDate = null;
    target.seatName = null;
    target.seatPrice = null;
    target.confirmBtn = null;
    target.payBtn = null;
    target.cancelbtn = null;
    target.passengerList = null;
    target.trainErrorLayout = null;
    target.trainErrorInfo = null;
    target.confirmPriceInfo = null;
    target.priceOne = null;
    target.priceOneInfo = null;
    target.priceTwoLayout = null;
    target.priceTwoInfo = null;
    target.applyTime = null;
    target.orderStatus = null;
  }
}
