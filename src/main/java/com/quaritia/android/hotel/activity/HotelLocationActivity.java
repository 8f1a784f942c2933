/*
 * Lets the user pick a hotel city and position in a two-tab pager, then returns the choice to the
 * caller. The chosen city lives in the public selectedCity field. It starts from the saved state
 * or the intent, and is handed to each tab fragment as the adapter creates it or onCreate reclaims
 * it. onCitySelected replaces it and pushes the new city into both fragments. The confirm menu
 * item finishes the activity with result code 501 and the city in the "hotelCityModel" extra.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.hotel.fragment.HotelLocationCityFragment;
import com.quaritia.android.hotel.fragment.SelectPositionFragment;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.widget.MyViewPager;

public class HotelLocationActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    MyViewPager mViewPager;

    /**
     * Looked up by id after binding, not through the binder.
     */
    TabLayout tabLayout;

    MenuItem confirmMenuItem;
    LocationPagerAdapter pagerAdapter;

    public HotelCityModel selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_select_location_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.hotel_city_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.hotel_normal_color
                )));

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colors: unselected tabs are semi-transparent white (alpha 0x88), the selected tab
        // is opaque white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);

        mViewPager.setCurrentItem(0);
        pagerAdapter = new LocationPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // The tabs take their titles from the adapter's getPageTitle, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 2) {
                    pagerAdapter.getPositionFragment().setHotelCityModel(selectedCity);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Read after the adapter is set; getItem uses selectedCity when it creates each page, so a
        // page built before this line would see null. A recreated screen keeps the city picked
        // before.
        selectedCity = savedInstanceState != null ? savedInstanceState.getParcelable("selectedCity")
                : getIntent().getParcelableExtra("checkInCity");
        // The pager finds the pages the system restored by their tags and calls no getItem for
        // them, so they are taken here, before their views are made.
        for (Fragment page : getFragmentManager().getFragments()) {
            if (page instanceof HotelLocationCityFragment) {
                pagerAdapter.cityFragment = (HotelLocationCityFragment) page;
                pagerAdapter.cityFragment.setSelectedCity(selectedCity);
            } else if (page instanceof SelectPositionFragment) {
                pagerAdapter.positionFragment = (SelectPositionFragment) page;
                pagerAdapter.positionFragment.setHotelCityModel(selectedCity);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate ahead of the intent extra. It is still null if no city came in and
        // none was picked.
        outState.putParcelable("selectedCity", selectedCity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        confirmMenuItem = menu.findItem(R.id.confirm);
        confirmMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.confirm) {
            Intent intent = new Intent();
            // The city may be null when none came in and none was picked. The caller reads it
            // under result code 501.
            intent.putExtra("hotelCityModel", selectedCity);
            setResult(501, intent);
            finish();
            return true;
        }
        // Other items are not passed to the superclass and report false.
        return false;
    }


    /**
     * Called with the city picked in the city tab.
     */
    public void onCitySelected(HotelCityModel city) {
        selectedCity = city;
        // The field is set first because refreshFragments reads selectedCity instead of taking the
        // city as an argument.
        pagerAdapter.refreshFragments();
    }

    private class LocationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read when the adapter is built. getPageTitle indexes it directly, so the array needs at
         * least getCount() entries.
         */
        String[] tabTitles = getResources().getStringArray(R.array.hotel_select_pos);

        /**
         * These hold the latest tab fragments, whether created by getItem or reclaimed in
         * onCreate. refreshFragments and getPositionFragment reach the live pages through them.
         */
        HotelLocationCityFragment cityFragment;
        SelectPositionFragment positionFragment;

        public LocationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 is the city tab and position 1 the position tab. Each new fragment gets
            // the selectedCity current at its creation.
            switch (position) {
                case 0:
                    cityFragment = new HotelLocationCityFragment();
                    cityFragment.setSelectedCity(selectedCity);
                    fragment = cityFragment;
                    break;
                case 1:
                    positionFragment = new SelectPositionFragment();
                    positionFragment.setHotelCityModel(selectedCity);
                    fragment = positionFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two fixed tabs, matching the two cases in getItem.
            return 2;
        }

        public SelectPositionFragment getPositionFragment() {
            return positionFragment;
        }

        /**
         * Both fragments must already exist; with the offscreen limit forced to 1 both pages are
         * created, or restored and taken in onCreate.
         */
        public void refreshFragments() {
            cityFragment.onCitySelected(selectedCity);
            positionFragment.setHotelCityModel(selectedCity);
            positionFragment.showCityName();
        }
    }
}
