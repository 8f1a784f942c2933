/*
 * Shows one row per FlightDynamicModel in the list it is given, inflating a row layout and caching
 * its six text views in a ViewHolder. Binding fills those views from the flight at that position
 * and attaches a click handler. The handler reads the listener only when the row is tapped, so a
 * listener set after binding still gets the taps.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;

import java.util.ArrayList;

/**
 * The flights of a status search: flight number, state, planned times and airports; a tapped row
 * goes to the item click listener.
 */
public class FlightDynamicListAdapter extends RecyclerView.Adapter<FlightDynamicListAdapter.ViewHolder> {

	private final Context context;
	/**
	 * Held by reference, not copied: the row count and contents follow whatever the caller puts in
	 * this list.
	 */
	private final ArrayList<FlightDynamicModel> flights;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(FlightDynamicModel model);
	}

	public FlightDynamicListAdapter(Context context, ArrayList<FlightDynamicModel> flights) {
		this.context = context;
		this.flights = flights;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.flight_dynamic_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so that the click handler below reports the flight of this binding, not of a later
		// one.
		final FlightDynamicModel flight = flights.get(position);
		holder.flightNo.setText(flight.flightNo);
		holder.state.setText(flight.flightState);
		// Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are its HH:mm part; a shorter string
		// throws StringIndexOutOfBoundsException.
		holder.departTime.setText(flight.flightDeptimePlanDate.substring(11, 16));
		holder.arriveTime.setText(flight.flightArrtimePlanDate.substring(11, 16));
		// The airport name and the terminal are joined with no separator between them.
		holder.departAirport.setText(flight.flightDepAirport + flight.flightHTerminal);
		holder.arriveAirport.setText(flight.flightArrAirport + flight.flightTerminal);
		// Set again on every bind because holders are reused for other positions; the new handler
		// replaces the one left from the earlier flight.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(flight);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return flights.size();
	}

	/**
	 * Finds the six text views once per inflated row, so binding does not search the row again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView flightNo;
		final TextView state;
		final TextView departTime;
		final TextView arriveTime;
		final TextView departAirport;
		final TextView arriveAirport;

		ViewHolder(View itemView) {
			super(itemView);
			flightNo = (TextView) itemView.findViewById(R.id.dynamic_flight_no);
			state = (TextView) itemView.findViewById(R.id.dynamic_state);
			departTime = (TextView) itemView.findViewById(R.id.dynamic_depart_time);
			arriveTime = (TextView) itemView.findViewById(R.id.dynamic_arrive_time);
			departAirport = (TextView) itemView.findViewById(R.id.dynamic_depart_airport);
			arriveAirport = (TextView) itemView.findViewById(R.id.dynamic_arrive_airport);
		}
	}
}
