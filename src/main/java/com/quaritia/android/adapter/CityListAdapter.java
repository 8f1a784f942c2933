/*
 * Feeds a RecyclerView from one mixed list. setData copies the rows and records the business type.
 * getItemViewType separates String rows from city rows so that each kind gets its own layout.
 * onBindViewHolder fills the text and, for city rows, sets a click listener that returns the item
 * to CityListActivity.
 */
package com.quaritia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * Rows of the city picker: a String is a section title, any other item a city of the data's
 * business type (0 flight, 11 hotel, 2 train); a tap on a city hands it to the picker.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.RowHolder> {

    private static final int SECTION = 0;
    private static final int CITY = 1;

    private final CityListActivity activity;
    private final ArrayList<Object> items = new ArrayList<>();
    private int type;

    public CityListAdapter(CityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies data into the adapter's own list, so later changes to the caller's list don't show;
     * neither this nor clear notifies the RecyclerView, so the caller has to.
     */
    public void setData(ArrayList<Object> data, int type) {
        items.clear();
        items.addAll(data);
        this.type = type;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? SECTION : CITY;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == SECTION ? R.layout.city_section_item : R.layout.city_list_item;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Section holders only ever come from section rows because the view types differ, so
        // returning before setOnClickListener leaves no stale listener on them.
        final Object item = items.get(position);
        if (item instanceof String) {
            holder.text.setText((String) item);
            return;
        }
        holder.text.setText(cityName(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithSelectedCity(item);
            }
        });
    }

    /**
     * Casts by the stored type: 0 gives FlightCityModel, 11 gives HotelCityModel, and every other
     * value, 2 or 5 alike, gives TrainCityModel; a row of another class throws ClassCastException.
     */
    private String cityName(Object city) {
        switch (type) {
            case 0:
                return ((FlightCityModel) city).name;
            case 11:
                return ((HotelCityModel) city).name;
            default:
                return ((TrainCityModel) city).name;
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.city_text);
        }
    }
}
