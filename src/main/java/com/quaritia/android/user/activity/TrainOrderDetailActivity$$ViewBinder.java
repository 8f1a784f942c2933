/*
 * Connects the train order detail activity to its inflated layout. bind looks up each view by
 * resource id in the given source, casts it to the type of the matching activity field and stores
 * it there; the pay, cancel, refund and change buttons and the approval-order view also get
 * debounced click listeners that call back into the activity. unbind sets the same fields back to
 * null so the activity stops holding its views. bind expects the layout to be in place already: a
 * required view that is missing makes the finder throw, naming the field or method given in the
 * quoted description.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * T is bounded by the activity so the fields and click methods resolve at compile time; those
 * members are package-private in the activity, so this binder has to live in the same package.
 */
public class TrainOrderDetailActivity$$ViewBinder<T extends TrainOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds in the order of the statements below; a missing id stops it at that point with an
   * exception, so every later field stays unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup: each pair of statements finds the view, then
    // castView checks it against the field's type and reports the same description if the view is
    // of the wrong class.
    View view;
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    // The status text shows either the order state or, when a pending payment is recorded, the
    // payment-pending text.
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
    target.mTvOrderDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
    target.mTvTrainNumber = finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
    target.mTvFromStation = finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
    target.mTvToStation = finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
    target.mTvDepartTime = finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
    target.mTvDepartDate = finder.castView(view, R.id.date, "field 'mTvDepartDate'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.contactor, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
    target.mTvContactorPhone = finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    target.mTvServerfeeTitle = finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
    target.mTvSeatName = finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    target.mTvTripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    view = finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
    target.mTvReasonSeat = finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
    // For a view with both a field and a click method, the description names both, so a missing
    // pay_btn id reports which binding needed it.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
    // The field is a plain View, so no cast is needed and the found view is assigned directly.
    target.mVPayBtn = view;
    // The debouncing listener drops a second click that comes before its posted re-enable runs, so
    // a quick double tap does not start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is declared final in the signature so this listener can capture it; the clicked
        // view is passed on to payTrain.
        target.payTrain(clickedView);
      }
    });
    // The contact layout is bound as a field only and gets no click handling here.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
    target.mVContactLayout = view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
    target.mVCancelBtn = view;
    // Same pattern as the pay button: a debounced click forwards to cancel, which opens the
    // cancel-reason dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
    target.mVRefundBtn = view;
    // Refund clicks go to refund, which clears the earlier passenger selection before opening the
    // refund dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.refund(clickedView);
      }
    });
    // From here the layouts and text fields are cast to the activity's declared types, such as
    // RelativeLayout, LinearLayout, ZDepthShadowLayout and SwipeRefreshLayout; a view of another
    // class at one of these ids fails the cast.
    view = finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    target.mLayoutOrderAmount = finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    view = finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
    target.mLayoutPassenger = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
    view = finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    target.mLayoutTicket = finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    view = finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    target.mLayoutTrainReason = finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
    target.mLayoutSeatList = finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
    view = finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    target.mLayoutZdeReason = finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    // The three remark texts and their three titles are paired one-to-one by showOrderDetail,
    // which hides a pair when either part is empty.
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // The refresh layout found here is given the activity as its listener in onCreate, after bind
    // has run.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.zde_travel_layout, "field 'travelLayout'");
    target.travelLayout = finder.castView(view, R.id.zde_travel_layout, "field 'travelLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.remark_text, "field 'travelRemarkText'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    // The approval layout and its two texts are filled, or hidden, by showOrderDetail depending on
    // whether the order is an approval order.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'mZDApprovalLayout'");
    target.mZDApprovalLayout = finder.castView(view, R.id.approval_layout, "field 'mZDApprovalLayout'");
    view = finder.findRequiredView(source, R.id.approval_person, "field 'mTvApprovalPerson'");
    target.mTvApprovalPerson = finder.castView(view, R.id.approval_person, "field 'mTvApprovalPerson'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    // addChangeLayout is the container that receives one inflated row per change order;
    // addChangeZD wraps it and is shown only when such orders exist.
    view = finder.findRequiredView(source, R.id.add_change_layout, "field 'addChangeLayout'");
    target.addChangeLayout = finder.castView(view, R.id.add_change_layout, "field 'addChangeLayout'");
    view = finder.findRequiredView(source, R.id.add_change, "field 'addChangeZD'");
    target.addChangeZD = finder.castView(view, R.id.add_change, "field 'addChangeZD'");
    view = finder.findRequiredView(source, R.id.train_change_btn, "field 'trainChangeBtn' and method 'trainChange'");
    target.trainChangeBtn = view;
    // The change button forwards to trainChange, which builds the list of passengers that can
    // still be changed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.trainChange(clickedView);
      }
    });
    // This view has a click method but no field, so it is looked up only to attach the listener,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // intentApprovalOrder takes no argument, so the clicked view is dropped here.
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Clears the same references that bind set, so a finished activity no longer points at its
   * views; it only nulls fields and leaves the listeners attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderDate = null;
    target.mTvOrderAmount = null;
    target.mTvTrainNumber = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvDepartTime = null;
    target.mTvDepartDate = null;
    target.mTvArriveTime = null;
    target.mTvContact = null;
    target.mTvContactorPhone = null;
    target.mTvServiceFee = null;
    target.mTvServerfeeTitle = null;
    target.mTvSeatName = null;
    target.mTvPrice = null;
    target.mTvTripManagePrice = null;
    target.mTvReasonSeat = null;
    target.mVPayBtn = null;
    target.mVContactLayout = null;
    target.mVCancelBtn = null;
    target.mVRefundBtn = null;
    target.mLayoutCost = null;
    target.mLayoutServiceFee = null;
    target.mLayoutPassengerList = null;
    target.mLayoutOrderAmount = null;
    target.mLayoutUserInfo = null;
    target.mLayoutPassenger = null;
    target.mLayoutTicket = null;
    target.mLayoutTrainReason = null;
    target.mLayoutReason = null;
    target.mLayoutSeatList = null;
    target.mLayoutZdeReason = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvTrainHint = null;
    target.mZDApprovalLayout = null;
    target.mTvApprovalPerson = null;
    target.mTvApprovalStatus = null;
    target.addChangeLayout = null;
    target.addChangeZD = null;
    target.trainChangeBtn = null;
  }
}
