/*
 * Supports the hotel filter screen for one activity. It turns distance and room-type option codes
 * into limits and display strings, and starts reverse geocoding whose result arrives through the
 * listener on the given GeocodeSearch. It also records cities in CityStore history and fetches
 * business and district data by name into DataCache, showing request errors on the activity's
 * loading fragment.
 */
package com.quaritia.android.hotel.order;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.quaritia.android.R;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quaritia.android.cache.DataCache;
import com.quaritia.android.common.api.ApiCallHelper;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.CityStore;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

public class HotelFilterHelper {
    Activity activity;

    public HotelFilterHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Codes 1 to 4 give 150 steps (code 3 gives 450) and code 5 gives 100000; any other code,
     * including 0, returns 0.
     */
    public int getDistanceLimit(int distance) {

        int result = 0;

        switch (distance) {
            case 1:
                result = 150;
                break;
            case 2:
                result = 300;
                break;
            case 3:
                result = 450;
                break;
            case 4:
                result = 600;
                break;
            case 5:
                result = 100000;
                break;
        }
        return result;
    }

    /**
     * A null code and any code other than "2" to "5" both give the unlimited label.
     */
    public String getRoomTypeName(String roomType) {
        String result = null;
        if(roomType == null) {
            result = activity.getString(R.string.hotel_room_type_unlimited);
        } else {
            switch (roomType) {
                case "2":
                    result = activity.getString(R.string.hotel_room_economy);
                    break;
                case "3":
                    result = activity.getString(R.string.hotel_room_comfortable);
                    break;
                case "4":
                    result = activity.getString(R.string.hotel_room_high_grade);
                    break;
                case "5":
                    result = activity.getString(R.string.hotel_room_luxury);
                    break;
                default:
                    result = activity.getString(R.string.hotel_room_type_unlimited);
            }
        }

        return result;
    }

    public void reverseGeocode(LatLonPoint point, GeocodeSearch gs) {
        RegeocodeQuery query = new RegeocodeQuery(point, 300, "autonavi");
        // Nothing is returned here; the result is delivered asynchronously to gs's listener.
        gs.getFromLocationAsyn(query);
    }

    public void saveCityToHistory(HotelConditionModel conditionModel) {
        // Cities that came from the device location are not added to history.
        if(!conditionModel.cityFromLocation) {
            new CityStore(activity).saveCity(conditionModel.cityName);
        }
    }

    public void queryBusinessByName(GetBusinessAndDistinctByNameRequest request) {
        ApiCallHelper.call(request).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
            @Override
            public void call(GetBusinessAndDistinctByNameResponse response) {
                // Stored under the response's class name, so readers look it up by that key.
                DataCache.getInstance().put(response.getClass().getName(), response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // The error shows only if a fragment tagged "LoadingFragment" is present;
                    // other error types are ignored.
                    LoadingFragment loadingFragment = (LoadingFragment) activity.getFragmentManager().findFragmentByTag("LoadingFragment");
                    if(loadingFragment != null) {
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    public interface HotelFilterCallback {
        void onResult(boolean success, String errorMsg);
    }

}
