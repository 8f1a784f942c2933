/*
 * Shows the live status of one flight, using the first element of the "list" argument for its
 * state, airports, terminals, planned, estimated and actual times, check-in counter, gate and
 * baggage belt. onCreateView picks labels, colours and which times to show by matching the state
 * string, and records a stateCode. drawProgressRing then hands that flight to the
 * FlightTimeCalculator, which must be set through setTimeCalculator before the view is created,
 * and draws the resulting progress on a RingView added to the state panel. At that stage the
 * arrival time may be replaced by a calculated estimate.
 */
package com.quaritia.android.flight.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.flight.date.FlightTimeCalculator;
import com.quaritia.android.widget.RingView;

import java.text.ParseException;
import java.util.ArrayList;

public class DynamicDetailsFragment extends Fragment {

    public final static String TAG = "FlightDynamicDetailsFragment";

    private RelativeLayout stateLayout;
    private TextView predictArriveTimeView;
    private ArrayList<FlightDynamicModel> flightList;
    /**
     * Keeps its previous value (0 on a new instance) when the state matches none of the branches
     * of the main chain, as happens for an alternate landing, which only runs the separate first
     * if.
     */
    private int stateCode;//状态,1：计划/到达；2：起飞；11：取消/延误
    private LinearLayout dynamicInfoLayout;
    /**
     * Supplied through setTimeCalculator; drawProgressRing uses it without a null check whenever a
     * list is present.
     */
    private FlightTimeCalculator calculator;

