/*
 * Adapts HotelCityModel to the generic city list base class. Each override hands the base class
 * one field of a city: name, pinyin, jianPin, firstLetter or the hot flag.
 */
package com.quaritia.android.hotel.fragment;

import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.fragment.CityListBaseFragment;

import java.util.ArrayList;

/**
 * The hotel cities; their spelling is the pinyin.
 */
public class HotelCityListFragment extends CityListBaseFragment<HotelCityModel> {

    public HotelCityListFragment() {
        super(11);
    }

    /**
     * The list goes to the base class through setCities as it arrives, with nothing here filtering
     * or reordering it first.
     */
    public void setCityList(ArrayList<HotelCityModel> cityList) {
        setCities(cityList);
    }

    @Override
    protected String name(HotelCityModel city) {
        return city.name;
    }

    @Override
    protected String spelling(HotelCityModel city) {
        return city.pinyin;
    }

    @Override
    protected String initials(HotelCityModel city) {
        return city.jianPin;
    }

    @Override
    protected String firstLetter(HotelCityModel city) {
        return city.firstLetter;
    }

    @Override
    protected boolean isHot(HotelCityModel city) {
        return city.hot;
    }
}
