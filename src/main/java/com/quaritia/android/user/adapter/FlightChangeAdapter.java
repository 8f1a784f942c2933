/*
 * Turns the FlightMModel list given to setData into change_flight_item rows showing flight number,
 * times, airports, cabin and price. Rows are inflated with the owning fragment's activity, and the
 * price prefix comes from the fragment's rmb string. Rows should therefore only be created and
 * bound while the fragment is attached.
 */
package com.quaritia.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.user.fragment.ChangeFlightFragment;
import com.quaritia.android.util.StringUtils;

import java.util.ArrayList;

/**
 * The flights an order can be changed to: a tap on the row (class_layout) or on its rule
 * (class_rule) goes to the listener with the row's position.
 */
public class FlightChangeAdapter extends RecyclerView.Adapter<FlightChangeAdapter.ViewHolder> {

	private final ChangeFlightFragment fragment;
	private ArrayList<FlightMModel> flights = new ArrayList<>();
	private OnFlightRuleClickListener listener;

	public interface OnFlightRuleClickListener {
		void onFlightRuleClick(View v, int position);
	}

	public FlightChangeAdapter(ChangeFlightFragment fragment) {
		this.fragment = fragment;
	}

	public void setOnFlightRuleClickListener(OnFlightRuleClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy; the rows reflect its contents the next
	 * time they are bound.
	 */
	public void setData(ArrayList<FlightMModel> flights) {
		this.flights = flights;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.change_flight_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		FlightMModel flight = flights.get(position);
		holder.flight.setText(flight.AirlineName + " " + flight.Flight);
		// Shows characters 11 to 15 of each time string, which is the HH:mm part when the text is
		// laid out like yyyy-MM-ddTHH:mm:ss.
		holder.times.setText(flight.TakeOffTime.substring(11, 16) + " - " + flight.ArriveTime.substring(11, 16));
		holder.airports.setText(flight.DPortName + " - " + flight.APortName);
		holder.cabin.setText(flight.ClassName + "(" + flight.Class + ")");
		// A price with no fractional part is cast to int, so 880.0 shows as 880; any other price
		// is formatted by StringUtils.formatDecimal.
		holder.price.setText(fragment.getString(R.string.rmb) + (StringUtils.hasDecimal(flight.Price)
				? StringUtils.formatDecimal(flight.Price) : String.valueOf((int) flight.Price)));
		// One listener serves both views; the receiver tells them apart by the view it is given.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition is read at click time, so it gives the row's current
					// position even after inserts or moves since binding. If the row is gone, it
					// gives RecyclerView.NO_POSITION.
					listener.onFlightRuleClick(v, holder.getAdapterPosition());
				}
			}
		};
		holder.layout.setOnClickListener(click);
		holder.rule.setOnClickListener(click);
	}

	@Override
	public int getItemCount() {
		return flights.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final View layout;
		final View rule;
		final TextView flight;
		final TextView times;
		final TextView airports;
		final TextView cabin;
		final TextView price;

		ViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.class_layout);
			rule = itemView.findViewById(R.id.class_rule);
			flight = (TextView) itemView.findViewById(R.id.change_flight_no);
			times = (TextView) itemView.findViewById(R.id.change_flight_times);
			airports = (TextView) itemView.findViewById(R.id.change_flight_airports);
			cabin = (TextView) itemView.findViewById(R.id.change_flight_class);
			price = (TextView) itemView.findViewById(R.id.change_flight_price);
		}
	}
}
