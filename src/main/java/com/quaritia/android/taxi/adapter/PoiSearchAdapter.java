package com.quaritia.android.taxi.adapter;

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
 * The places found for a search: a row with each place's name and address; the current location
 * (the place marked with the area code "location") says so instead of its address.
 */
public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiViewHolder> {

	/**
	 * What picking a place does.
	 */
	public interface PoiItemClickListener {
		void onPoiItemClick(PoiItem poiItem);
	}

	static class PoiViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView address;

		PoiViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.poi_title);
			address = (TextView) itemView.findViewById(R.id.poi_address);
		}
	}

	private final Context context;
	private final ArrayList<PoiItem> items = new ArrayList<>();
	private PoiItemClickListener listener;

	public PoiSearchAdapter(Context context) {
		this.context = context;
	}

	public void setOnItemClickListener(PoiItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * This does not notify the RecyclerView; the caller must call notifyDataSetChanged to redraw.
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * Adds the place; a null place (not known yet) is left out.
	 */
	public void addItem(PoiItem item) {
		if (item != null) {
			items.add(item);
		}
	}

	/**
	 * Unlike addItem, this does not skip nulls. A null entry would fail at getTitle in
	 * onBindViewHolder, and a null list throws here.
	 */
	public void addItems(ArrayList<PoiItem> newItems) {
		items.addAll(newItems);
	}

	@Override
	public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PoiViewHolder(LayoutInflater.from(context).inflate(R.layout.poi_search_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PoiViewHolder holder, int position) {
		final PoiItem item = items.get(position);
		holder.title.setText(item.getTitle());
		// The constant comes first so that a null area code falls through to the snippet rather
		// than throwing.
		holder.address.setText("location".equals(item.getAdCode()) ? context.getString(R.string.taxi_my_location) : item.getSnippet());
		// The listener is read at tap time, so one set after binding still gets the tap. The item
		// is the one captured when the row was bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onPoiItemClick(item);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
