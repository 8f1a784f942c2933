/*
 * Keeps the places in its own list, which clear and addItems change. Neither call notifies the
 * RecyclerView, so the caller has to call a notify method afterwards for the list on screen to
 * change. Each bound row shows the place's title and snippet and hands the place to the listener
 * when tapped.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;

import java.util.ArrayList;

/**
 * The places found for an address: name and address; a tap picks the place.
 */
public class HotelAddressAdapter extends RecyclerView.Adapter<HotelAddressAdapter.AddressHolder> {

	public interface OnAddressClickListener {
		void onAddressClick(PoiItem item);
	}

	private final Context context;
	private final ArrayList<PoiItem> items = new ArrayList<>();
	private OnAddressClickListener listener;

	public HotelAddressAdapter(Context context) {
		this.context = context;
	}

	public void setOnAddressClickListener(OnAddressClickListener listener) {
		this.listener = listener;
	}

	public void clear() {
		items.clear();
	}

	public void addItems(ArrayList<PoiItem> pois) {
		// Appends, so the results of a new search are added after the old ones unless clear is
		// called first; a null list throws.
		items.addAll(pois);
	}

	@Override
	public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AddressHolder(LayoutInflater.from(context).inflate(R.layout.hotel_address_item, parent, false));
	}

	@Override
	public void onBindViewHolder(AddressHolder holder, int position) {
		final PoiItem item = items.get(position);
		holder.name.setText(item.getTitle());
		holder.address.setText(item.getSnippet());
		// The listener is set again on each bind, so a recycled row reports the place it shows now
		// and not the one it showed before.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setOnAddressClickListener is called do nothing.
				if (listener != null) {
					listener.onAddressClick(item);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class AddressHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView address;

		AddressHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.poi_name);
			address = (TextView) itemView.findViewById(R.id.poi_address);
		}
	}
}
