package com.quaritia.android.hotel.fragment;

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
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The hotel cities: the hot ones first, then all by first letter; a tap picks the city.
 * search matches the Chinese name, the start of the pinyin or of the initials.
 */
public class HotelCityListFragment extends Fragment {

    private ArrayList<HotelCityModel> cityList;

    public void setCityList(ArrayList<HotelCityModel> cityList) {
        this.cityList = new ArrayList<>(cityList);
        Collections.sort(this.cityList, new Comparator<HotelCityModel>() {
            @Override
            public int compare(HotelCityModel a, HotelCityModel b) {
                return a.pinyin.compareToIgnoreCase(b.pinyin);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_list_fragment, container, false);
        ArrayList<Object> rows = new ArrayList<>();
        for (HotelCityModel city : cityList) {
            if (city.hot) {
                if (rows.isEmpty()) {
                    rows.add(getString(R.string.hot_city));
                }
                rows.add(city);
            }
        }
        String letter = null;
        for (HotelCityModel city : cityList) {
            if (!city.firstLetter.equals(letter)) {
                letter = city.firstLetter;
                rows.add(letter);
            }
            rows.add(city);
        }
        CityListAdapter adapter = new CityListAdapter((CityListActivity) getActivity());
        adapter.setData(rows, 11);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.city_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        return view;
    }

    public ArrayList<Object> search(String keyword) {
        String key = keyword.toLowerCase();
        ArrayList<Object> result = new ArrayList<>();
        for (HotelCityModel city : cityList) {
            if (city.name.contains(keyword) || city.pinyin.toLowerCase().startsWith(key)
                    || city.jianPin.toLowerCase().startsWith(key)) {
                result.add(city);
            }
        }
        return result;
    }
}
