/*
 * Lets the user pick a check-in city and then an address in it, and hands both back to the caller.
 * Focus on the city field shows a city-list fragment that typing there filters. Focus on the
 * address field removes that fragment, and each keystroke starts an asynchronous AMap POI search
 * in the current city, whose results fill the RecyclerView. Tapping a result, or the confirm item,
 * sets result code 501 with the city under "hotelCityModel" and finishes; a tapped result also
 * adds "poiModel". checkInCity is the state shared by the searches, the fragment listener and both
 * results, and it is saved across recreation.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.hotel.adapter.HotelAddressAdapter;
import com.quaritia.android.hotel.fragment.HotelAddressCityFragment;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.widget.MyLayoutManager;

import java.util.ArrayList;

/**
 * 功能描述：地址和城市的tab选择页
 */
public class HotelAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @Bind(R.id.hotel_choose_city)
    EditText cityText;
    /**
     * The current city. The fragment's listener replaces it, and it is returned under
     * "hotelCityModel".
     */
    HotelCityModel checkInCity;

    @Bind(R.id.hotel_choose_address)
    EditText addressEdit;
    @Bind(R.id.hotel_address_recyclerView)
    RecyclerView addressRecycler;
    /**
     * The most recent query sent. onPoiSearched ignores replies whose query isn't equal to it, so
     * a slow reply for an earlier keystroke can't replace the list for a later one.
     */
    private PoiSearch.Query poiQuery;

    private HotelAddressAdapter addressAdapter;
    /**
     * Set only once the menu is created, so it stays null until onCreateOptionsMenu runs.
     */
    MenuItem confirmItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_address_ativity);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.hotel_city_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));

        // The caller must pass "checkInCity"; onCreate, the city filter and every POI search read
        // checkInCity.name, so a missing extra fails on the next line. A recreated screen keeps
        // the city picked before.
        checkInCity = savedInstanceState != null ? savedInstanceState.getParcelable("checkInCity")
                : getIntent().getParcelableExtra("checkInCity");

        cityText.setText(checkInCity.name);

        MyLayoutManager layoutManager = new MyLayoutManager(this);
        addressRecycler.setLayoutManager(layoutManager);
        addressAdapter = new HotelAddressAdapter(this);
        addressAdapter.setOnAddressClickListener(new HotelAddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(PoiItem item) {
                // This setText also fires addressEdit's text watcher, so searchPois runs once more
                // with the item's text before the screen finishes.
                addressEdit.setText(item.toString());
                invalidateOptionsMenu();
                Intent intent = new Intent();
                intent.putExtra("poiModel", item);
                intent.putExtra("hotelCityModel", checkInCity);
                // 501 is the same result code the confirm item uses. The two results differ only
                // in whether "poiModel" is present.
                setResult(501, intent);
                finish();
            }
        });
        addressRecycler.setAdapter(addressAdapter);

        cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only on gaining focus, and only when no city fragment is attached under the
                // tag, so refocusing doesn't add a second one. The address list is emptied and
                // hidden, and the address text cleared, so no address from before is kept.
                if (hasFocus) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
                    if (fragment == null) {
                        addressAdapter.clear();
                        addressRecycler.setVisibility(View.GONE);
                        showCityFragment();
                        addressEdit.setText("");
                        addressEdit.setHint("填写地址");
                    }
                }
            }
        });

        cityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing narrows the city fragment's list. A setText on cityText, e.g. in
                // onCitySelected, runs this too and filters by the chosen city's name.
                filterCities(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing the text first fires the watcher below, so searchPois runs with an
                    // empty keyword. The result list is then shown and the city fragment removed.
                    addressEdit.setText("");
                    addressRecycler.setVisibility(View.VISIBLE);
                    hideCityFragment();
                }
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change sends one asynchronous search, cleared text included. Results come
                // back through onPoiSearched.
                searchPois(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The screen opens on the city list. showCityFragment reuses a fragment the system
        // restored, so recreation doesn't stack a second one.
        showCityFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("checkInCity", checkInCity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        confirmItem = menu.findItem(R.id.confirm);
        // Forces confirm onto the toolbar whatever the menu resource says for it.
        confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves as Back, and no result is set on that path here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            // Confirm returns only the current city, with no "poiModel" extra.
            Intent intent = new Intent();
            intent.putExtra("hotelCityModel", checkInCity);
            setResult(501, intent);
            finish();
        } else {
            // False leaves items not handled here to other handlers.
            return false;
        }
        return true;
    }

    /**
     * 根据关键字，从服务器搜索Poi
     * @param newText
     */
    private void searchPois(String newText) {
        // Searches are limited to the current city. A new Query replaces poiQuery on each call,
        // and that field is what onPoiSearched compares each reply against.
        String cityName = checkInCity.name;
        poiQuery = new PoiSearch.Query(newText, "", cityName);
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码，
        // 查询POI类型请查看POI分类代码表CityModel的名称
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        // Only page 0, of at most 20 POIs, is requested. No later page is asked for anywhere in
        // this class.
        poiQuery.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        // The reply arrives in onPoiSearched, because this activity was set as the listener.
        poiSearch.searchPOIAsyn();
    }

    /**
     * POI搜索回调
     * @param poiResult POI搜索后返回的poiResult
     * @param resultCode 返回 POI 搜索结果的查询返回码。1000代表成功，其他返回码参考错误码说明。
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // 1000 means success. Any other code leaves the list as it is and shows nothing.
        if (resultCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Skips replies to queries that a later keystroke has already replaced.
                if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条
                    ArrayList<PoiItem> allPOIs = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得搜索到的poiitems
                    // An empty reply keeps the previous matches on screen. For example, typing on
                    // past the last matching keyword still shows that keyword's results.
                    if (poiItems != null && poiItems.size() > 0) {
                        allPOIs.addAll(poiItems);
                        addressAdapter.clear();
                        addressAdapter.addItems(allPOIs);
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

    }

    /**
     * Required by OnPoiSearchListener. Only searchPOIAsyn is started here, so there is nothing to
     * handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

    /**
     * Does nothing while the city list is detached, e.g. after the address field took focus and
     * hideCityFragment removed it.
     */
    private void filterCities(String newText) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        if (fragment != null) {
            HotelAddressCityFragment cityFragment = (HotelAddressCityFragment) fragment;
            ArrayList<HotelCityModel> cities = cityFragment.filterCities(newText);
            cityFragment.showFilteredCities(cities);
        }
    }


    /**
     * Each call adds a new fragment under the same tag; the focus listener checks that tag before
     * calling this to avoid duplicates. The fragment the system restored with a recreated screen
     * is taken again instead.
     */
    public void showCityFragment() {
        Fragment restored = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        final HotelAddressCityFragment cityFragment = restored != null
                ? (HotelAddressCityFragment) restored : new HotelAddressCityFragment();
        // The selection and the listener are set on a restored fragment as well as a new one, so
        // the fragment reports to this activity instance.
        cityFragment.setSelectedCity(checkInCity);
        cityFragment.setCityListener(new HotelAddressCityFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(HotelCityModel city) {
                // A new city clears the address, because an address picked for the old city no
                // longer fits. Setting cityText also runs filterCities with the new name.
                checkInCity = city;
                cityText.setText(checkInCity.name);
                addressEdit.setText("");
                cityFragment.updateSelectedCity(checkInCity);
            }
        });
        if (restored != null) {
            return;
        }
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_in_left)
                .add(R.id.hotel_city_list_layout, cityFragment, "HotelAddressCityFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Removes the fragment rather than hiding it, so the next showCityFragment builds a fresh one.
     * Does nothing when none is attached.
     */
    private void hideCityFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_left)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
