/*
 * Shows the flight status search screen and reports a tap on its search button to a
 * SearchListener.
 */
package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class DynamicFragment extends Fragment {

    public static final String TAG = "FlightDynamicFragment";

    private SearchListener searchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);
        RippleView rippleSearchButton = (RippleView) view.findViewById(R.id.dynamic_search_btn);
        // Fires once the ripple animation completes, not on the initial touch, so the search
        // starts after the effect; with no listener set, the tap does nothing.
        rippleSearchButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(searchListener != null) {
                    searchListener.onSearch();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's RefWatcher so that a reference still
        // held to it can be reported as a leak.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Receives the search button tap; set it through setSearchListener.
     */
    public interface SearchListener {
        public void onSearch();
    }
}
