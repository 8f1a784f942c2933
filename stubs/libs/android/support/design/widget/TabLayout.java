/*
 * Stand-in for the Android support design library's TabLayout (android.support.design.widget,
 * not served): a horizontal row of tabs. setupWithViewPager makes one tab (a TextView with the
 * adapter's page title) per page of the pager; clicking a tab makes its page current, and the
 * tab of the pager's current page is shown selected (selected state and the selected text
 * colour from setTabTextColors). In MODE_FIXED (the only mode our code uses) the tabs share the
 * width equally.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    private int tabMode = MODE_FIXED;
    private ColorStateList tabTextColors;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(tabTextColors);
        }
    }

    public void setupWithViewPager(final ViewPager pager) {
        // A pager set up before keeps its listener, which ignores it once another pager is set.
        removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // Tabs are made once here. Unlike the library's, a later notifyDataSetChanged does not add
        // or drop tabs.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            if (tabTextColors != null) {
                tab.setTextColor(tabTextColors);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager == pager) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            addView(tab, tabLayoutParams());
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager) {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private LayoutParams tabLayoutParams() {
        // Any other mode only sizes tabs to their content. Unlike the library's scrollable mode,
        // nothing scrolls.
        return tabMode == MODE_FIXED
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
