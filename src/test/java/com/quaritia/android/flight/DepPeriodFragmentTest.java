/*
 * Hosts DepPeriodFragment in a bare activity and checks how it picks an hour range. A preset
 * highlights its button and moves the range bar's thumbs to its hours. A drag moves a thumb and
 * clears the preset's highlight, and confirm hands the chosen hours to the listener.
 */
package com.quaritia.android.flight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.TestSupport;
import com.quaritia.android.flight.fragment.DepPeriodFragment;
import com.quaritia.android.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepPeriodFragmentTest {

    /**
     * Filled by the confirm listener as {start hour, end hour}; it stays {0, 0} until confirm is
     * pressed.
     */
    private final int[] confirmed = new int[2];

    /**
     * The container takes R.id.flight_insurance_picker_layout as its id, and the fragment is added
     * to it through the framework FragmentManager. The wait lasts until the range bar is laid out
     * with a width, which tickX needs.
     */
    private DepPeriodFragment show(int start, int end) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.flight_insurance_picker_layout);
        host.setContentView(container);
        DepPeriodFragment fragment = new DepPeriodFragment();
        // The period is set before the fragment is added, so its first layout shows these hours.
        fragment.setPeriod(start, end);
        fragment.setConfirmListener((startHour, endHour) -> {
            confirmed[0] = startHour;
            confirmed[1] = endHour;
        });
        host.getFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        TestSupport.waitFor(() -> fragment.getView() != null && fragment.getView().findViewById(R.id.range_bar).getWidth() > 0);
        return fragment;
    }

    private static int color(DepPeriodFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getCurrentTextColor();
    }

    /** The x of a tick of the bar: the thumbs' half width in from each end, 24 steps between. */
    private static float tickX(RangeSeekBar bar, int index) {
        float margin = 10 * bar.getResources().getDisplayMetrics().density;
        // Ten density-scaled pixels are kept at each end and the width left is split into 24
        // steps. For a 400 px bar at density 1, the margin is 10 and a step is 380 / 24 ≈ 15.83,
        // so tick 12 sits at 200.
        return margin + index * (bar.getWidth() - 2 * margin) / 24f;
    }

    private static void touch(RangeSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the bar's vertical middle, with down time and event time both
        // now.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void presetsAndDraggingSetTheHoursThatConfirmHandsOn() {
        DepPeriodFragment fragment = show(12, 18);
        int blue = fragment.getResources().getColor(R.color.blue);
        RangeSeekBar bar = (RangeSeekBar) fragment.getView().findViewById(R.id.range_bar);
        assertEquals(blue, color(fragment, R.id.noon_view));
        assertEquals(12, bar.getLeftIndex());
        assertEquals(18, bar.getRightIndex());

        // The morning preset sets the range to 0 to 12.
        fragment.getView().findViewById(R.id.morning_view).performClick();
        assertEquals(blue, color(fragment, R.id.morning_view));
        assertEquals(0, bar.getLeftIndex());
        assertEquals(12, bar.getRightIndex());

        // Pressed at tick 12, where the right thumb now sits, so the drag to 20 moves that thumb
        // and the left stays at 0.
        touch(bar, MotionEvent.ACTION_DOWN, tickX(bar, 12));
        touch(bar, MotionEvent.ACTION_MOVE, tickX(bar, 20));
        touch(bar, MotionEvent.ACTION_UP, tickX(bar, 20));
        assertEquals(20, bar.getRightIndex());
        // The range 0 to 20 matches no preset, so the morning button goes back to gray.
        assertEquals(fragment.getResources().getColor(R.color.gray_6), color(fragment, R.id.morning_view));

        fragment.getView().findViewById(R.id.confirm_btn).performClick();
        assertArrayEquals(new int[]{0, 20}, confirmed);
    }
}
