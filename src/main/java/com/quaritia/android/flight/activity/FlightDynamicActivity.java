/*
 * Hosts a two-tab flight status search: a ViewPager whose adapter builds the flight-number search
 * fragment for page 0 and the route (leg) search fragment for page 1. The tab strip is wired to
 * the pager, so tab taps and swipes stay in step. The leg page receives the injected search data
 * when the adapter creates it. Whenever the pager scrolls, the activity looks up both pages by the
 * tags the pager adapter gives them and closes their popups and the activity's dialog, so nothing
 * opened on one page stays over the other.
 */
package com.quaritia.android.flight.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.di.AppModule;
import com.quaritia.android.di.ComponentBuilder;
import com.quaritia.android.flight.date.FlightDynamicSearchData;
import com.quaritia.android.flight.fragment.FlightDynamicLegSearchFragment;
import com.quaritia.android.flight.fragment.FlightDynamicSearchFragment;
import com.quaritia.android.helper.DialogHelper;

import javax.inject.Inject;

public class FlightDynamicActivity extends BaseActivity {

    @Bind(R.id.sliding_tabs)
    TabLayout mTabLayout;

    @Bind(R.id.add_view_pager)
    ViewPager mViewPager;

    @Inject
    FlightDynamicSearchData flightDynamicData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_activity_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.dynamic_search));
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so the tag lookups in the
        // scroll listener find them and their state survives a swipe.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs get white at alpha 0x88 and the selected tab gets opaque white.
        mTabLayout.setTabTextColors(0x88FFFFFF, Color.WHITE);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>,
                // and position 0 is the number search. A page that has not been created yet yields
                // null, which is why both lookups are checked.
                FlightDynamicSearchFragment numberSearch = (FlightDynamicSearchFragment) getFragmentManager().findFragmentByTag("android:switcher:" + R.id.add_view_pager + ":0");
                if (numberSearch != null) {
                    numberSearch.dismissPopups();
                }
                FlightDynamicLegSearchFragment legSearch = (FlightDynamicLegSearchFragment) getFragmentManager().findFragmentByTag("android:switcher:" + R.id.add_view_pager + ":1");
                if (legSearch != null) {
                    legSearch.dismissPopups();
                }
                DialogHelper.dismiss(getDialog());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void injectDependencies() {
        ComponentBuilder.builder().appModule(new AppModule()).build().inject(this);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        String[] titles;

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.selectDynamic_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array must hold at least two entries, one for each page that getCount
            // reports.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists,
            // so the search data is handed only to newly created leg fragments. Every position
            // other than 0 gives the leg search.
            if (position == 0) {
                fragment = new FlightDynamicSearchFragment();
            } else {
                fragment = new FlightDynamicLegSearchFragment();
                ((FlightDynamicLegSearchFragment)fragment).setSearchData(flightDynamicData);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
