/*
 * Lets the user search places by keyword within the chosen hotel city through AMap's PoiSearch and
 * return one to the calling activity. Each text change starts a new asynchronous query for page 0
 * with up to 20 items and keeps it in poiQuery; onPoiSearched shows a result only if its query
 * equals that latest one, so replies for earlier keystrokes with a different keyword are dropped.
 * Tapping an address puts the POI and the city into the activity's result intent and finishes the
 * activity.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaritia.android.R;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.hotel.adapter.HotelAddressAdapter;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.util.StringUtils;
import com.quaritia.android.widget.MyLayoutManager;

import java.util.ArrayList;

/**
 * 使用PoiSearch选择酒店地址
 */
public class SelectPositionFragment
        extends Fragment
        implements PoiSearch.OnPoiSearchListener {
    //关键词区域
    @Bind(R.id.key_word_layout)
    LinearLayout keyWordLayout;


    @Bind(R.id.location_search_recyclerView)
    RecyclerView searchRecyclerView;

    @Bind(R.id.hotel_city_view)
    TextView mCityView;

    @Bind(R.id.location_search_text)
    AppCompatEditText mEditSearchView;

    private HotelAddressAdapter searchAdapter;

    /**
     * Replaced on every keystroke; onPoiSearched compares against it to ignore stale replies.
     */
    private PoiSearch.Query poiQuery;// Poi查询条件类

    /**
     * 查询的城市对象
     */
    public HotelCityModel hotelCityModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_position_fragment, null);
        // Binding must come before any use of the bound fields, including showCityName just below.
        ButterKnife.bind(this, view);
        if (hotelCityModel != null && !StringUtils.isEmpty(hotelCityModel.name)) {
            showCityName();
        }
        //初始化搜索结果列表
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new HotelAddressAdapter(getActivity());
        searchAdapter.setOnAddressClickListener(new HotelAddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(PoiItem model) {
                // 将相应的信息填充到搜索cell上
                mEditSearchView.setText(model.toString());
                DialogHelper.hideKeyboard(mEditSearchView);
                getActivity().invalidateOptionsMenu();
                Intent intent = new Intent();
                intent.putExtra("poiModel", model);
                intent.putExtra("hotelCityModel", hotelCityModel);
                // Result code 501 with extras "poiModel" and "hotelCityModel"; the receiving
                // activity must use the same code and keys.
                getActivity().setResult(501, intent);
                getActivity().finish();
            }

        });
        searchRecyclerView.setAdapter(searchAdapter);

        // 进行输入改变监听，实时搜索
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int start,
                                          int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int start,
                                      int before,
                                      int count) {
                String key = charSequence.toString();
                // Every change, including deleting down to an empty string, starts a new search.
                searchPoi(key);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }


    /**
     * For the name to appear, set this before the view is created; a later call needs showCityName
     * to update the view.
     */
    public void setHotelCityModel(HotelCityModel hotelCityModel) {
        this.hotelCityModel = hotelCityModel;
    }

    /**
     * 显示城市名称
     */
    public void showCityName() {
        if (hotelCityModel != null && !StringUtils.isEmpty(hotelCityModel.name)) {
            mCityView.setText(hotelCityModel.name);
        }
    }

    /**
     * 按关键词搜索POI
     *
     * @param key 搜索关键词
     */
    private void searchPoi(String key) {
        // 根据输入的关键词进行搜索
        String cityName = hotelCityModel.name;
        // hotelCityModel must be non-null before the first keystroke, since its name is read
        // without a check.
        poiQuery = new PoiSearch.Query(key, "", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(getActivity(), poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {

        // 1000 表示搜索成功
        if (resultCode == 1000) {
            // A reply without a query cannot be matched to poiQuery and is ignored.
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult != null && poiResult.getQuery() != null && poiResult.getQuery()
                        .equals(poiQuery)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = new ArrayList<>();
                    ArrayList<PoiItem> foundItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    if (foundItems != null && foundItems.size() > 0) {
                        poiItems.addAll(foundItems);
                        // The list is cleared only when the new page has items, so an empty result
                        // leaves the previous matches visible.
                        searchAdapter.clear();
                        searchAdapter.addItems(poiItems);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only searchPOIAsyn is used here, so single-item results never arrive and need no handling.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

}
