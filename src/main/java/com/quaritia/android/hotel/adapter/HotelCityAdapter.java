/*
 * Shows the list it is given; the list is kept, not copied, so changes the caller makes to it show
 * after a notify call. Whether a row has a section heading and whether the city is picked come
 * already set on each model; the adapter only reads them.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The hotel cities, each section's first city under the section's name; the picked city is
 * marked. A tap picks a city.
 */
public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.CityHolder> {

	public interface OnCityClickListener {
		void onCityClick(HotelCityModel model);
	}

	private final Context context;
	private final ArrayList<HotelCityModel> cities;
	private OnCityClickListener listener;

	public HotelCityAdapter(Context context, ArrayList<HotelCityModel> cities) {
		this.context = context;
		this.cities = cities;
	}

	public void setOnCityClickListener(OnCityClickListener listener) {
		this.listener = listener;
	}

	@Override
	public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CityHolder(LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false));
	}

	@Override
	public void onBindViewHolder(CityHolder holder, int position) {
		final HotelCityModel city = cities.get(position);
		// Visibility is set on every bind because rows are recycled: a row that showed a heading
		// for an earlier city would keep it otherwise.
		holder.section.setVisibility(city.showSection ? View.VISIBLE : View.GONE);
		holder.section.setText(city.sectionName);
		holder.name.setText(city.name);
		// The selected state lets the name's state-based background or colors mark the picked
		// city, and it is reset on each bind for recycled rows.
		holder.name.setSelected(city.selected);
		// Only the name takes taps, so tapping a section heading picks no city.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, a tap on a city does nothing.
				if (listener != null) {
					listener.onCityClick(city);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return cities.size();
	}

	static class CityHolder extends RecyclerView.ViewHolder {
		final TextView section;
		final TextView name;

		CityHolder(View itemView) {
			super(itemView);
			section = (TextView) itemView.findViewById(R.id.city_section);
			name = (TextView) itemView.findViewById(R.id.city_name);
		}
	}
}
