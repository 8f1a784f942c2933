/*
 * Formats hotel intro text and house rules for a detail screen and offers a hotel-detail fetch.
 * formatHotelIntro rewrites dash-separated times into 年/月 form before filling the intro strings.
 * renderTextInto splits rule text into one text view per piece. fetchHotelDetail chooses the
 * cached or uncached HotelApi call for a request the caller builds.
 */
package com.quaritia.android.hotel.order;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelDetailRequest;
import com.quaritia.android.business.hotel.GetHotelDetailResponse;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.util.StringUtils;

import rx.Observable;

public class HotelDetailTextRenderer {
    Activity activity;

    public HotelDetailTextRenderer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both times empty returns the notice unchanged; one time, or two equal times, fills
     * hotel_intro_text3 or hotel_intro_text2; two different times fill hotel_intro_text. Each
     * non-empty time used needs at least one '-', because parts 0 and 1 are read, and without it
     * reading part 1 throws ArrayIndexOutOfBoundsException.
     */
    public String formatHotelIntro(String checkinTime, String checkoutTime, String notice) {
        if (!StringUtils.isEmpty(checkinTime) || !StringUtils.isEmpty(checkoutTime)) {
            if (StringUtils.isEmpty(checkinTime) && !StringUtils.isEmpty(checkoutTime)) {
                String checkOut[] = checkoutTime.split("-");
                // Only the first two parts are kept: "08-30-x" becomes "08年30月", and anything
                // after the second dash is dropped.
                notice = String.format(activity.getString(R.string.hotel_intro_text3),
                        checkOut[0] + "年" + checkOut[1] + "月", notice);
            }
            else if (!StringUtils.isEmpty(checkinTime) && StringUtils.isEmpty(checkoutTime)) {
                String checkIn[] = checkinTime.split("-");
                notice = String.format(activity.getString(R.string.hotel_intro_text2),
                        checkIn[0] + "年" + checkIn[1] + "月", notice);
            } else if (checkinTime.equals(checkoutTime)) {
                String checkOut[] = checkoutTime.split("-");
                notice = String.format(activity.getString(R.string.hotel_intro_text2),
                        checkOut[0] + "年" + checkOut[1] + "月", notice);
            } else {
                String checkIn[] = checkinTime.split("-");
                String checkOut[] = checkoutTime.split("-");
                notice = String.format(activity.getString(R.string.hotel_intro_text),
                        checkIn[0] + "年" + checkIn[1] + "月",
                        checkOut[0] + "年" + checkOut[1] + "月", notice);
            }
        }
        return notice;
    }

    /**
     * Splits on the first separator present, in this order: newline, ASCII comma, space,
     * full-width comma. Only the whole text is trimmed, so "a, b" splits on the comma into "a" and
     * " b", keeping the space.
     */
    public void renderTextInto(String houseRuleText, LinearLayout container) {
        if (StringUtils.isEmpty(houseRuleText) || container == null) {
            return;
        }

        // Remove all item from the container
        container.removeAllViews();

        houseRuleText = houseRuleText.trim();

        LinearLayout.LayoutParams packageDescViewLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half the default margin, truncated: 15 px gives 7 px.
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2;
        packageDescViewLayout.setMargins(0, padding, 0, 0);

        // Process : new line
        if (houseRuleText.contains("\n")) {
            String[] lines = houseRuleText.split("\n");
            addTextViews(lines, container, packageDescViewLayout);
        }
        // Process : comma
        else if (houseRuleText.contains(",")) {
            String[] lines = houseRuleText.split(",");
            addTextViews(lines, container, packageDescViewLayout);
        }
        // Process : space
        else if (houseRuleText.contains(" ")) {
            String[] lines = houseRuleText.split(" ");
            addTextViews(lines, container, packageDescViewLayout);
        }

        else if (houseRuleText.contains("，")) {
            String[] lines = houseRuleText.split("，");
            addTextViews(lines, container, packageDescViewLayout);
        } else {
            TextView txtItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, container, false);
            txtItem.setText(houseRuleText);
            container.addView(txtItem, packageDescViewLayout);
        }
    }

    /**
     * Adds the pieces in array order, empty ones included, all sharing the same layout params
     * object.
     */
    public void addTextViews(String[] textSet, LinearLayout container, LinearLayout.LayoutParams packageDescViewLayout) {
        String line;
        for (int i = 0; i < textSet.length; i++) {
            line = textSet[i];
            TextView txtItem = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, container, false);
            txtItem.setText(line);
            container.addView(txtItem, packageDescViewLayout);
        }
    }

    /**
     * Passes the caller's request unchanged to the chosen HotelApi call.
     */
    public Observable<GetHotelDetailResponse> fetchHotelDetail(GetHotelDetailRequest request, boolean cached) {
        return cached ? HotelApi.getHotelDetailCached(request) : HotelApi.getHotelDetail(request);
    }
}
