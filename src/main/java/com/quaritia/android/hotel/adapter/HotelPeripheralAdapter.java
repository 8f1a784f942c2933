/*
 * Keeps hotels and footer rows in one list, where a null entry stands for a footer, so positions
 * and the item count include footers. getItemViewType turns a null into the footer type, and
 * onBindViewHolder skips binding it. A footer from an earlier page stays in the list until
 * removeItem or clear takes it out. None of the methods that change the list notify the
 * RecyclerView.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelPeripheralModel;
import com.quaritia.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The hotels around a hotel: picture, name, distance and lowest price; a tap opens the hotel.
 * While more pages are to come (setShowFooter), each page added ends with a footer row that
 * tells the next page is loading; the footer is a list item of its own (a null entry).
 */
public class HotelPeripheralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HOTEL = 0;
	private static final int TYPE_FOOTER = 1;

	public interface OnPeripheralClickListener {
		void onPeripheralClick(HotelPeripheralModel model);
	}

	private final Context context;
	private final ArrayList<HotelPeripheralModel> items = new ArrayList<>();
	private boolean showFooter;
	private OnPeripheralClickListener listener;

	public HotelPeripheralAdapter(Context context) {
		this.context = context;
	}

	public void setOnPeripheralClickListener(OnPeripheralClickListener listener) {
		this.listener = listener;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public void clear() {
		items.clear();
	}

	/** Adds the hotels, then the footer row when more pages are to come. */
	public void addItems(ArrayList<HotelPeripheralModel> hotels) {
		items.addAll(hotels);
		// showFooter is read at the time of the call, so setShowFooter must come first to affect
		// this page; for example, 10 hotels with the footer on give 11 entries, the last one null.
		if (showFooter) {
			items.add(null);
		}
	}

	public void removeItem(int position) {
		// Removing an entry shifts the later ones down by one; a position outside the list throws.
		items.remove(position);
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry is the only thing that marks a footer, so hotel entries must never be null.
		return items.get(position) == null ? TYPE_FOOTER : TYPE_HOTEL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (viewType == TYPE_FOOTER) {
			// RecyclerView.ViewHolder is abstract, so the footer uses an empty anonymous subclass;
			// it has no views to bind.
			return new RecyclerView.ViewHolder(inflater.inflate(R.layout.hotel_list_footer, parent, false)) {
			};
		}
		return new HotelHolder(inflater.inflate(R.layout.hotel_peripheral_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final HotelPeripheralModel hotel = items.get(position);
		// Footer rows need no binding.
		if (hotel == null) {
			return;
		}
		HotelHolder holder = (HotelHolder) viewHolder;
		holder.name.setText(hotel.hotelName);
		// The cast drops the fraction of the lowest price, for example 299.9 shows as 299.
		holder.price.setText(String.format(context.getString(R.string.price_init), (int) hotel.minPrice));
		// Distances under 1000 go to the meters text as they are; larger ones are divided by 1000f
		// for the kilometers text, for example 1500 becomes 1.5.
		holder.distance.setText(hotel.distance < 1000
				? String.format(context.getString(R.string.hotel_distance_m), hotel.distance)
				: String.format(context.getString(R.string.hotel_distance_km), hotel.distance / 1000f));
		// Hotels with no image are not loaded; otherwise the placeholder shows while the picture
		// loads and when loading fails.
		if (!StringUtils.isEmpty(hotel.image)) {
			Picasso.with(context).load(hotel.image).placeholder(R.drawable.place_holder)
					.error(R.drawable.place_holder).into(holder.image);
		}
		// The tap sends this row's hotel to the listener; without a listener it does nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPeripheralClick(hotel);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class HotelHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView name;
		final TextView distance;
		final TextView price;

		HotelHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.hotel_image);
			name = (TextView) itemView.findViewById(R.id.hotel_name);
			distance = (TextView) itemView.findViewById(R.id.hotel_distance);
			price = (TextView) itemView.findViewById(R.id.hotel_price);
		}
	}
}
