/*
 * Searches a view tree depth first for a TextView whose text equals the given string exactly.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Whether a view tree shows a text. */
final class HotelTexts {

    private HotelTexts() {
    }

    /**
     * A view is checked before its children, and the search stops at the first match. text must
     * not be null, since equals is called on it.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
