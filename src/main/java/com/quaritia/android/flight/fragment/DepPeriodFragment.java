/*
 * Lets the user pick a departure hour window, either by dragging a two-thumb RangeSeekBar or by
 * tapping one of three preset tabs, and reports the chosen start and end hours to a
 * ConfirmListener when the confirm button is pressed. startHour and endHour are the shared state:
 * preset clicks and the bar's change callback both write them, and syncSelection maps them back to
 * a tab highlight. setPeriod only stores the hours, so they reach the bar and tabs when
 * onCreateView next runs. Touches above the content panel go to an OutsideTouchListener, and
 * showing or hiding the fragment toggles a dim tint on its parent.
 */
package com.quaritia.android.flight.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.widget.RangeSeekBar;

public class DepPeriodFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "FlightDepPeriodFragment";

    /**
     * Receives the hours on confirm; it may stay null, in which case pressing confirm does
     * nothing.
     */
    private ConfirmListener confirmListener;
    private OutsideTouchListener outsideTouchListener;
    TextView morningView, noonView, afternoonView;

    /**
     * The defaults 0 and 24 span the whole day, a pair that syncSelection maps to case 4, so no
     * tab starts highlighted.
     */
    int startHour = 0, endHour = 24;
    RangeSeekBar rangeSeekBar;

    @Override
    public void onClick(View v) {
        // Each preset sets the tab highlight first, then the hours, then pushes them to the bar;
        // setThumbIndexes may fire onRangeChanged, which re-runs syncSelection on the same values and
        // picks the same tab.
        switch (v.getId()) {
            case R.id.morning_view:
                updateTabs(1);
                startHour = 0;
                endHour = 12;
                rangeSeekBar.setThumbIndexes(startHour, endHour);
                break;
            case R.id.noon_view:
                updateTabs(2);
                startHour = 12;
                endHour = 18;
                rangeSeekBar.setThumbIndexes(startHour, endHour);
                break;
            case R.id.afternoon_view:
                updateTabs(3);
                startHour = 18;
                endHour = 24;
                rangeSeekBar.setThumbIndexes(startHour, endHour);
                break;
            // Sends whatever hours are current, whether they came from a preset or from dragging
            // the bar.
            case R.id.confirm_btn:
                if (confirmListener != null) {
                    confirmListener.onConfirm(startHour, endHour);
                }
                break;
        }
    }

    /**
     * Callback for touches that land above the content panel; the touch listener in onCreateView
     * calls it.
     */
    public interface OutsideTouchListener{
        public void onOutsideTouch();
    }

    /**
     * Receives the confirmed window as the current startHour and endHour values.
     */
    public interface ConfirmListener{
        public void onConfirm(int startHour, int endHour);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dep_period_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // y is in the root view's coordinates while getTop is contentView's offset within its
        // parent, so with getTop 400 a touch at y 250 counts as outside. There is no action check,
        // so every event in that area (down, move, up) calls onOutsideTouch. Returning false
        // leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < contentView.getTop()) {
                    if (outsideTouchListener != null) {
                        outsideTouchListener.onOutsideTouch();
                    }
                }
                return false;
            }
        });
        morningView = (TextView) view.findViewById(R.id.morning_view);
        morningView.setOnClickListener(this);
        noonView = (TextView) view.findViewById(R.id.noon_view);
        noonView.setOnClickListener(this);
        afternoonView = (TextView) view.findViewById(R.id.afternoon_view);
        afternoonView.setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.range_bar);
        // Initial thumb positions come from the fields, so hours given to setPeriod before this
        // point show up here.
        rangeSeekBar.setThumbIndexes(startHour, endHour);
        rangeSeekBar.setTickHeight(0);
        rangeSeekBar.setBarWeight(10);
        rangeSeekBar.setThumbRadius(10);
        rangeSeekBar.setConnectingLineColor(getResources().getColor(R.color.blue));
        rangeSeekBar.setThumbColorPressed(getResources().getColor(R.color.blue));
        rangeSeekBar.setBarColor(getResources().getColor(R.color.gray_d));
        // Dragging writes back into the shared fields and re-evaluates the tabs, so a drag to
        // 12–18 lights the noon tab and a drag to 12–19 clears all tabs.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeChanged(RangeSeekBar bar, int minValue, int maxValue) {
                startHour = minValue;
                endHour = maxValue;
                syncSelection();
            }
        });
        // Sets the starting highlight straight from the fields rather than relying on a bar
        // callback.
        syncSelection();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hiding clears the parent's background; showing gives it 0x33000000, which is black at alpha
     * 0x33 (51 of 255), a light dim behind the panel. The cast assumes the parent is a View, and
     * nothing happens before the view exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if(parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if(parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    /**
     * Flags 1 to 3 highlight the morning, noon or afternoon tab in blue with the selected
     * background and reset the other two. Flag 4 resets all three, and any other value changes
     * nothing. It reads resources through getActivity(), so call it only while the fragment is
     * attached.
     */
    public void updateTabs(int flag){
        switch (flag){
            case 1:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 2:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 3:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                break;
            case 4:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
        }
    }

    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Only stores the hours; the bar and tabs are not touched here and pick them up the next time
     * onCreateView runs.
     */
    public void setPeriod(int startHour, int endHour){
        this.startHour = startHour;
        this.endHour = endHour;
    }

    /**
     * Matches only the three exact preset pairs, so 0–12 gives tab 1 while 0–11 or 6–12 falls
     * through to 4 and leaves every tab unhighlighted.
     */
    public void syncSelection(){
        if(startHour == 0 && endHour == 12){
            updateTabs(1);
        } else if(startHour == 12 && endHour == 18){
            updateTabs(2);
        } else if(startHour == 18 && endHour == 24){
            updateTabs(3);
        } else {
            updateTabs(4);
        }
    }
}
