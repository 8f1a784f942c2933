/*
 * Holds the data access and display helpers behind a hotel detail screen. The request methods
 * return Rx Observables for hotel images, hotel details, room search and room state, choosing
 * between cached and uncached HotelApi calls. fetchCorpPolicy instead subscribes on its own,
 * stores the result in corpPolicy and reports through a listener. The other methods build views
 * and text from the Activity given at construction: house-rule lines, intro text, a permission
 * dialog and dp conversion.
 */
package com.quaritia.android.hotel.order;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyRequest;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.hotel.CheckRoomStateRequest;
import com.quaritia.android.business.hotel.CheckRoomStateResponse;
import com.quaritia.android.business.hotel.GetHotelDetailRequest;
import com.quaritia.android.business.hotel.GetHotelDetailResponse;
import com.quaritia.android.business.hotel.GetHotelImageListRequest;
import com.quaritia.android.business.hotel.GetHotelImageListResponse;
import com.quaritia.android.business.hotel.HotelRoomSearchRequest;
import com.quaritia.android.business.hotel.HotelRoomSearchResponse;
import com.quaritia.android.config.AppConfig;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.helper.PermissionHelper;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.UserApi;
import com.quaritia.android.util.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailPresenter {

    /**
     * Public result holders that callers read and write; within this class only corpPolicy is ever
     * assigned.
     */
    public GetHotelImageListResponse imageListResponse;
    public GetHotelDetailResponse hotelDetailResponse;
    public HotelRoomSearchResponse roomSearchResponse;
    public CorpPolicyResponse corpPolicy;

    Activity activity;
    /**
     * Search condition whose cached flag decides which room-search and room-state calls are used.
     */
    private HotelConditionModel condition;

    public HotelDetailPresenter(Activity activity, HotelConditionModel condition) {
        this.activity = activity;
        this.condition = condition;
    }

    /**
     * Sends the request at once. On success corpPolicy is set before the listener receives true
     * with an empty message. On failure the listener gets false with the RequestErrorThrowable
     * message, or an empty message for any other error. A null listener is allowed.
     */
    public void fetchCorpPolicy(final HotelDetailPolicyListener listener) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = AppConfig.getCorpPolicyId(activity.getApplicationContext());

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

                                    if(listener != null){
                                        listener.onResult(false, requestErrorThrowable.getMessage());
                                    }
                                } else if(listener != null){
                                    listener.onResult(false, "");
                                }
                            }
                });
    }

    /**
     * Always asks for page 1 with 20 images per page.
     */
    public GetHotelImageListRequest buildImageListRequest(int hotelId) {
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = 1;
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse> fetchHotelImages(int hotelId, boolean cached) {
        // A new request object is built for whichever call is chosen.
        return cached ? HotelApi.getHotelImageListCached(buildImageListRequest(hotelId)) : HotelApi.getHotelImageList(buildImageListRequest(hotelId));
    }

    public Observable<GetHotelDetailResponse> fetchHotelDetail(int hotelId, boolean cached) {
        GetHotelDetailRequest request = new GetHotelDetailRequest();
        request.hotelId = hotelId;

        return cached ? HotelApi.getHotelDetailCached(request) : HotelApi.getHotelDetail(request);
    }

    /**
     * Copies dates, price range, city id and prepay flag from the model; model.city must be
     * non-null, because its id is read.
     */
    private HotelRoomSearchRequest buildRoomSearchRequest(HotelConditionModel model, String hotelId) {
        HotelRoomSearchRequest req = new HotelRoomSearchRequest();
        req.hotelId = hotelId;
        req.checkInDate = model.checkInDate.format("YYYY-MM-DD");
        req.checkOutDate = model.checkOutDate.format("YYYY-MM-DD");
        req.priceLow = model.priceLow;
        req.priceHigh = model.priceHigh;
        req.cityId = model.city.id;
        req.isPrePay = model.isPrePay;

        return req;
    }

    /**
     * The request fields come from the model argument, but whether the cached call is used comes
     * from the condition given to the constructor.
     */
    public Observable<HotelRoomSearchResponse> fetchRoomSearch(HotelConditionModel model, String hotelId) {
        return condition.cached
                ? HotelApi.searchHotelRoomsCached(buildRoomSearchRequest(model, hotelId))
                : HotelApi.searchHotelRooms(buildRoomSearchRequest(model, hotelId));
    }

    public Observable<CheckRoomStateResponse> checkRoomState(CheckRoomStateRequest req) {
        return condition.cached
                ? HotelApi.checkRoomStateCached(req)
                : HotelApi.checkRoomState(req);
    }

    /**
     * Clears the container and adds one hotel_detail_item text view per piece, each with a top
     * margin. The text is split on the first separator found, in this order: newline, space,
     * full-width comma; with none, it becomes a single view. Text that StringUtils.isEmpty
     * rejects, or a null container, leaves the container untouched.
     */
    public void renderTextInto(String houseRuleText, LinearLayout container) {
        if (StringUtils.isEmpty(houseRuleText) || container == null) {
            return;
        }

        // Remove all item from the container
        container.removeAllViews();

        houseRuleText = houseRuleText.trim();

        LinearLayout.LayoutParams packageDescViewLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer division: a default_margin of 16 px gives a 5 px top margin.
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3;
        packageDescViewLayout.setMargins(0, padding, 0, 0);

        // Newline takes priority over space, so "a b\nc" becomes two views, "a b" and "c".
        if (houseRuleText.contains("\n")) {
            // String.split drops trailing empty pieces but keeps inner ones, so "a\n\nb" gives
            // three views, the middle one empty.
            String[] lines = houseRuleText.split("\n");
            addTextViews(lines, container, packageDescViewLayout);
        }
        // Process : space
        else if (houseRuleText.contains(" ")) {
            String[] words = houseRuleText.split(" ");
            addTextViews(words, container, packageDescViewLayout);
        }

        else if (houseRuleText.contains("，")) {
            String[] parts = houseRuleText.split("，");
            addTextViews(parts, container, packageDescViewLayout);
        } else {
            TextView txtItem = (TextView) activity.getLayoutInflater()
                    .inflate(R.layout.hotel_detail_item, container, false);
            txtItem.setText(houseRuleText);
            container.addView(txtItem, packageDescViewLayout);
        }
    }

    /**
     * Each piece is inflated with the container as parent but not attached, then added with the
     * shared margin params.
     */
    private void addTextViews(String[] textSet, LinearLayout container,
                              LinearLayout.LayoutParams packageDescViewLayout) {
        String line;
        for (int i = 0; i < textSet.length; i++) {
            line = textSet[i];
            TextView txtItem = (TextView) activity.getLayoutInflater()
                    .inflate(R.layout.hotel_detail_item, container, false);
            txtItem.setText(line);
            container.addView(txtItem, packageDescViewLayout);
        }
    }

    /**
     * Codes 2449, 2450 and 2451 always give an empty message. Any other code returns the given
     * message unchanged, unless StringUtils.isEmpty treats it as empty, in which case an empty
     * string is returned.
     */
    public String filterMessageByCode(int errorCode, String message) {
        switch (errorCode) {
            case 2449:
                message = "";
                break;
            case 2450:
                message = "";
                break;
            case 2451:
                message = "";
                break;
            default:
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                break;
        }
        return message;
    }

    /**
     * Returns true when PermissionHelper grants the value 1 for this activity. Otherwise it shows
     * a MessageDialogFragment built from tip_self_no_access and hotel_domestic_hotel and returns
     * false.
     */
    public boolean checkHotelPermission() {
        boolean hasPermission = false;
        if (!PermissionHelper.hasPermission(activity, 1)) {
            MessageDialogFragment fragment = new MessageDialogFragment();

            String msg = String.format(activity.getString(R.string.tip_self_no_access),
                    activity.getString(R.string.hotel_domestic_hotel));
            fragment.setMessage(msg);

            fragment.show(activity.getFragmentManager(), "");
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * If both times are empty, the notice is returned unchanged. Only a check-out time uses
     * hotel_intro_text3, and only a check-in time, or two equal times, uses hotel_intro_text2 with
     * that one time. Two different times use hotel_intro_text with both, and the notice is always
     * the last argument.
     */
    public String formatIntro(String checkinTime, String checkoutTime, String notice) {
        if (!StringUtils.isEmpty(checkinTime) || !StringUtils.isEmpty(checkoutTime)) {
            if (StringUtils.isEmpty(checkinTime) && !StringUtils.isEmpty(checkoutTime)) {
                notice = String.format(activity.getString(R.string.hotel_intro_text3), checkoutTime, notice);
            } else if (!StringUtils.isEmpty(checkinTime) && StringUtils.isEmpty(checkoutTime)) {
                notice = String.format(activity.getString(R.string.hotel_intro_text2), checkinTime, notice);
            } else if (checkinTime.equals(checkoutTime)) {
                notice = String.format(activity.getString(R.string.hotel_intro_text2), checkinTime, notice);
            } else {
                notice = String.format(activity.getString(R.string.hotel_intro_text), checkinTime, checkoutTime, notice);
            }
        }
        return notice;
    }

    /**
     * Scales by display density and truncates toward zero: 10.5 dp at density 1.5 is 15.75,
     * returned as 15.
     */
    public int dpToPx(float dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    public interface HotelDetailPolicyListener {
        void onResult(boolean success, String errorMessage);
    }
}
