/*
 * The city list of one business, shown as a hot-city block and then letter groups, with a keyword
 * search over the same list. A subclass supplies each city's name, spelling, initials, first
 * letter and hot flag, and calls setCities before the view is created, since onCreateView and
 * search both read the kept list. The view's rows mix String headers with city items of type T,
 * handed to the adapter together with adapterType.
 */
package com.quaritia.android.fragment;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A business's city list: the hot ones first, then all by first letter, sorted by spelling; a tap
 * picks the city. search matches the Chinese name, the start of the spelling or of the initials.
 */
public abstract class CityListBaseFragment<T> extends Fragment {

    private final int adapterType;
    private ArrayList<T> cityList;

    protected CityListBaseFragment(int adapterType) {
        this.adapterType = adapterType;
    }

    protected abstract String name(T city);

    /** The English name or pinyin. */
    protected abstract String spelling(T city);

    protected abstract String initials(T city);

    protected abstract String firstLetter(T city);

    protected abstract boolean isHot(T city);

    protected void setCities(ArrayList<T> cities) {
        // Sorts a copy, so the caller's list keeps its order; case is ignored, so "baotou" sorts
        // before "Beijing".
        this.cityList = new ArrayList<>(cities);
        Collections.sort(this.cityList, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return spelling(a).compareToIgnoreCase(spelling(b));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_list_fragment, container, false);
        // Headers go in as Strings and cities as T, in display order.
        ArrayList<Object> rows = new ArrayList<>();
        for (T city : cityList) {
            if (isHot(city)) {
                // Adds the hot header once, before the first hot city, because the hot block
                // always opens the list. Hot cities show again further down in their letter group.
                if (rows.isEmpty()) {
                    rows.add(getString(R.string.hot_city));
                }
                rows.add(city);
            }
        }
        String letter = null;
        for (T city : cityList) {
            // Starts a new header whenever the first letter changes. This relies on the spelling
            // sort keeping each letter together; for example, Baotou and Beijing both give "B" and
            // share one header.
            if (!firstLetter(city).equals(letter)) {
                letter = firstLetter(city);
                rows.add(letter);
            }
            rows.add(city);
        }
        CityListAdapter adapter = new CityListAdapter((CityListActivity) getActivity());
        adapter.setData(rows, adapterType);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.city_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        return view;
    }

    public ArrayList<Object> search(String keyword) {
        String key = keyword.toLowerCase();
        ArrayList<Object> result = new ArrayList<>();
        for (T city : cityList) {
            // The name is matched case-sensitively anywhere in it, while spelling and initials
            // match only at their start and ignore case. For example, "bj" matches the initials
            // "BJ".
            if (name(city).contains(keyword) || spelling(city).toLowerCase().startsWith(key)
                    || initials(city).toLowerCase().startsWith(key)) {
                result.add(city);
            }
        }
        return result;
    }
}
