/*
 * Plugs FlightCityModel into CityListBaseFragment by telling the base which city field supplies
 * each part it needs: the display name, the English name as the spelling, the initials, the first
 * letter and the hot flag. The city list reaches the base through setCityList.
 */
package com.quaritia.android.flight.fragment;

import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.fragment.CityListBaseFragment;

import java.util.ArrayList;

/**
 * The flight cities; their spelling is the English name.
 */
public class FlightCityListFragment extends CityListBaseFragment<FlightCityModel> {

    private boolean isSelectBackCity; // true，选择返回城市；false，选择前往城市
    private boolean isFlightDynamic; // 是否是航班动态

    public FlightCityListFragment() {
        super(0);
    }

    /**
     * Hands the list to the base class unchanged.
     */
    public void setCityList(ArrayList<FlightCityModel> cityList) {
        setCities(cityList);
    }

    public void setSelectBackCity(boolean selectBackCity) {
        isSelectBackCity = selectBackCity;
    }

    public void setFlightDynamic(boolean flightDynamic) {
        isFlightDynamic = flightDynamic;
    }

    @Override
    protected String name(FlightCityModel city) {
        return city.name;
    }

    @Override
    protected String spelling(FlightCityModel city) {
        // The English name serves as the spelling, so the base works with the English name
        // wherever it uses a spelling.
        return city.enName;
    }

    @Override
    protected String initials(FlightCityModel city) {
        return city.jianPin;
    }

    @Override
    protected String firstLetter(FlightCityModel city) {
        return city.firstLetter;
    }

    @Override
    protected boolean isHot(FlightCityModel city) {
        return city.hot;
    }
}