    /**
     * Each is compared against flightState with equals, except statusCancel, which is tested with
     * contains, so any state text containing it takes the cancel branch.
     */
    private final String statusDelayed = "延误";// 延误
    private final String statusCancel = "取消";// 取消
    private final String statusTakeoff = "起飞";// 起飞
    private final String statusPlan = "计划";// 计划
    private final String statusArrive = "到达";// 到达
    private final String statusAlternate = "备降";// 备降


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);
        View lineView = view.findViewById(R.id.view_line);
        dynamicInfoLayout = (LinearLayout) view.findViewById(R.id.dynamic_info);
        RelativeLayout timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
        TextView flightConditionView = (TextView) view.findViewById(R.id.flight_condition);
        TextView predictOffView = (TextView) view.findViewById(R.id.predict_off);
        TextView predictOffTimeView = (TextView) view.findViewById(R.id.predict_off_time);
        TextView predictArriveView = (TextView) view.findViewById(R.id.predict_arrive);
        predictArriveTimeView = (TextView) view.findViewById(R.id.predict_arrive_time);
        TextView counterNumberView = (TextView) view.findViewById(R.id.counter_number);
        TextView boardingGateNumberView = (TextView) view.findViewById(R.id.boarding_gate_number);
        TextView luggageNumberView = (TextView) view.findViewById(R.id.luggage_number);
        TextView planOffTimeView = (TextView) view.findViewById(R.id.plan_off_time);
        TextView planArriveTimeView = (TextView) view.findViewById(R.id.plan_arrive_time);
        TextView planOffAirportView = (TextView) view.findViewById(R.id.plan_off_airport);
        TextView planArriveAirportView = (TextView) view.findViewById(R.id.plan_arrive_airport);
        stateLayout = (RelativeLayout) view.findViewById(R.id.state);
        // Both backgrounds drop to alpha 225 of 255 so the content behind shows slightly;
        // onDestroyView sets them back to 255.
        stateLayout.getBackground().setAlpha(225);
        dynamicInfoLayout.getBackground().setAlpha(225);
        // Only get(0) is read, so the list must hold at least one element; a null list leaves
        // every view with its layout defaults and skips the ring.
        flightList = (ArrayList<FlightDynamicModel>) getArguments().get("list");
        if (flightList != null) {
            flightConditionView.setText(flightList.get(0).flightState);
            planOffAirportView.setText(flightList.get(0).flightDepAirport + flightList.get(0).flightHTerminal);
            planArriveAirportView.setText(flightList.get(0).flightArrAirport + flightList.get(0).flightTerminal);
            //取时间中的HH:mm部分
            planOffTimeView.setText(flightList.get(0).flightDeptimePlanDate.substring(11,16));
            // Each time string must be at least 16 characters long, since substring(11,16) throws
            // otherwise; the same holds for every substring call below.
            planArriveTimeView.setText(flightList.get(0).flightArrtimePlanDate.substring(11,16));
            // A missing actual arrival is filled with the planned one in the shared model object,
            // so the arrival branch below and the calculator both see the planned time in its
            // place.
            if(flightList.get(0).flightArrtimeDate.equals("")){
                flightList.get(0).flightArrtimeDate = flightList.get(0).flightArrtimePlanDate;
            }
            // This is a separate if rather than part of the chain below, so an alternate state
            // still runs through the chain, matches nothing there and leaves stateCode unchanged.
            if(flightList.get(0).flightState.equals(statusAlternate)){
                flightConditionView.setText(getString(R.string.flight_alternate));
                predictOffTimeView.setText(flightList.get(0).flightDeptimeDate.substring(11,16));
                predictArriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11,16));
                flightConditionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffView.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveView.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
            }
            // Delay and cancel both set stateCode 11. A delay also colours the state red and keeps
            // the time row when both estimates exist, while a cancel always hides the row.
            if(flightList.get(0).flightState.equals(statusDelayed)){
                flightConditionView.setText(getString(R.string.flight_dynamic_delayed));
                //缺少任一预计时间时隐藏时间栏
                if((flightList.get(0).flightDeptimeReadyDate.equals("")||(flightList.get(0).flightArrtimeReadyDate.equals("")))){
                    timeLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    predictOffView.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                    predictArriveView.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                    predictOffTimeView.setText(flightList.get(0).flightDeptimeReadyDate.substring(11,16));
                    predictArriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11,16));
                }
                flightConditionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                stateCode = 11;
            } else if(flightList.get(0).flightState.contains(statusCancel)){
                flightConditionView.setText(getString(R.string.flight_dynamic_abolish));
                timeLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                stateCode = 11;
            } else if(flightList.get(0).flightState.equals(statusTakeoff)){
                flightConditionView.setText(getString(R.string.flight_dynamic_off));
                predictOffTimeView.setText(flightList.get(0).flightDeptimeDate.substring(11,16));
                flightConditionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffView.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveView.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                stateCode = 2;
            } else if(flightList.get(0).flightState.equals(statusPlan)){
                flightConditionView.setText(getString(R.string.flight_dynamic_plan));
                predictOffView.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                predictArriveView.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                if("".equals(flightList.get(0).flightDeptimeReadyDate)&&"".equals(flightList.get(0).flightArrtimeReadyDate)){
                    predictOffTimeView.setText(flightList.get(0).flightDeptimePlanDate.substring(11,16));
                    predictArriveTimeView.setText(flightList.get(0).flightArrtimePlanDate.substring(11, 16));
                }else{
                    if(flightList.get(0).flightDeptimeReadyDate.equals("")){
                        predictOffTimeView.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predictOffTimeView.setText(flightList.get(0).flightDeptimeReadyDate.substring(11,16));
                    }

                    if(flightList.get(0).flightArrtimeReadyDate.equals("")){
                        predictArriveTimeView.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predictArriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                    }
                }
                flightConditionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                stateCode = 1;
            } else if(flightList.get(0).flightState.equals(statusArrive)) {
                flightConditionView.setText(getString(R.string.flight_dynamic_arr));
                predictOffTimeView.setText(flightList.get(0).flightDeptimeDate.substring(11,16));
                predictArriveTimeView.setText(flightList.get(0).flightArrtimeDate.substring(11,16));
                flightConditionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffView.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveView.setText(getResources().getString(R.string.flight_dynamic_reality_arr));
                stateCode = 1;
            }

            // An empty check-in counter, gate or baggage value shows "--" instead.
            if(flightList.get(0).checkinTable.equals("")){
                counterNumberView.setText("--");
            } else {
                counterNumberView.setText(flightList.get(0).checkinTable);
            }

            if(flightList.get(0).boardGate.equals("")){
                boardingGateNumberView.setText("--");
            } else {
                boardingGateNumberView.setText(flightList.get(0).boardGate);
            }

            if(flightList.get(0).baggageID.equals("")){
                luggageNumberView.setText("--");
            } else {
                luggageNumberView.setText(flightList.get(0).baggageID);
            }
            // A ParseException is only logged; the ring is added last, so the view is then
            // returned without it.
            try {
                drawProgressRing();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Restores the alpha lowered in onCreateView before the views are released.
        stateLayout.getBackground().setAlpha(255);
        dynamicInfoLayout.getBackground().setAlpha(255);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's RefWatcher so that a reference still
        // held to it can be reported as a leak.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * calculator.progress is read only after updateProgress has been given the first flight.
     * updateArrivalTime runs between them, using the stateCode already chosen in onCreateView. The
     * screen size is passed height first, then width.
     */
    private void drawProgressRing() throws ParseException {
        RingView ringView = new RingView(getActivity());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ringView.setScreenSize(height, width);
        calculator.updateProgress(flightList.get(0));
        updateArrivalTime();
        ringView.setState(stateCode);
        //飞机飞行百分比
        ringView.setProgress(calculator.progress);
        ringView.invalidate();
        // A new RingView is created on each call and appended to stateLayout.
        stateLayout.addView(ringView);
    }

    /*
     *预计到达时间
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void updateArrivalTime() throws ParseException {
        // Acts only when flightState equals the flight_dynamic_off string resource. With no
        // estimated arrival it shows the HH:mm part of the calculator's arrival time for the list
        // and stateCode; otherwise it shows the estimate itself. Any other state keeps the arrival
        // text set in onCreateView.
        if((flightList.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)))&&(flightList.get(0).flightArrtimeReadyDate.equals(""))){
            predictArriveTimeView.setText(calculator.calculateArrivalTime(flightList, stateCode).substring(11,16));
        }else if((flightList.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)))&&(!"".equals(flightList.get(0).flightArrtimeReadyDate))){
            predictArriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
        }
    }

    /**
     * Must be called before onCreateView whenever the arguments carry a list.
     */
    public void setTimeCalculator(FlightTimeCalculator calculator){
        this.calculator = calculator;
    }

}
