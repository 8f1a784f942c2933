/*
 * Shows flight status results for either a flight-number search or a route search, chosen by the
 * intent's id extra. onCreate stores the search keys and shows the loading screen. The loading
 * screen's reload event, matched in onReloadRequested, runs requestFlightData, whose result
 * callback either fills the RecyclerView list or, for exactly one flight, opens the details
 * fragment directly. Tapping a list row opens the same details fragment for that flight, and back
 * closes the details to return to the list. detailsShown and detailsFragment track the details
 * state that these paths share.
 */
package com.quaritia.android.flight.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.FlightDynamicRequest;
import com.quaritia.android.di.AppModule;
import com.quaritia.android.di.ComponentBuilder;
import com.quaritia.android.flight.adapter.FlightDynamicListAdapter;
import com.quaritia.android.flight.date.FlightDynamicListData;
import com.quaritia.android.flight.fragment.DynamicDetailsFragment;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import javax.inject.Inject;

public class FlightDynamicListActivity extends BaseActivity {
    public static final String TAG = "FlightDynamicListActivity";

    @Bind(R.id.flight_dynamic_listView)
    RecyclerView mRecyclerView;

    @Inject
    FlightDynamicListData dynamicModel;

    private String arriveCode;
    private String departCode;
    private String arriveCity;
    private String departCity;

    /**
     * Set only for a flight-number search; null marks a route search, which decides the title and
     * which query fields are filled.
     */
    private String flightNo;

    /**
     * Display date used only for the subtitle; dynamicModel.date is the value sent with the query.
     */
    private String myDate;
    /**
     * True while details are meant to be on screen; onBackPressed reads it to decide between
     * closing details and leaving.
     */
    private boolean detailsShown;
    private DynamicDetailsFragment detailsFragment;

