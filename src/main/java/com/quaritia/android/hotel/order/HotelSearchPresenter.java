/*
 * Supplies hotel-list searches, the corporate policy and a price cap per level for a hotel search
 * screen. fetchHotelList only chooses between the cached and uncached HotelApi searches.
 * fetchCorpPolicy subscribes at once, keeps the response in the public corpPolicy field and then
 * reports success or failure to an optional listener.
 */
package com.quaritia.android.hotel.order;

import com.quaritia.android.business.account.CorpPolicyRequest;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.hotel.HotelListSearchRequest;
import com.quaritia.android.business.hotel.HotelListSearchResponse;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelSearchPresenter {

    /**
     * Assigned only by a successful fetchCorpPolicy and null until then.
     */
    public CorpPolicyResponse corpPolicy;

    public Observable<HotelListSearchResponse> fetchHotelList(HotelListSearchRequest request, boolean cached) {
        return cached ? HotelApi.searchHotelListCached(request) : HotelApi.searchHotelList(request);
    }

    /**
     * On success corpPolicy is stored before the listener receives true with an empty message. A
     * RequestErrorThrowable passes on its message, which becomes an empty string when
     * StringUtils.isEmpty reports it empty. Any other error reports an empty message.
     */
    public void fetchCorpPolicy(CorpPolicyRequest request, final HotelSearchPolicyListener listener){
        UserApi.getCorpPolicy(request)
                .subscribe(new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        handleCorpPolicy(response);
                    }

                    public void handleCorpPolicy(CorpPolicyResponse response) {
                        corpPolicy = response;
                        if(listener != null){
                            listener.onResult(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;

                                    String errorMessage = requestErrorThrowable.getMessage();
                                    if(StringUtils.isEmpty(errorMessage)){
                                        errorMessage = "";
                                    }

                                    if(listener != null){
                                        listener.onResult(false, errorMessage);
                                    }
                                } else if(listener != null){
                                    listener.onResult(false, "");
                                }
                            }
                });
    }

    /**
     * Levels 1 to 4 rise by 150 each, from 150 to 600, and level 5 gives 100000. Any other level,
     * including 0 or a negative one, returns 0.
     */
    public int priceLimitForLevel(int level){
        int priceForLevel = 0;
        switch (level){
            case 1:
                priceForLevel = 150;
                break;
            case 2:
                priceForLevel = 300;
                break;
            case 3:
                priceForLevel = 450;
                break;
            case 4:
                priceForLevel = 600;
                break;
            case 5:
                priceForLevel = 100000;
                break;
        }

        return priceForLevel;
    }

    public interface HotelSearchPolicyListener{
        void onResult(boolean success, String errorMessage);
    }
}
