/*
 * Shows a sectioned, letter-indexed list of hotel cities and reports the one the user taps. The
 * city list comes from the response cached under "hotelCities", or from the API when that cache is
 * empty. In the API case a loading view is shown, and a Bus string event equal to
 * HotelLocationCityFragment's class name starts the request. buildCityList flattens the current
 * city, history, hot cities and letter groups into cityList, and records each section's label and
 * first row so that ListIndexView touches can scroll to it. Rows are marked selected by comparing
 * name and id with selectedCity, which must be set before any list is built.
 */
package com.quaritia.android.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.CityStore;
import com.quaritia.android.hotel.adapter.HotelCityAdapter;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelAddressCityFragment extends BaseFragment {
    public final static String TAG = "HotelAddressCityFragment";

    /**
     * Full response list: the source for the letter groups, the hot cities and filterCities.
     */
    ArrayList<HotelCityModel> allCities;
    /**
     * Flattened rows shown by the adapter; findSelectedPosition and updateSelectedCity index into
     * it.
     */
    ArrayList<HotelCityModel> cityList;
    ArrayList<HotelCityModel> historyCities;
    /**
     * Parallel to indexLetters: label i names the section whose first row is
     * cityIndexPositions.get(i).
     */
    ArrayList<Integer> cityIndexPositions;
    ArrayList<String> indexLetters;
    HotelCityModel currentCity;
    /**
     * Must be non-null before markSelected, updateSelectedCity or findSelectedPosition run, since
     * each reads its name and id.
     */
    HotelCityModel selectedCity;
    HotelConditionModel conditionModel;

    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;


    HotelCityAdapter cityAdapter;

    OnCitySelectedListener cityListener;

    /**
     * Kept so that onDestroyView can drop a pending city request.
     */
    Subscription citySubscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hotel_location_city_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_view);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mIndexView = (ListIndexView) rootView.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onIndexTouched(int position) {
                // The touched index position selects a section, which is mapped to that section's
                // first row; with a current city and history present, touching the history label
                // scrolls to row 1.
                mRecyclerView.scrollToPosition(cityIndexPositions.get(position));
            }
        });

        // Same key loadCities writes to, so a later view skips the network once a list has
        // arrived.
        GetNewHotelCityListResponse citylist = (GetNewHotelCityListResponse)DataCache.getInstance().get("hotelCities");
        // An empty cached list is treated like a miss and goes to the loading path.
        if(citylist != null && citylist.list.size() != 0) {
            allCities = citylist.list;

            buildCityList();

            cityAdapter = new HotelCityAdapter(getActivity(), cityList);

            mRecyclerView.scrollToPosition(findSelectedPosition());
            cityAdapter.setOnCityClickListener(new HotelCityAdapter.OnCityClickListener() {
                @Override
                public void onCityClick(HotelCityModel model) {
                    if (cityListener != null) {
                        cityListener.onCitySelected(model);
                    }
                }
            });
            mRecyclerView.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
            mIndexView.setIndexLetters(indexLetters);
        } else {
            // The name passed here is the same name onCityListRequest checks for.
            showLoading(R.id.hotel_city_loading, HotelLocationCityFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.hotel_normal_color));
        }

        // Registers on both paths, so a matching event can trigger loadCities; the unregister is
        // in onDestroy.
        Bus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @BusReceiver
    public void onCityListRequest(String eventName) {
        // Other string events on the bus are ignored.
        if(eventName.equals(HotelLocationCityFragment.class.getName())) {
            loadCities();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A city reply that comes after the view is gone has nothing to show.
        if(citySubscription != null) {
            citySubscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    public void setCityListener(OnCitySelectedListener listener) {
        cityListener = listener;
    }

    public void loadCities() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        // Asks for the "H" site type.
        request.siteType = "H";
        citySubscription = ApiCallHelper.getHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {
            @Override
            public void call(GetNewHotelCityListResponse response) {
                // Cached before the rebuild, so the next onCreateView takes the cached path.
                DataCache.getInstance().put("hotelCities", response);
                allCities = response.list;

                buildCityList();

                cityAdapter = new HotelCityAdapter(getActivity(), cityList);
                mRecyclerView.scrollToPosition(findSelectedPosition());
                cityAdapter.setOnCityClickListener(new HotelCityAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(HotelCityModel model) {
                        if (cityListener != null) {
                            cityListener.onCitySelected(model);
                        }
                    }
                });
                mRecyclerView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                mIndexView.setIndexLetters(indexLetters);

                // Only the success path hides the loading view; on error it stays and shows the
                // error instead.
                hideLoading();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors of any other type cause no visible change here.
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if(loadingFragment != null) {
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    public void setSelectedCity(HotelCityModel selectedCity) {
        this.selectedCity = selectedCity;
    }


    /**
     * Both name and id must match; the flag is written on every call, so rows that no longer match
     * are cleared.
     */
    public void markSelected(HotelCityModel cityModel) {
        if(selectedCity.name.equals(cityModel.name) && selectedCity.id == cityModel.id) {
            cityModel.selected = true;
        } else {
            cityModel.selected = false;
        }
    }


    /**
     * Section order is current city, history, hot, then letters. Example: a current city, 2
     * history cities, 3 hot cities and 4 cities under A give rows 0, 1–2, 3–5 and 6–9, with
     * cityIndexPositions [0, 1, 3, 6] and four labels.
     */
    private void buildCityList() {
        if(allCities == null) {
            // With no data the previously built lists stay as they were.
            return;
        }
        cityList = new ArrayList<HotelCityModel>();
        indexLetters = new ArrayList<String>();
        cityIndexPositions = new ArrayList<Integer>();
        // History is read from CityStore, the same store HotelFilterHelper.saveCityToHistory
        // writes to.
        historyCities = new CityStore(getActivity()).getCities();
        // Comes from the hosting activity's intent; if it is absent or has an empty name, there is
        // no current-city section.
        currentCity = getActivity().getIntent().getParcelableExtra("currentCity");
        if(currentCity != null && !StringUtils.isEmpty(currentCity.name)) {
            currentCity.showSection = true;
            currentCity.sectionName = getString(R.string.current_city);
            indexLetters.add(getString(R.string.current_city));
            markSelected(currentCity);
            cityList.add(currentCity);
            cityIndexPositions.add(0);
        }

        if(historyCities.size() > 0) {
            // Only the first history row carries the section header.
            HotelCityModel head = historyCities.get(0);
            head.showSection = true;
            head.sectionName = getString(R.string.history);
            indexLetters.add(getString(R.string.history));
            for(HotelCityModel cityModel : historyCities) {
                markSelected(cityModel);
            }

            // Recorded before the history cities are added, so it points at row 1 when a current
            // city is row 0.
            cityIndexPositions.add(cityList.size());
            cityList.addAll(historyCities);
        }


        // The hot rows are copies, so the header set on the first one does not touch the same
        // city's entry in its letter group.
        ArrayList<HotelCityModel> hotCities = getHotCities();
        // With no city marked hot there is no hot section.
        if(hotCities.size() > 0) {
            HotelCityModel head = hotCities.get(0);
            head.sectionName = getString(R.string.hot);
            head.showSection = true;
            markSelected(head);
            cityIndexPositions.add(cityList.size());
            indexLetters.add(getString(R.string.hot));
            cityList.addAll(hotCities);
        }

        // The letter order in the resource array fixes the order of the sections. A letter with no
        // cities gets no header and no index entry, and a city whose firstLetter is not in the
        // array is left out.
        String[] letters = getResources().getStringArray(R.array.first_letter);
        for(String letter : letters) {
            boolean firstItem = false;
            for(HotelCityModel cityModel : allCities) {
                if(cityModel.firstLetter.equalsIgnoreCase(letter)) {
                    markSelected(cityModel);
                    // Only the first city matching each letter starts the section and adds an
                    // index entry.
                    if(!firstItem) {
                        firstItem = true;
                        cityModel.showSection = true;
                        cityModel.sectionName = letter;

                        cityIndexPositions.add(cityList.size());
                        indexLetters.add(letter);
                    }

                    cityList.add(cityModel);
                }
            }
        }
    }


    /**
     * Each copy carries only name, id, pinyin and the hot flag, with its header turned off and its
     * selection marked.
     */
    private ArrayList<HotelCityModel> getHotCities() {
        ArrayList<HotelCityModel> result = new ArrayList<HotelCityModel>();

        for(HotelCityModel cityModel : allCities) {
            if(cityModel.hot) {
                HotelCityModel hCityModel = new HotelCityModel();
                hCityModel.name = cityModel.name;
                hCityModel.id = cityModel.id;
                hCityModel.pinyin = cityModel.pinyin;
                hCityModel.hot = true;
                hCityModel.showSection = false;
                markSelected(hCityModel);
                result.add(hCityModel);
            }
        }

        return result;
    }


    /**
     * Case-insensitive prefix match on the name or the pinyin, in allCities order; "SH" matches
     * the pinyin "shanghai", and an empty filter matches every city. It returns the original
     * models, so header flags set by buildCityList carry over.
     */
    public ArrayList<HotelCityModel> filterCities(String filter) {
        ArrayList<HotelCityModel> result = new ArrayList<HotelCityModel>();

        String pattern = filter.toLowerCase();

        for(HotelCityModel cityModel : allCities) {
            if(cityModel.name.toLowerCase().startsWith(pattern)
                    || cityModel.pinyin.toLowerCase().startsWith(pattern)) {
                result.add(cityModel);
            }
        }
        return result;
    }

    /**
     * Only the adapter changes; cityList and the index arrays keep the full list's contents.
     */
    public void showFilteredCities(ArrayList<HotelCityModel> filteredCities) {
        cityAdapter = new HotelCityAdapter(getActivity(), filteredCities);
        cityAdapter.setOnCityClickListener(new HotelCityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(HotelCityModel model) {
                if (cityListener != null) {
                    cityListener.onCitySelected(model);
                }
            }
        });
        mRecyclerView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(indexLetters);
    }

    /**
     * Re-marks every row of the full list, then redraws all of the current adapter's rows.
     */
    public void updateSelectedCity(HotelCityModel selectedCity) {
        this.selectedCity = selectedCity;

        for(HotelCityModel cityModel : cityList) {
            markSelected(cityModel);
        }
        cityAdapter.notifyItemRangeChanged(0, cityAdapter.getItemCount());
    }

    /**
     * Returns the first matching row, so a city that is also the current or a history city is
     * found in that earlier section; returns -1 when no row matches.
     */
    public int findSelectedPosition() {
        for(int i=0; i<cityList.size(); i++) {
            HotelCityModel cityModel = cityList.get(i);
            if(cityModel.name.equals(selectedCity.name) && cityModel.id == selectedCity.id) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Receives the model tapped in any adapter this fragment builds.
     */
    public interface OnCitySelectedListener {
        public void onCitySelected(HotelCityModel city);
    }
}
