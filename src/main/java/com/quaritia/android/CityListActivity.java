/*
 * Shows a city picker for one of three business types, read from the "businessType" intent extra,
 * and hands the chosen city back to the caller. onCreate sets the title, then either builds the
 * list fragment from a response cached in DataCache under "flightCities", "hotelCities" or
 * "trainCities", or shows a loading fragment tagged "flight", "hotel" or "train". A bus event
 * carrying one of those tags reaches onCityListRequested, which fetches the list, caches it, adds
 * the fragment and hides the loader. The toolbar search filters through the fragment found by its
 * tag and shows the matches in a separate RecyclerView. finishWithSelectedCity then puts the
 * picked model into a result intent.
 */
package com.quaritia.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.quaritia.android.adapter.CityListAdapter;
import com.quaritia.android.business.account.GetNewFlightCityListResponse;
import com.quaritia.android.business.account.GetNewGetCityListRequest;
import com.quaritia.android.business.account.GetNewHotelCityListResponse;
import com.quaritia.android.business.account.GetNewTrainCityListResponse;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.storage.DataCache;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.flight.fragment.FlightCityListFragment;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.fragment.HotelCityListFragment;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.fragment.TrainCityListFragment;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class CityListActivity extends BaseActivity {
    /**
     * This is the intent extra key for the business type. In every switch here, 0, 1 and 2 select
     * the flight, hotel and train branches.
     */
    public static final String businessTypeExtra = "businessType";

    private RecyclerView searchResultView;
    private CityListAdapter searchAdapter;

    /**
     * Read once in onCreate, it decides the title, the data source, the search target and the
     * result code.
     */
    private int businessType; // 当前业务类型
    private boolean isSelectDepartCity = false; // 火车票: true，选择出发城市；false，选择抵达城市
    private boolean isSelectBackCity = false; // 机票: true，选择返回城市；false，选择前往城市
    private boolean isFlightDynamic; // 是否是航班动态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        initToolbar();

        // When the extra is absent, the value falls back to the flight business type.
        businessType = getIntent().getIntExtra(businessTypeExtra, BusinessEnum.BUSINESS_FLIGHT.getValue());
        // Only the flight list fragment receives this flag.
        isFlightDynamic = getIntent().getBooleanExtra("isFlightDynamic",false);
        switch (businessType) {
            case 0:
                isSelectBackCity = getIntent().getBooleanExtra("isSelectBackCity", false);
                if (getSupportActionBar() != null) {
                    // Picking a return city shows the arrive-city title; otherwise the depart-city
                    // title is shown.
                    if (isSelectBackCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    }
                }
                // A cached response skips the network. On a miss, the loading fragment is shown
                // and its tag later selects which list to fetch.
                GetNewFlightCityListResponse flightCityListResponse = (GetNewFlightCityListResponse) DataCache.getInstance().get("flightCities");
                if (flightCityListResponse != null) {
                    showFlightCityList(flightCityListResponse);
                } else {
                    //加载机票城市信息
                    showLoadingFragment(R.id.content_layout, "flight", ContextCompat.getColor(getApplicationContext(), R.color.flight));

                }
                break;
            case 1:
                getSupportActionBar().setTitle(getResources().getString(R.string.hotel_city_title));
                // Hotel cities follow the same cache-or-load pattern under the "hotelCities" key.
                GetNewHotelCityListResponse response = (GetNewHotelCityListResponse) DataCache.getInstance().get("hotelCities");
                if (response != null) {
                    showHotelCityList(response);
                } else {
                    //加载酒店城市信息
                    showLoadingFragment(R.id.content_layout, "hotel", ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
                }
                break;
            case 2:
                isSelectDepartCity = getIntent().getBooleanExtra("isSelectDepartCity", false);
                if (getSupportActionBar() != null) {
                    // For trains the flag maps directly: true shows the depart-city title.
                    if (isSelectDepartCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    }
                }
                GetNewTrainCityListResponse trainCityListResponse = (GetNewTrainCityListResponse) DataCache.getInstance().get("trainCities");
                if (null != trainCityListResponse) {
                    showTrainCityList(trainCityListResponse);
                } else {
                    showLoadingFragment(R.id.content_layout, "train", ContextCompat.getColor(getApplicationContext(), R.color.train_normal_color));
                }
                break;
            default:
                break;
        }
        // The search results view and adapter are separate from the fragment lists. The menu's
        // expand listener shows this view and the collapse listener hides it.
        searchResultView = (RecyclerView) findViewById(R.id.search_result_view);
        searchResultView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchAdapter = new CityListAdapter(this);
        searchResultView.setAdapter(searchAdapter);
    }

    /**
     * Fetches train cities with site type "T". On success the response is cached so later openings
     * skip the request, the list fragment is added and the loader is hidden.
     */
    public void loadTrainCities() {
        // 火车城市列表。
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "T";
        ApiCallHelper.getTrainCityList(request).subscribe(new Action1<GetNewTrainCityListResponse>() {
            @Override
            public void call(GetNewTrainCityListResponse trainCityListResponse) {
                DataCache.getInstance().put("trainCities", trainCityListResponse);
                showTrainCityList(trainCityListResponse);
                hideLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable is shown, with its code and message, and only while
                // the loading fragment can still be found.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as loadTrainCities, with site type "H" and the "hotelCities" cache
     * key.
     */
    public void loadHotelCities() {
        // 酒店城市列表。
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "H";
        ApiCallHelper.getHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {
            @Override
            public void call(GetNewHotelCityListResponse hotelCityListResponse) {
                DataCache.getInstance().put("hotelCities", hotelCityListResponse);
                showHotelCityList(hotelCityListResponse);
                hideLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as loadTrainCities, with site type "F" and the "flightCities" cache
     * key.
     */
    public void loadFlightCities() {

        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "F";
        ApiCallHelper.getFlightCityList(request).subscribe(new Action1<GetNewFlightCityListResponse>() {
            @Override
            public void call(GetNewFlightCityListResponse response) {
                DataCache.getInstance().put("flightCities", response);
                showFlightCityList(response);
                hideLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Receives bus events, and any tag other than the three known ones is ignored.
     */
    @BusReceiver
    public void onCityListRequested(String tag) {
        if ("train".equals(tag)) {
            loadTrainCities();
            Log.e("laoading===", "train");
        } else if ("flight".equals(tag)) {
            loadFlightCities();
        } else if ("hotel".equals(tag)) {
            loadHotelCities();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        // Expanding the search action shows the result list and collapsing hides it. Returning
        // true lets the expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchResultView.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchResultView.setVisibility(View.GONE);
                return true;
            }
        });
        SearchView searchView = null;

        if (menuItem != null) {
            searchView = (SearchView) menuItem.getActionView();
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView's default handling, since
                    // filtering happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String inputString) {
                    // A blank or whitespace-only query empties the result list instead of
                    // filtering.
                    String keyword = inputString.trim();
                    if (keyword.isEmpty()) {
                        searchAdapter.clear();
                        searchAdapter.notifyDataSetChanged();
                        return false;
                    }
                    filterCities(keyword);
                    return false;
                }
            });
            searchView.setQueryHint(getString(R.string.city_search_hint));
            // Keeps the search field open as an input rather than collapsed to an icon.
            searchView.setIconifiedByDefault(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void showFlightCityList(GetNewFlightCityListResponse response) {
        FlightCityListFragment flightCityInfoFragment = new FlightCityListFragment();
        flightCityInfoFragment.setSelectBackCity(isSelectBackCity);
        flightCityInfoFragment.setCityList(response.list);
        flightCityInfoFragment.setFlightDynamic(isFlightDynamic);
        // The fragment is added under a fixed tag that filterFlightCities looks up later.
        // commitAllowingStateLoss lets this run from a network callback even after state is saved.
        // Each call adds a new fragment rather than replacing one.
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, flightCityInfoFragment, "FlightCityListFragment").commitAllowingStateLoss();
    }

    private void showHotelCityList(GetNewHotelCityListResponse response) {
        HotelCityListFragment cityListFragment = new HotelCityListFragment();
        cityListFragment.setCityList(response.list);
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, cityListFragment, "HotelCityListFragment").commitAllowingStateLoss();
    }

    private void showTrainCityList(GetNewTrainCityListResponse response) {
        TrainCityListFragment cityFragment = new TrainCityListFragment();
        cityFragment.setSelectDepartCity(isSelectDepartCity);
        cityFragment.setCityList(response.list);
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, cityFragment, "TrainCityListFragment").commitAllowingStateLoss();
    }

    private void filterFlightCities(String inputString) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightCityListFragment");
        // Before the list has loaded no fragment exists, so the query has no effect.
        if (fragment != null) {
            // The fragment's search does the matching. The second argument to setData is 0 for
            // flights, 11 for hotels and 2 for trains, the same numbers used as result codes in
            // finishWithSelectedCity.
            ArrayList<Object> flightCityListSearchResult = ((FlightCityListFragment) fragment).search(inputString);
            searchAdapter.setData(flightCityListSearchResult, 0);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void filterHotelCities(String inputString) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelCityListFragment");
        if (fragment != null) {
            ArrayList<Object> hotelCityListSearchResult = ((HotelCityListFragment) fragment).search(inputString);
            searchAdapter.setData(hotelCityListSearchResult, 11);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void filterTrainCities(String inputString) {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainCityListFragment");
        if (fragment != null) {
            ArrayList<Object> trainCityListSearchResult = ((TrainCityListFragment) fragment).search(inputString);
            searchAdapter.setData(trainCityListSearchResult, 2);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void filterCities(String query) {
        // Dispatches on the same business type values as onCreate, and any other value does
        // nothing.
        switch (businessType) {
            case 0:  //飞机票
                filterFlightCities(query);
                break;
            case 1:    //酒店
                filterHotelCities(query);
                break;
            case 2:    //火车票
                filterTrainCities(query);
                break;
            default:
                break;
        }
    }

    /**
     * The city must be the model type of the current business type, or the cast throws. Results
     * use codes 0, 11 and 2 with extra keys "data", "hotel" and "model", which the caller must
     * read to match.
     */
    public void finishWithSelectedCity(Object city) {
        switch (businessType) {
            case 0:
                FlightCityModel flightCityModel = (FlightCityModel) city;
                Intent flightIntent = new Intent();
                flightIntent.putExtra("data", flightCityModel);
                // setResult is called before finish so that the caller receives the intent.
                setResult(0, flightIntent);
                finish();
                break;
            case 1:
                HotelCityModel hotelCityModel = (HotelCityModel) city;
                Intent hotelIntent = new Intent();
                hotelIntent.putExtra("hotel", hotelCityModel);
                setResult(11, hotelIntent);
                finish();
                break;
            case 2:
                TrainCityModel trainCityModel = (TrainCityModel) city;
                Intent trainIntent = new Intent();
                trainIntent.putExtra("model", trainCityModel);
                setResult(2, trainIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
