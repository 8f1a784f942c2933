package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.adapter.CityListAdapter;
import com.quaritia.android.business.flight.FlightCityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The flight cities: the hot ones first, then all by first letter; a tap picks the city.
 * search matches the Chinese name, the start of the English name (pinyin) or of the initials.
 */
public class FlightCityListFragment extends Fragment {

    private ArrayList<FlightCityModel> cityList;
    private boolean isSelectBackCity; // true，选择返回城市；false，选择前往城市
    private boolean isFlightDynamic; // 是否是航班动态

    public void setCityList(ArrayList<FlightCityModel> cityList) {
        this.cityList = new ArrayList<>(cityList);
        Collections.sort(this.cityList, new Comparator<FlightCityModel>() {
            @Override
            public int compare(FlightCityModel a, FlightCityModel b) {
                return a.enName.compareToIgnoreCase(b.enName);
            }
        });
    }

    public void setSelectBackCity(boolean selectBackCity) {
        isSelectBackCity = selectBackCity;
    }

    public void setFlightDynamic(boolean flightDynamic) {
        isFlightDynamic = flightDynamic;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_list_fragment, container, false);
        ArrayList<Object> rows = new ArrayList<>();
        for (FlightCityModel city : cityList) {
            if (city.hot) {
                if (rows.isEmpty()) {
                    rows.add(getString(R.string.hot_city));
                }
                rows.add(city);
            }
        }
        String letter = null;
        for (FlightCityModel city : cityList) {
            if (!city.firstLetter.equals(letter)) {
                letter = city.firstLetter;
                rows.add(letter);
            }
            rows.add(city);
        }
        CityListAdapter adapter = new CityListAdapter((CityListActivity) getActivity());
        adapter.setData(rows, 0);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.city_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        return view;
    }

    public ArrayList<Object> search(String keyword) {
        String key = keyword.toLowerCase();
        ArrayList<Object> result = new ArrayList<>();
        for (FlightCityModel city : cityList) {
            if (city.name.contains(keyword) || city.enName.toLowerCase().startsWith(key)
                    || city.jianPin.toLowerCase().startsWith(key)) {
                result.add(city);
            }
        }
        return result;
    }
}
