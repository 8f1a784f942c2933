/*
 * Binds FlightEditInsuranceActivity's view fields for ButterKnife. bind looks up the insurance
 * list container and the back view by id, failing with the quoted field name when a required view
 * is absent. unbind clears both fields so the activity no longer holds the views.
 */
package com.quaritia.android.flight.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
        target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
        view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
        target.mBackView = view;
    }

    @Override
    public void unbind(T target) {
        target.mFlightInsuranceList = null;
        target.mBackView = null;
    }
}
