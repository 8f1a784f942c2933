/*
 * One test of the intro pager: three pages, dot indicators whose drawables follow the current
 * page, and a skip button that opens login when no one is logged in and home after a login.
 */
package com.quaritia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quaritia.android.home.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFeatureActivityTest {

    /**
     * Reads, through the shadow, the resource id from which a dot's background drawable was
     * created.
     */
    private int dotRes(ViewGroup dots, int index) {
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesShowWithDotsThatFollowAndSkipOpensLoginOrHome() {
        NewFeatureActivity activity = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.dot_view);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.white_dot, dotRes(dots, 0));
        // Moving to the last page turns dot 0 gray and dot 2 white.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.gray_dot, dotRes(dots, 0));
        assertEquals(R.drawable.white_dot, dotRes(dots, 2));

        activity.findViewById(R.id.jump_view).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity is built after logging in, and the skip button then leads to home.
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        activity = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
        activity.findViewById(R.id.jump_view).performClick();
        assertEquals(IndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
