/*
 * Adapts TrainCityModel to the generic city list base class by answering its per-city questions
 * from the model's fields. It also stores which end of the journey is being picked.
 */
package com.quaritia.android.train.fragment;

import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.fragment.CityListBaseFragment;

import java.util.ArrayList;

/**
 * The train cities; their spelling is the pinyin.
 */
public class TrainCityListFragment extends CityListBaseFragment<TrainCityModel> {

    private boolean isSelectDepartCity; // true，选择出发城市；false，选择抵达城市

    public TrainCityListFragment() {
        super(2);
    }

    /**
     * Hands the list straight to the base class's setCities; no copy is made here.
     */
    public void setCityList(ArrayList<TrainCityModel> cityList) {
        setCities(cityList);
    }

    public void setSelectDepartCity(boolean selectDepartCity) {
        isSelectDepartCity = selectDepartCity;
    }

    @Override
    protected String name(TrainCityModel city) {
        return city.name;
    }

    @Override
    protected String spelling(TrainCityModel city) {
        return city.pinyin;
    }

    /**
     * initials come from jianPin and firstLetter from firstLetter; the base class decides how
     * these values are used.
     */
    @Override
    protected String initials(TrainCityModel city) {
        return city.jianPin;
    }

    @Override
    protected String firstLetter(TrainCityModel city) {
        return city.firstLetter;
    }

    @Override
    protected boolean isHot(TrainCityModel city) {
        return city.hot;
    }
}