    @Bind(R.id.myRelativeLayout)
    RelativeLayout mRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_list);
        ButterKnife.bind(this);
        initToolbar();
        dynamicModel = new FlightDynamicListData();
        detailsFragment = (DynamicDetailsFragment) getFragmentManager().findFragmentByTag("FlightDynamicDetailsFragment");
        // Details kept over a recreation show again with this screen's calculator.
        if (detailsFragment != null) {
            detailsFragment.setTimeCalculator(dynamicModel);
            detailsShown = true;
        }
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // Flight-number searches read the flight number, while route searches read airport codes
        // for the query and city names for the title. Any other id stores nothing and shows no
        // loading screen.
        if (id.equals("travel") ||
                id.equals("FlightDynamicActivity")) {
            flightNo = intent.getStringExtra("flightNo");
            dynamicModel.date = intent.getStringExtra("date");
            myDate = intent.getStringExtra("mydate");
            showLoading();
        } else if (id.equals("legSearch")) {
            arriveCode = intent.getStringExtra("arriveCode");
            departCode = intent.getStringExtra("departCode");

            dynamicModel.date = intent.getStringExtra("date");
            myDate = intent.getStringExtra("mydate");
            arriveCity = intent.getStringExtra("arriveCity");
            departCity = intent.getStringExtra("departCity");
            showLoading();
        }
    }

    @Override
    public void injectDependencies() {
        ComponentBuilder.builder().appModule(new AppModule()).build().inject(this);
    }

    @Override
    public void onBackPressed() {
        // A single result goes straight to details and never builds the list, so back then leaves
        // the screen. With any other count, back returns to the list.
        if (detailsShown && dynamicModel.flightList.size() != 1) {
            hideDetails();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onReloadRequested(String event) {
        // Only the class-name string that showLoading passes to showLoadingFragment starts a
        // query.
        if (event.equals(FlightDynamicListActivity.class.getName())) {
            requestFlightData();
        }
    }

    private void updateActionBar() {
        if (getSupportActionBar() != null) {
            if (dynamicModel.dayType == 0) {
                // For a myDate like yyyy-MM-dd, substring(5) keeps MM-dd. dayType 0, 1, 2 and 4
                // append today, tomorrow, the weekday or yesterday; any other value leaves the
                // subtitle unchanged.
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length()) + " " + getString(R.string.today));
            } else if (dynamicModel.dayType == 1) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length()) + " " + getString(R.string.tomorrow));
            } else if (dynamicModel.dayType == 2) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length()) + " " + DateUtils.getWeekDay(getApplicationContext(), dynamicModel.date));
            } else if (dynamicModel.dayType == 4) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length()) + " " + getString(R.string.yesterday));
            }
            if (flightNo == null) {
                getSupportActionBar().setTitle(departCity + "-" + arriveCity);
            } else {
                getSupportActionBar().setTitle(FlightDynamicListData.formatFlightNo(flightNo));
            }
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        FlightDynamicListAdapter adapter = new FlightDynamicListAdapter(this, dynamicModel.flightList);
        adapter.setOnItemClickListener(new FlightDynamicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FlightDynamicModel model) {
                // The details arguments always carry a list under "list", so the tapped flight is
                // wrapped in a one-element list, the same shape as the single-result path.
                ArrayList<FlightDynamicModel> clickedFlights = new ArrayList<>();
                clickedFlights.add(model);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(model.flightNo);
                }
                showDetails();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", clickedFlights);
                if (detailsFragment != null)
                    detailsFragment.setArguments(bundle);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void requestFlightData() {
        // Only the fields filled in onCreate are set: a flight-number search leaves dep and arr
        // null, and a route search leaves fnum null.
        FlightDynamicRequest query = new FlightDynamicRequest();
        query.dep = departCode;
        query.arr = arriveCode;
        query.date = dynamicModel.date;
        query.fnum = flightNo;
        dynamicModel.queryFlightDynamic(query);
        dynamicModel.setOnResultListener(new FlightDynamicListData.OnResultListener() {
            @Override
            public void onResult(String errorMsg, int errorCode) {
                // Success needs an empty message and code 0. Even then, a non-null error_code on
                // the first entry counts as failure and is shown with that entry's errorMsg and
                // code 0.
                if ("".equals(errorMsg) && errorCode == 0) {
                    if (dynamicModel.flightList.get(0).error_code == null) {
                        hideLoadingFragment();
                        // Several flights fill the list; exactly one skips the list and opens
                        // details with the whole one-element list.
                        if (dynamicModel.flightList.size() != 1) {
                            initRecyclerView();
                        } else {
                            showDetails();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", dynamicModel.flightList);
                            if (detailsFragment != null)
                                detailsFragment.setArguments(bundle);
                        }
                    } else {
                        showError(0, dynamicModel.flightList.get(0).errorMsg);
                    }
                } else {
                    showError(errorCode, errorMsg);
                }
            }
        });
    }

    private void showLoading() {
        // dayType must be computed before updateActionBar, whose subtitle branches on it.
        dynamicModel.computeDayType();
        updateActionBar();
        showLoadingFragment(R.id.flight_dynamic_loadingfragment, FlightDynamicListActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);
    }

    private void showError(int code, String message) {
        // An empty message falls back to the default text. The fixed no-data message then shows
        // the empty state, and every other message shows an error with its code.
        if (StringUtils.isEmpty(message))
            message = getString(R.string.defalut_error_msg);
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if ("暂无数据".equals(message)) {
                loadingFragment.showEmpty(message, false);
            } else {
                loadingFragment.showError(code, message, false);
            }
        }
    }

    @Override
    protected void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if (loadingFragment.isAdded()) {
                loadingFragment.stopLoading();
                // commitAllowingStateLoss lets this run from a result callback that arrives after
                // the activity state is saved, without throwing.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(-1, R.animator.fade_out)
                        .remove(loadingFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void showDetails() {
        // Created once and then reused: hideDetails removes the fragment but keeps the reference,
        // so later rows reuse the same instance and calculator.
        if (detailsFragment == null) {
            detailsFragment = new DynamicDetailsFragment();
            detailsFragment.setTimeCalculator(dynamicModel);
        }

        // replace keeps details that are already added (kept over a recreation) instead of adding
        // them twice.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .replace(R.id.flight_dynamic_details_fragment, detailsFragment, DynamicDetailsFragment.TAG)
                .commit();
        detailsShown = true;
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);
    }

    private void hideDetails() {
        if (detailsFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(detailsFragment)
                    .commitAllowingStateLoss();
        }
        detailsShown = false;
        // Restores the white background and blue action bar for the list view.
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        if (getSupportActionBar() != null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blue)));
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);

        // Only a route search resets the title; a flight-number search keeps the last title set,
        // such as the tapped flight's number.
        if (departCity != null) {
            getSupportActionBar().setTitle(departCity + "-" + arriveCity);
        }
    }
}
