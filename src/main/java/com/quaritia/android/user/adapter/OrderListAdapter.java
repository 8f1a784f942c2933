/*
 * Binds mixed orders to one shared row layout. OrderAdapterItem.type picks the payload class to
 * cast to and the fields that fill title, date, status and amount. Rows are recycled across types,
 * so every bind first resets the buttons and amount before the type branch shows what applies.
 * Status text comes from a string array indexed by the order's code, or from the train activity's
 * helper, and a pending payment overrides it. One click listener is attached to the row and to all
 * four buttons, so the receiver decides what to do from the view passed with the position.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.hotel.HotelOrdersListModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of the order list, one per order: flight (type 0), hotel (1), train (2), car (3) or
 * parking (4). Each row shows what was booked, when, the status and the amount, with a pay button
 * for an unpaid order and a call button for a car with a driver. A press on a row or on one of
 * its buttons goes to the OnItemClickListener with the view pressed.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

	/**
	 * An order of the list: its type and its model.
	 */
	public static class OrderAdapterItem {
		public int type;
		/**
		 * onBindViewHolder casts this according to type, so a payload of the wrong class for its
		 * type throws ClassCastException.
		 */
		public Object payload;

		public OrderAdapterItem(int type, Object payload) {
			this.type = type;
			this.payload = payload;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	static class OrderViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView date;
		final TextView status;
		final TextView amount;
		final View flightPay;
		final View hotelPay;
		final View trainPay;
		final View callDriver;

		OrderViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.order_title);
			date = (TextView) itemView.findViewById(R.id.order_date);
			status = (TextView) itemView.findViewById(R.id.order_status);
			amount = (TextView) itemView.findViewById(R.id.order_amount);
			flightPay = itemView.findViewById(R.id.flight_pay);
			hotelPay = itemView.findViewById(R.id.hotel_pay);
			trainPay = itemView.findViewById(R.id.train_pay);
			callDriver = itemView.findViewById(R.id.call_driver);
		}
	}

	/**
	 * Car status codes start at this value. Subtracting it gives the index into car_order_status,
	 * so code 42 reads entry 2.
	 */
	private static final int FIRST_CAR_STATUS = 40;
	/**
	 * Hotel stays show month and day only; TIME_FORMAT adds hours and minutes for flights and
	 * cars.
	 */
	private static final String DATE_FORMAT = "MM月dd日";
	private static final String TIME_FORMAT = "MM月dd日 HH:mm";

	private final Context context;
	/**
	 * The caller's list is kept, not copied. clearItems therefore also empties the caller's list,
	 * and the caller's own changes show up on the next bind.
	 */
	private final ArrayList<OrderAdapterItem> items;
	private OnItemClickListener listener;

	public OrderListAdapter(Context context, ArrayList<OrderAdapterItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The order type doubles as the view type, although onCreateViewHolder inflates the same
		// layout for every type.
		return items.get(position).type;
	}

	@Override
	public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
		return new OrderViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final OrderViewHolder holder, int position) {
		OrderAdapterItem item = items.get(position);
		// Hidden buttons and a visible amount are the defaults each type starts from, because a
		// recycled holder may still show another order's buttons.
		holder.flightPay.setVisibility(View.GONE);
		holder.hotelPay.setVisibility(View.GONE);
		holder.trainPay.setVisibility(View.GONE);
		holder.callDriver.setVisibility(View.GONE);
		holder.amount.setVisibility(View.VISIBLE);
		switch (item.type) {
			case 0: {
				FlightOrderShortModel order = (FlightOrderShortModel) item.payload;
				holder.title.setText(order.dCityName + " - " + order.aCityName + "  " + order.flightNo);
				holder.date.setText(formatTicks(order.takeOffTime, TIME_FORMAT));
				showStatus(holder, R.array.flight_order_status, order.status, order.isExistPending);
				holder.amount.setText(formatAmount(order.amount));
				// Flight pay appears for status 1 with no pending payment; hotel uses status 6 and
				// train status 1.
				showPay(holder.flightPay, order.status == 1 && !order.isExistPending);
				break;
			}
			case 1: {
				HotelOrdersListModel order = (HotelOrdersListModel) item.payload;
				holder.title.setText(order.hotelName);
				holder.date.setText(formatTicks(order.comeDate, DATE_FORMAT) + " - " + formatTicks(order.leaveDate, DATE_FORMAT));
				showStatus(holder, R.array.hotel_order_status, order.status, order.isExistPending);
				holder.amount.setText(formatAmount(order.amount));
				showPay(holder.hotelPay, order.status == 6 && !order.isExistPending);
				break;
			}
			case 2: {
				TrainOrderItemViewModel order = (TrainOrderItemViewModel) item.payload;
				holder.title.setText(order.trainNumber + "  " + order.fromStation + " - " + order.toStation);
				holder.date.setText(order.departDate + " " + order.departTime);
				// Train status text comes from TrainOrderDetailActivity.getSeatStatusText rather
				// than a resource array, so the bounds check does not apply here.
				showStatus(holder, TrainOrderDetailActivity.getSeatStatusText(context, order.status), order.isExistPending);
				holder.amount.setText(formatAmount(order.amount));
				showPay(holder.trainPay, order.status == 1 && !order.isExistPending);
				break;
			}
			case 3: {
				TaxiOrderNewModel order = (TaxiOrderNewModel) item.payload;
				holder.title.setText(order.StartName + " - " + order.EndName);
				holder.date.setText(formatTicks(order.CreateTime, TIME_FORMAT));
				showStatus(holder, R.array.car_order_status, order.OrderStatus - FIRST_CAR_STATUS, order.isExistPending);
				holder.amount.setVisibility(View.GONE);
				// showPay only toggles visibility; here it shows the call button when the order
				// has a driver phone.
				showPay(holder.callDriver, !StringUtils.isEmpty(order.DriverPhone));
				break;
			}
			case 4: {
				FindModel order = (FindModel) item.payload;
				holder.title.setText(order.orderNumber);
				holder.date.setText(order.created);
				// Parking rows have no status, so the text is cleared rather than keeping a
				// recycled row's status.
				holder.status.setText("");
				holder.amount.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
		// Listeners are set on the buttons even when hidden; a gone view cannot be tapped, so only
		// the visible ones report clicks.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		};
		holder.itemView.setOnClickListener(clickListener);
		holder.flightPay.setOnClickListener(clickListener);
		holder.hotelPay.setOnClickListener(clickListener);
		holder.trainPay.setOnClickListener(clickListener);
		holder.callDriver.setOnClickListener(clickListener);
	}

	private void showPay(View button, boolean shown) {
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * The status text of the code from the array, or "payment pending" while a payment of the
	 * order waits to be confirmed.
	 */
	private void showStatus(OrderViewHolder holder, int statusTexts, int status, boolean pending) {
		String[] texts = context.getResources().getStringArray(statusTexts);
		// An out-of-range code, including a negative car index, gives an empty status instead of
		// an exception.
		showStatus(holder, status >= 0 && status < texts.length ? texts[status] : "", pending);
	}

	private void showStatus(OrderViewHolder holder, String text, boolean pending) {
		// Pending wins over any status text, including the empty one.
		if (pending) {
			holder.status.setText(R.string.pay_pending);
		} else {
			holder.status.setText(text);
		}
	}

	private String formatAmount(double amount) {
		// Rounds to whole units with no decimals and prefixes price_symbol, so 99.6 becomes the
		// symbol followed by 100.
		return context.getString(R.string.price_symbol) + String.format(Locale.CHINA, "%.0f", amount);
	}

	/**
	 * A "/Date(millis)/" time in the pattern.
	 */
	private static String formatTicks(String ticks, String pattern) {
		// When StringUtils.isEmpty reports the input empty, the result is an empty string, so a
		// missing time leaves the date blank.
		if (StringUtils.isEmpty(ticks)) {
			return "";
		}
		// Takes the digits between the first "(" and the first ")", so "/Date(1234)/" becomes 1234
		// milliseconds since the epoch. The result is then formatted in the default time zone.
		long millis = Long.parseLong(ticks.substring(ticks.indexOf("(") + 1, ticks.indexOf(")")));
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
