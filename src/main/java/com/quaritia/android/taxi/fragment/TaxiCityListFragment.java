/*
 * Shows a list of taxi-city names and reports the picked city model to a listener. The names are
 * copied from the cities field once, when onCreateView builds the view. setCities must therefore
 * be called before the view is created for the list to show them.
 */
package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * The cities where taxis can be booked, by name; picking one tells the listener.
 */
public class TaxiCityListFragment extends Fragment {

	/**
	 * What picking a city does.
	 */
	public interface CityPickListener {
		void onCityPicked(TaxiCityModel taxiCityModel);
	}

	/**
	 * Starts empty, so a fragment shown without setCities lists nothing.
	 */
	private ArrayList<TaxiCityModel> cities = new ArrayList<>();
	private CityPickListener listener;

	public void setCities(ArrayList<TaxiCityModel> cities) {
		this.cities = cities;
	}

	public void setOnCityPickListener(CityPickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.taxi_city_list_fragment, container, false);
		ListView list = (ListView) view.findViewById(R.id.taxi_city_list);
		ArrayList<String> names = new ArrayList<>();
		for (TaxiCityModel city : cities) {
			names.add(city.name);
		}
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (listener != null) {
					// position indexes cities directly, which matches because names was filled in
					// the same order; the field is read at click time.
					listener.onCityPicked(cities.get(position));
				}
			}
		});
		return view;
	}
}
