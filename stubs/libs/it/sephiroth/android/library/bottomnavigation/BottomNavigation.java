/*
 * Stand-in for it.sephiroth's bottom-navigation 1.x BottomNavigation
 * (it.sephiroth.android.library.bottomnavigation; served, but it needs the unserved support
 * library): a horizontal row with one clickable item view per <item> of the menu resource given to
 * setMenuItems (the item's title, its icon above it). Clicking the item view at position N, as a
 * user's tap does, makes it selected and calls the listener: onMenuItemSelect(itemId, N) when
 * N was not selected, onMenuItemReselect(itemId, N) when it already was. Position 0 starts
 * selected.
 */
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends LinearLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(@IdRes int itemId, int position);

        void onMenuItemReselect(@IdRes int itemId, int position);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final List<Integer> itemIds = new ArrayList<>();
    private OnMenuItemSelectionListener listener;
    private int selectedIndex;

    public BottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the items with those of the menu resource {@code menuResId}. */
    public void setMenuItems(int menuResId) {
        removeAllViews();
        itemIds.clear();
        selectedIndex = 0;
        Resources res = getResources();
        XmlResourceParser parser = res.getXml(menuResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // This reads only an item's id, title and icon. Other item attributes such as
                    // android:enabled and android:color are ignored here, whereas the library's
                    // menu parser applies them.
                    addItem(parser.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID),
                            readTitle(res, parser), readIcon(res, parser));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't read menu resource " + menuResId, e);
        } finally {
            parser.close();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    private static CharSequence readTitle(Resources res, XmlResourceParser parser) {
        int titleRes = parser.getAttributeResourceValue(ANDROID_NS, "title", 0);
        return titleRes != 0 ? res.getText(titleRes) : parser.getAttributeValue(ANDROID_NS, "title");
    }

    private Drawable readIcon(Resources res, XmlResourceParser parser) {
        int iconRes = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
        return iconRes != 0 ? getContext().getDrawable(iconRes) : null;
    }

    private void addItem(int itemId, CharSequence title, Drawable icon) {
        final int position = itemIds.size();
        itemIds.add(itemId);
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setContentDescription(title);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        item.setClickable(true);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void onItemClicked(int position) {
        boolean reselect = position == selectedIndex;
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            if (reselect) {
                listener.onMenuItemReselect(itemIds.get(position), position);
            } else {
                listener.onMenuItemSelect(itemIds.get(position), position);
            }
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
